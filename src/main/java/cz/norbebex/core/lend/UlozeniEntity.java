/*
 * Entity hooks for storage records. Only onGetRecord is overridden, and it returns the record
 * unchanged, so reads add nothing. All other behaviour comes from EntityImplMother.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcoreUlozeni;

//==================================================================================================================================
//==================================================================================================================================

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class UlozeniEntity extends EntityImplMother implements CcoreUlozeni
{
    //==============================================================================================================================

    public Record onGetRecord(Record rec)
    {
        // No field is adjusted on read; the same Record instance goes back to the caller.
        return rec;
    }

    //==============================================================================================================================
}

//==================================================================================================================================
