/*
 * Hooks for reader category records. Defaults for new records come from KategorieEntity, which
 * zeroes pocetDni and vaha. After every create or update, the reader category cache is reloaded so
 * that cached categories follow the stored data. Reads pass through unchanged.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.caches.CacheKategorieCtenare;
import cz.norbebex.core.constants.CcoreKatCtenar;

//==================================================================================================================================
//==================================================================================================================================

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class KatCtenarEntity extends KategorieEntity implements CcoreKatCtenar
{
    //==============================================================================================================================

    public Record onGetRecord(Record rec)
    {
        return rec;
    }

    //==============================================================================================================================

    public Record onCreateLocal(Record rec) throws AddException
    {
        // Delegates to KategorieEntity, which supplies the zero defaults. No reader-specific
        // values are added.
        super.onCreateLocal(rec);
        return rec;
    }

    //==============================================================================================================================

    public Record onCreate(Record rec) throws AddException, ValidationException
    {
        super.onCreate(rec);
        // The cache reload runs only after super.onCreate has returned without throwing, so a
        // rejected record never triggers it.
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

    private void onCreateOnUpdate(Record rec)
    {
        // The whole reader category cache is reloaded on every save, whichever fields changed, so
        // each edit costs one full reload.
        CacheKategorieCtenare.reloadCache();
    }

    //==============================================================================================================================
}

//==================================================================================================================================
