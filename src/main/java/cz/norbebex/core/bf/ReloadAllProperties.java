/*
 * Adds missing application parameters to the Config agenda without touching ones already stored.
 * startWizard checks the role, reads every Config record it gets back and collects their parName
 * values into existujiciProperties. runBusinessMethod builds a fixed list of default parameters
 * and creates a Config record, with name, value and note, for each name not in that collection.
 * The shared field ties the two calls together, so startWizard must run first; existing records
 * keep their values because only absent names are written.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CnkpConfig;
import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;

import java.util.Vector;

public class ReloadAllProperties extends BussinessFunctionMother implements CcoreConfig, CnkpConfig {

    private final static String LOCAL_SECURITY = "sys001";  // bezpecnostni role pro toto okno

    /**
     * Filled by startWizard and only queried with contains afterwards, so a repeated name does no
     * harm.
     */
    private Vector<String> existujiciProperties = new Vector<String>(0);

    public WizardMessage startWizard() throws ValidationException, WizardException {

        securityStartWizard(LOCAL_SECURITY);  // kontrola na roli ve wizardContextu

        ReliefWizardMessage rwm = new ReliefWizardMessage();

        RecordsIterator ritZaznamy = null;
        Object parName = null;
        RecordWorkerContext rwc = new RecordWorkerContext(this.getWizardContextClient());

        try {
          // getZaznamy is called with a null argument and false; whatever records it returns are
          // scanned for their parName.
          ritZaznamy =  rwc.getZaznamy("cz.norbebex.core.basic.Config", null, Boolean.FALSE.booleanValue());
          while (ritZaznamy.hasMoreRecords()) {
                 parName = ritZaznamy.nextRecord().getSimpleField("parName").getValue();
                 // Records with a null parName are skipped, so they never count as existing and
                 // their default could be added again.
                 if (parName != null) {  this.existujiciProperties.add(String.valueOf(parName));  }
          }
        } catch (QueryException ex) {
            // A failed query is logged and the wizard aborts with a generic message, so
            // runBusinessMethod never runs on a partial list.
            ReliefLogger.severe("Nastala chyba pri vyberu zaznamu z agendy: cz.norbebex.core.basic.Config ::: " + ex);
            throw new WizardException("Nastala chyba p\u0159i b\u011bhu funkce, kontaktujte dodavatele.");    
        }

        return rwm;
    }

    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        return null;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {

        ReliefWizardMessage rwm = new ReliefWizardMessage();


        // Defaults in fixed order; each entry is built as name, value, info and mapped to parName,
        // parValue and parPozn below.
        Vector<OneCoreProperty> allProperties = new Vector<OneCoreProperty>(0);
        RecordWorkerContext rwc = new RecordWorkerContext(this.getWizardContextClient());
        Record newZaznam = null;

        allProperties.add(new OneCoreProperty("RC.SYS.AppName", "!!! DOPLNIT", "nkp01     - Zakaznik A \nsak01     - Zakaznik B"));
        allProperties.add(new OneCoreProperty("RC.BF.prodlouzeni.hrisnik", "0",   "P\u0159ep\u00edna\u010d pro nastaven\u00ed zdali si \u010dten\u00e1\u0159, kter\u00fd je h\u0159\u00ed\u0161n\u00edk, m\u016f\u017ee prodlou\u017eit v\u00fdp\u016fj\u010dky.\nPodporovan\u00e9 hodnoty:\n0 - ne, nem\u016f\u017ee\n1 - ano, m\u016f\u017ee"));
        allProperties.add(new OneCoreProperty("RC.BF.rezervace.hrisnik",   "0",   "P\u0159ep\u00edna\u010d pro nastaven\u00ed zdali si \u010dten\u00e1\u0159, kter\u00fd je h\u0159\u00ed\u0161n\u00edk, m\u016f\u017ee rezervovat tituly.\nPodporovan\u00e9 hodnoty:\n0 - ne, nem\u016f\u017ee\n1 - ano, m\u016f\u017ee"));
        allProperties.add(new OneCoreProperty("RC.BF.startUserInfo", "1",  "DEPRECATED - parametr nastavujici zdali se budou v BF ukazovat informace o ctenari..."));
        allProperties.add(new OneCoreProperty("RC.BF.vypujcka.hrisnik", "0",  "P\u0159ep\u00edna\u010d pro nastaven\u00ed zdali si \u010dten\u00e1\u0159, kter\u00fd je h\u0159\u00ed\u0161n\u00edk, m\u016f\u017ee p\u016fj\u010dovat exempl\u00e1\u0159e.\nPodporovan\u00e9 hodnoty:\n0 - ne, nem\u016f\u017ee\n1 - ano, m\u016f\u017ee"));
        allProperties.add(new OneCoreProperty("RC.SYS.Debug", "0",  "Zap\u00edn\u00e1 a vyp\u00edn\u00e1 Logov\u00e1n\u00ed aplikace pro DEBUG.\nPou\u017e\u00edv\u00e1 se jen p\u0159i lad\u011bn\u00ed a hled\u00e1n\u00ed chyb.\nPodporovan\u00e9 hodnoty:\n0 - vypnuto\n1 - zapnuto"));
        allProperties.add(new OneCoreProperty("RC.TRIG.LendCtenar.source", "!!! DOPLNIT",  "N\u00e1zev pole kter\u00e9 bude slou\u017eit jako zdroj pro dop\u0148ov\u00e1n\u00ed unik\u00e1tn\u00edho identifik\u00e1toru lendCtenar.\nNap\u0159\u00edklad: idCislo"));
        allProperties.add(new OneCoreProperty("RC.TRIG.LendExemplar.source", "!!! DOPLNIT",  "N\u00e1zev pole kter\u00e9 bude slou\u017eit jako zdroj pro dop\u0148ov\u00e1n\u00ed unik\u00e1tn\u00edho identifik\u00e1toru lendExemplar.\nNap\u0159\u00edklad: idCislo"));
        allProperties.add(new OneCoreProperty("RC.TRIG.LendTitul.source", "!!! DOPLNIT",  "N\u00e1zev pole kter\u00e9 bude slou\u017eit jako zdroj pro dop\u0148ov\u00e1n\u00ed unik\u00e1tn\u00edho identifik\u00e1toru lendTitul.\nNap\u0159\u00edklad: idCislo"));
        allProperties.add(new OneCoreProperty("RC.TRIG.Record.IdCislo.when", "!!! DOPLNIT",  "Kdy bude generov\u00e1no \u010d\u00edslo z\u00e1znamu z \u010d\u00edseln\u00e9 \u0159ady.\n0 - Disabled\n1 - onCreateLocal\n2 - onCreate"));
        allProperties.add(new OneCoreProperty("RC.SYS.local.repository.hdd", "!!! DOPLNIT",  "Absolutn\u00ed cesta na serveru k HTTP repository OC4j."));
        allProperties.add(new OneCoreProperty("RC.SYS.local.repository.http", "!!! DOPLNIT",  "HTTP prefix k HTTP repository."));
        allProperties.add(new OneCoreProperty("RC.SYS.SECURITY.trigger", "1",  "Glob\u00e1ln\u00ed zapnut\u00ed a vypnut\u00ed Security pro Triggery (agendy, formul\u00e1\u0159e).\n0 - Disabled\n1 - Enabled"));
        allProperties.add(new OneCoreProperty("RC.SYS.SECURITY.bussinesfunction", "1",  "Glob\u00e1ln\u00ed zapnut\u00ed a vypnut\u00ed Security pro Bussines Funkce.\n0 - Disabled\n1 - Enabled"));
        allProperties.add(new OneCoreProperty("RC.SYS.JASPERREPORTS.httproot", "!!! DOPLNIT",  "HTTP cesta ke ko\u0159eni JasperReports serveru i s nazvem modulu pro Tomcat.\nnap\u0159: http://reports.example/ReportServer/report"));
        allProperties.add(new OneCoreProperty("NKP.BF.zalozMikrofilm.maxPole.check", "0",  "Kontrolovan\u00e1 hodnota v BF na maxim\u00e1ln\u00ed po\u010det pol\u00ed vlo\u017eiteln\u00fdch na jeden mikrofilm.\nPodporovan\u00e9 hodnoty:\n0        = vypnut\u00e1 kontrola\n1-maxInt = Hodnota se kterou se porovn\u00e1v\u00e1 hodnota zadan\u00e1 u\u017eivatelem."));


        // Matching is by exact, case-sensitive name through Vector.contains. Example: if Config
        // already holds RC.SYS.Debug, that entry is skipped and only the other names are created.
        for (int i = 0; i < allProperties.size(); i++) {
            if ( !this.existujiciProperties.contains(allProperties.get(i).name)) {
                try {
                    newZaznam = rwc.getNewRecord("cz.norbebex.core.basic.Config");
                    newZaznam.getSimpleField("parName").setValue(allProperties.get(i).name);
                    newZaznam.getSimpleField("parValue").setValue(allProperties.get(i).value);
                    newZaznam.getSimpleField("parPozn").setValue(allProperties.get(i).info);
                    // Commit runs after each new record, so records committed before an
                    // AddException on a later one stay saved.
                    this.getWizardContextClient().commit();
                } catch (AddException ex) {
                     // An AddException is logged and aborts the remaining entries with a
                     // WizardException.
                     ReliefLogger.severe("Nastala vyjimka pri zakladani zaznamu v agnede: cz.norbebex.core.basic.Config ::: " + ex);
                     throw new WizardException("Nastala chyba p\u0159i zpracov\u00e1n\u00ed funkce.");
                }
            }
        }

        return rwm;
    }



    /**
     * Plain holder for one default parameter; as a non-static inner class, each instance is tied
     * to the enclosing ReloadAllProperties instance.
     */
    protected class OneCoreProperty {
    
        public String value;
        public String name;
        public String info;

        /**
         * Arguments come in the order name, value, info, unlike the field declaration order.
         */
        public OneCoreProperty(String name, String value, String info) {
            this.name = name;
            this.value = value;
            this.info = info;
        }
    }


}
