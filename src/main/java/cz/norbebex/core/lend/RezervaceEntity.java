/*
 * Hooks for reservation records. Only local creation is customised, giving every new reservation a
 * fulfilment deadline and the "aktivni" state. Reads return the record unchanged.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcoreRezervace;

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class RezervaceEntity extends RecordEntity implements CcoreRezervace {

    //==========================================================================
    
    @Override
    public Record onGetRecord(Record rec)
    {
        return rec;
    }
    
    //==========================================================================
    
    @Override
    public Record onCreateLocal(Record rec) throws AddException 
    {
        super.onCreateLocal(rec);
        // Uložení standardních hodnot
        rec.getSimpleField("terminSplneni").setValue(getDatum(365, true));
        // The state is overwritten unconditionally, so any state given before local creation is
        // replaced with "aktivni".
        rec.getSimpleField("stavRezervace").setValue("aktivni");

        return rec;
    }

    //==========================================================================
    
}
