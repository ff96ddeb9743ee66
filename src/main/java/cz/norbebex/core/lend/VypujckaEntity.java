/*
 * Hooks for loan records. onCreateLocal fills defaults, while onCreate and onUpdate call
 * onCreateOnUpdate with 1 or 2 to mark the caller. That routine rejects a loan when another active
 * loan without a return date exists for the same item, unless the record's wizard flag is true. In
 * that case the check is skipped and setZWizarda is called with false. Exceptions that the current
 * path cannot throw are caught and logged.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.RecordWorkerContext;

import java.util.logging.Level;
import java.util.logging.Logger;

//==================================================================================================================================

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class VypujckaEntity extends RecordEntity implements CcoreVypujcka, CcoreExemplar
{
    private static final Logger LOG = Logger.getLogger(VypujckaEntity.class.getName());

    //==============================================================================================================================

    @Override
    public Record onCreateLocal(Record rec) throws AddException
    {
        super.onCreateLocal(rec);
        // Uložení standardních hodnot
        try
        {
            // setSimpleFieldIfNull keeps values the caller already supplied and fills only blanks,
            // whereas pocetProdlouzeni below is always reset to 0.
            setSimpleFieldIfNull(rec, "stavVypujcky", "vypujceno");
            setSimpleFieldIfNull(rec, "terminVraceni", getDatum(30, true));
            rec.getSimpleField("pocetProdlouzeni").setValue(new Integer(0));
        }
        catch (com.amaio.plaant.sync.NoSuchFieldException ex)
        {
            // A missing field stops the remaining defaults, but the record is still returned with
            // the defaults set before it.
            LOG.log(Level.SEVERE, null, ex);
        }
        return rec;
    }

    //==============================================================================================================================

    public Record onCreate(Record rec) throws AddException, ValidationException
    {
        super.onCreate(rec);
        try
        {
            // With 1 only the AddException branch is reachable, so a clash reaches the caller. The
            // UpdateException catch exists only because the routine declares it.
            onCreateOnUpdate(rec, 1);
        }
        catch (UpdateException ex)
        {
            LOG.log(Level.SEVERE, null, ex);
        }
        return rec;
    }

    //==============================================================================================================================

    public Record onUpdate(Record rec) throws ValidationException, UpdateException
    {
        super.onUpdate(rec);
        try
        {
            // With 2 only UpdateException can be thrown, and it propagates to the caller; the
            // AddException catch is there only because the routine declares it.
            onCreateOnUpdate(rec, 2);
        }
        catch (AddException ex)
        {
            LOG.log(Level.SEVERE, null, ex);
        }
        return rec;
    }

    //==============================================================================================================================

    /**
     * Kontrola, zda exemplář není už aktivně vypůjčený (odkud: 1 = založení, 2 = úprava).
     */
    private Record onCreateOnUpdate(Record rec, int odkud) throws AddException, UpdateException
    {
        Record exemplar = null;
        RecordsIterator rit = null;
        RecordWorkerContext rSeeker = new RecordWorkerContext(getTriggerContext());
        RecordWorker rw=new RecordWorker();
        String lendExemplar="";
        
        //wizard
        if (rec.getSimpleField("wizard")==null || rec.getSimpleField("wizard").getValue()==null)
        {
            // A missing wizard value is stored as false, so the toString below never sees null.
            rec.getSimpleField("wizard").setValue(false);
        }

        // Compares the text form, so both Boolean true and the string "true" count as wizard
        // records.
        if (!"true".equals(rec.getSimpleField("wizard").getValue().toString()))
        { 
            // Without a referenced item, no availability check is done.
            if (rec.getReferencedField("rExemplar").getReferencedRecord()!=null)
            {
                exemplar= rec.getReferencedField("rExemplar").getReferencedRecord();

                lendExemplar = (String) exemplar.getSimpleField("lendExemplar").getValue();

                try
                {
                    // Searches loans by field and value pairs: stavRec "active", the item's
                    // lendExemplar, and datumVraceni with null.
                    rit= rSeeker.getZaznamy("cz.norbebex.core.lend.Vypujcka",
                            "stavRec","active","rExemplar.lendExemplar",lendExemplar,
                            "datumVraceni",null,null,null,null,false);
                                    
                    // On creation, any match means the item is already lent, even if it is the
                    // only match.
                    if (rit.hasMoreRecords() && odkud==1)
                    {
                        throw new AddException("CHYBA - Snažíte se založit aktivní na exemplář, který je momentálně vypůjčený.");
                    }
                    // On update, one match is allowed only when it is this same loan. Editing loan
                    // A passes when A is the only open loan, while a second open loan gives a
                    // count of 2 and fails.
                    if (rit.hasMoreRecords() && odkud==2)
                    {
                        if (rit.getRecordsCount()>1)
                        {
                            throw new UpdateException("CHYBA - Snažíte se založit výpůjčku na exemplář, který je momentálně vypůjčený.");
                        }
                            if (!rec.getKey().isIdentical(rit.nextRecord().getKey()))
                            {
                                    throw new UpdateException("CHYBA - Snažíte se založit výpůjčku na exemplář, který je momentálně vypůjčený.");
                            }
                    }
                }
                catch (QueryException ex)
                {
                        // A failed query is only logged, so the save continues without the
                        // availability check.
                        LOG.log(Level.SEVERE, null, ex);
                }
            }
 
        }  
        else
        {   //je vyplněn a je nastaven zwizardem
            // Wizard records skip the item lookup entirely; instead, setZWizarda is called on the
            // record with false.
            rw.setZWizarda(rec, false);
        }
        
        return(rec);
    }

    //==============================================================================================================================
}

//==================================================================================================================================
