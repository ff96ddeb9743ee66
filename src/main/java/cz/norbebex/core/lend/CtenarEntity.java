/*
 * Lifecycle hooks for reader records. onCreateLocal fills defaults, and onCreate and onUpdate both
 * run the shared onCreateOnUpdate after their super call. Most of the work depends on the
 * "RC.SYS.AppName" setting. When it equals "sak01", the e-mail is required and trimmed, a positive
 * debt sets the lending ban, and the active loan count from getActiveVypujckaCount is stored on
 * the record. Field errors are collected into one ValidationException, which is thrown unless the
 * record carries the WIZARD annotation.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreCtenar;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.Utilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

//==================================================================================================================================
//==================================================================================================================================

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class CtenarEntity extends RecordEntity implements CcoreCtenar, CcoreConfig, CcoreVypujcka, CcoreExemplar
{
    private static final Logger LOG = Logger.getLogger(CtenarEntity.class.getName());
    /**
     * Annotation key. When present, onCreateOnUpdate logs and returns before setLend, validation
     * or counting, so none of them run for that save.
     */
    public static final String ANNOTATION_SPECIAL_IGNORE_TRIGGER_IMMEDIATELY_COMMIT = "SPECIAL_IGNORE_TRIGGER_IMMEDIATELY_COMMIT";
    /**
     * Annotation key. When present, collected validation errors are only logged as a warning, and
     * the field changes already made stay on the record.
     */
    public static final String ANNOTATION_WIZARD = "WIZARD";

    //==============================================================================================================================

    public Record onGetRecord(Record rec)
    {
        return rec;
    }

    //==============================================================================================================================

    public Record onCreateLocal(Record rec) throws AddException
    {
        // The base defaults are applied first, so the values below override any the superclass set
        // for the same fields.
        super.onCreateLocal(rec);
        // Uložení standardních hodnot
        rec.getSimpleField("hrisnik").setValue(Boolean.FALSE);
        
        // Only the sak01 application gets "cs" as the default preferred language; other
        // applications leave the field as it is.
        if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equals("sak01")){
            rec.getSimpleField("prefJazyk").setValue("cs");
        }
        return rec;
    }

    //==============================================================================================================================

    public Record onCreate(Record rec) throws AddException, ValidationException
    {
        super.onCreate(rec);
        // Creation and update share one routine, so a rule added there applies to both.
        onCreateOnUpdate(rec);
        return rec;
    }

    //==============================================================================================================================

    public Record onUpdate(Record rec) throws ValidationException, UpdateException
    {
        super.onUpdate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }

    //==============================================================================================================================

    /**
     * Uložení standardních hodnot
     */
    private void onCreateOnUpdate(Record rec) throws ValidationException
    {
        // The annotation check comes before any other step, so an annotated record is left
        // completely untouched by this routine.
        if (rec.getAnnotation(ANNOTATION_SPECIAL_IGNORE_TRIGGER_IMMEDIATELY_COMMIT) != null)
        {
            LOG.log(Level.INFO, "Trigger IGNORED: SPECIAL_IGNORE_TRIGGER_IMMEDIATELY_COMMIT on record: {0}", rec.getKey().toString());
            return;
        }

        // úprava lend podle hodnot v Setting

        RecordWorker.setLend(rec, "lendCtenar", "RC.TRIG.LendCtenar.source", false);

        if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equals("sak01")){
      
            // Errors are gathered into this single exception and thrown only after every check, so
            // one save reports all invalid fields together.
            ValidationException vex = Utilities.getValidationException(getTriggerContext());

            if (rec.getSimpleField("email").getValue() == null){
                
                vex.addField(getTriggerContext().getLocalizedString("email"),"Pole nesmí být prázdné. ", false);
            }   else{
                rec.getSimpleField("email").setValue (((String)rec.getSimpleField("email").getValue()).trim());
            }
            // The debt is read as a Number and cut with intValue, so 0.5 gives 0 and does not set
            // the ban. The flag is only ever set to true here, never cleared.
            if (rec.getSimpleField("dluh").getValue() != null && (((Number)rec.getSimpleField("dluh").getValue()).intValue() > 0)){
                rec.getSimpleField("zakazVypujcek").setValue(true);
            }
            
            // The count is recomputed on every create and update. A query failure stores -1.
            rec.getSimpleField("pocetAkVypujcek").setValue(CtenarEntity.getActiveVypujckaCount(RecordWorker.getRecordID(rec.getKey())));

            // Only when isGravid reports true is the collected exception considered at all.
            if (vex.isGravid())
            {   //  Zkontrolvat, zda není WIZARD
                if (rec.getAnnotation(ANNOTATION_WIZARD) == null)
                {
                    throw vex;
                }
                else
                {
                    LOG.log(Level.WARNING, "Record from Wizard, exception ignored: {0}", vex.getMessage());
                }
            }
        }   
    }

    /**
     * Vrátí počet aktivních výpůjček čtenáře, při chybě -1.
     */
    public static final int getActiveVypujckaCount(String recordId){
        
          // Counts rows in VYPUJCKA for the given reader whose state is 'vypujceno' or
          // 'pripraveno'. recordId is placed into the SQL text as is, so an id of 42 gives
          // "RCTENARVY = 42".
          Connection conn = null;
          Statement stmt = null ;  
        try
        {
            conn = DirectConnection.getConnection();
            stmt = conn.createStatement();
            String sql = "SELECT COUNT(id) FROM VYPUJCKA WHERE RCTENARVY = " + recordId + " AND STAVVYPUJCKY IN ('vypujceno', 'pripraveno')";
            LOG.log(Level.FINEST, "DEBUG - SQL: {0}", sql);
            ResultSet rs = stmt.executeQuery(sql);
            // COUNT returns a single row, so one next() positions the cursor on the result.
            rs.next();
            int exit = rs.getInt(1);
            rs.close();
            LOG.log(Level.FINEST, "DEBUG - FOUND ACTIVE VYPUJCKA: {0}", exit);
            return exit;
        }
        catch (Exception ex)
        {
            LOG.log(Level.WARNING, "Nastala chyba při sčítání aktivních výpůjček. Byla nastavena hodnota -1.", ex);
            // -1 is the failure value, and callers receive it instead of an exception.
            return -1;
        } finally
        {
            // The statement is closed before the connection. Each close has its own try, so a
            // failure on the first still lets the second run.
            try
            {
                if (stmt != null) { stmt.close(); }
            }
            catch (Exception ex)
            {
                // Chyba tady již nelze zvalidovat a tím pádem vyhodit :-)
                LOG.log(Level.WARNING, "DB connection was unable to close.", ex);
            }
            try
            {
                if (conn != null) { conn.close(); }
            }
            catch (Exception ex)
            {
                // Chyba tady již nelze zvalidovat a tím pádem vyhodit :-)
                LOG.log(Level.WARNING, "DB connection was unable to close.", ex);
            }
        }
        
        
    }

    //==============================================================================================================================

}

//==================================================================================================================================
