/*
 * Entity hooks for exemplar records. On read it applies field-level security over a fixed list of
 * watched fields, with extra per-competence rules when the setting RC.SYS.AppName is nkp01. On
 * local create it checks the caller's competence against a fixed list. Create and update call the
 * superclass first, then share one routine that calls RecordWorker.setLend for lendExemplar. When
 * the app name is sak01, that routine also refuses to mark an exemplar ejected while loans for it
 * are borrowed, prepared or urged, and it defaults an empty stavRec to active.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.constants.ConstBasic;
import cz.norbebex.core.constants.ConstVypujcniModul;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.ReliefLogger;

import java.util.Vector;

public class ExemplarEntity extends RecordEntity implements ConstBasic, ConstVypujcniModul, CcoreExemplar, CcoreConfig, CcoreVypujcka {
    
    private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.DATA;
    /**
     * Competence names passed to securityOnCreateLocal when a record is created locally.
     */
    private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = new String[]{"appexemplar","knavpracovnik","knavkorektor"};
    /**
     * Fourteen watched fields, the same count as the values passed to each mergeSecurity call
     * below.
     */
    private static final String[] SECURITY_POLE_HLIDANA = new String[]{"cKatExemplar", "carKod", "cenaKc", "privazek", "rKatExemplar", "rTitul", "signatura", "tPrivazek", "ulozeni", "lendExemplar", "obdobi", "stavRec", "poznRec", "stavPozn"};
    
    @Override
    public Record onGetRecord(Record rec) {
        securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);
        return rec;
    }
    
    @Override
    protected boolean setCustomSecurityOnGetRecord(Record rec, String[] poleHlidana, Vector<Integer> vRecordFieldsSecurity, boolean canErase, String kompetence) {
        // Only the nkp01 application adds these rules; for any other app name canErase is returned
        // as received. Competences are matched with contains, so a substring of the kompetence
        // string is enough, and several blocks can apply to one caller in this order.
        if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equals("nkp01")) {
            if (kompetence.contains("appexemplar")) {
                mergeSecurity(vRecordFieldsSecurity, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2);
                // appexemplar and knavkorektor also allow erasing; fotograf and knavpracovnik
                // leave canErase as it was.
                canErase = Boolean.TRUE;
            }
            if (kompetence.contains("fotograf")) {
                mergeSecurity(vRecordFieldsSecurity, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
            }
            if (kompetence.contains("knavkorektor")) {
                mergeSecurity(vRecordFieldsSecurity, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2);
                canErase = Boolean.TRUE;
            }
            if (kompetence.contains("knavpracovnik")) {
                mergeSecurity(vRecordFieldsSecurity, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2);
            }
        }
        return canErase;
    }
    
    @Override
    public Record onCreateLocal(Record rec) throws AddException {
        super.onCreateLocal(rec);
        securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);
        return rec;
    }
    
    @Override
    public Record onCreate(Record rec) throws AddException, ValidationException {
        super.onCreate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }
    
    @Override
    public Record onUpdate(Record rec) throws ValidationException, UpdateException {
        super.onUpdate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }
    
    private void onCreateOnUpdate(Record rec) throws ValidationException {
        String vypujckaClassName = "cz.norbebex.core.lend.Vypujcka";
        RecordWorkerContext rwc = new RecordWorkerContext(this.getTriggerContext());
        // Runs for every app name; the checks below read lendExemplar only after this call.
        RecordWorker.setLend(rec, "lendExemplar", "RC.TRIG.LendExemplar.source", true);
                
        // The ejection rules and the active default apply only when the app name is sak01.
        if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equals("sak01") ) {
            if (rec.getSimpleField("stavRec").getValue() != null) {
                // vyřazení exempláře není dovoleno, pokud na něj existuje nevrácená výpůjčka
                if ("ejected".equalsIgnoreCase((String)rec.getSimpleField("stavRec").getValue())) {
                    try {
                        // An ejected exemplar needs a lendExemplar value, since its loans are
                        // looked up by it.
                        if (rec.getSimpleField("lendExemplar").getValue() == null) {
                            throw new ValidationException("Exemplář nemá zadané přírůstkové číslo, prosím doplňte jej. Do té doby nebude možno s exemplářem provést požadovanou operaci.");
                        }
                        // Loans are matched on rExemplar.lendExemplar against this exemplar's
                        // lendExemplar, one loan state per query.
                        RecordsIterator ritVypujcky = rwc.getZaznamy(vypujckaClassName, "stavVypujcky", "vypujceno", "rExemplar.lendExemplar", (String)rec.getSimpleField("lendExemplar").getValue(), null, Boolean.FALSE);
                        if (ritVypujcky.hasMoreRecords()) {
                            // Borrowed loans block ejection unless there is exactly one and the
                            // record carries the ignoreLend annotation; for example, one borrowed
                            // loan plus ignoreLend passes, but two borrowed loans fail even with
                            // it.
                            if (ritVypujcky.getRecordsCount() != 1 || rec.getAnnotation("ignoreLend") == null) {
                                throw new ValidationException("Na exemplář, s přírůstkovým číslem: " + rec.getSimpleField("lendExemplar").getValue() + ", existuje výpůjčka ve stavu Vypůjčeno. Exemplář nelze převést do stavu Vyřazeno.");
                            }
                        }
                        
                        // Prepared and urged loans block ejection with no exception.
                        ritVypujcky = rwc.getZaznamy(vypujckaClassName, "stavVypujcky", "pripraveno", "rExemplar.lendExemplar", (String)rec.getSimpleField("lendExemplar").getValue(), null, Boolean.FALSE);
                        if (ritVypujcky.hasMoreRecords()) {
                            throw new ValidationException("Na exemplář, s přírůstkovým číslem: " + rec.getSimpleField("lendExemplar").getValue() + ", existuje výpůjčka ve stavu Připraveno. Exemplář nelze převést do stavu Vyřazeno.");
                        }
                        ritVypujcky = rwc.getZaznamy(vypujckaClassName, "stavVypujcky", "urgovano", "rExemplar.lendExemplar", (String)rec.getSimpleField("lendExemplar").getValue(), null, Boolean.FALSE);
                        if (ritVypujcky.hasMoreRecords()) {
                            throw new ValidationException("Na exemplář, s přírůstkovým číslem: " + rec.getSimpleField("lendExemplar").getValue() + ", existuje výpůjčka ve stavu Urgováno. Exemplář nelze převést do stavu Vyřazeno.");
                        }
                    } catch (QueryException ex) {
                        ReliefLogger.throwing(this.getClass().getName(), "onCreateOnUpdate(Record rec)", ex);
                        throw new ValidationException("Nastala chyba při ukládání záznamu. Kontaktujte výrobce Softvare.");
                    }
                }
            } else {
                // A record saved with no stavRec gets active; a state that is set but not ejected
                // passes unchanged.
                rec.getSimpleField("stavRec").setValue("active");
            }
        }
    }
}
