/*
 * Shared base for category code lists, built on DListsEntity. Its only added behaviour is giving
 * new records zero values for pocetDni and vaha. Records are returned unchanged on read, and the
 * reader and item category entities extend this class.
 */
package cz.norbebex.core.lend;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.DListsEntity;
import cz.norbebex.core.constants.CcoreKategorie;

//==================================================================================================================================
//==================================================================================================================================

/**
 * Objekt obsluhující databázi záznamů tabulky.
 */
public class KategorieEntity extends DListsEntity implements CcoreKategorie
{
    //==============================================================================================================================

    public Record onGetRecord(Record rec)
    {
        return rec;
    }

    //==============================================================================================================================

    public Record onCreateLocal(Record rec) throws AddException
    {
        // The parent defaults are set first, so the two zeros written below win over any value the
        // parent put in the same fields.
        super.onCreateLocal(rec);
        // Uložení standardních hodnot
        rec.getSimpleField("pocetDni").setValue(0);
        // Both fields start at 0 instead of null, so a new category always has numeric values.
        rec.getSimpleField("vaha").setValue(0);

        return rec;
    }

    //==============================================================================================================================

}

//==================================================================================================================================
