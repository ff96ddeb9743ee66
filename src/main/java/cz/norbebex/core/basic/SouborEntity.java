/*
 * Extends the record base so that records carrying a file in bSoubor get a derived name, size,
 * MIME base type and image dimensions on every create and update. This runs after the base stamps
 * from RecordEntity. When isBinDataDeleted reports the binary as deleted, all four derived fields
 * are cleared.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.BinaryValue;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.binary.ImageBinaryValue;

import cz.norbebex.core.constants.CcoreSoubor;
import cz.norbebex.core.tools.ReliefLogger;

/**
 * Dedi z RecordEntity - pouziva se pro zaznamy se souborem. Podle binarnich
 * dat doplni pole nazev, velikost, typ a rozmer.
 */
public class SouborEntity extends RecordEntity  implements CcoreSoubor {


	/**
	 * Holds the binary value from the last create or update processed by this instance.
	 */
	protected BinaryValue bindata = null;

	@Override
	public Record  onCreate(Record rec) throws 	AddException, ValidationException {

		// Base logic runs first, so numbering, owner and finish stamps are in place; an
		// UpdateException from the file step is only printed, while a ValidationException
		// propagates.
		super.onCreate(rec);

		try {
			onCreateOnUpdateSoubor(rec);
		} catch (UpdateException ex) {
			ex.printStackTrace();
		}
		return rec;
	}

	@Override
	public Record onUpdate(Record rec) throws ValidationException, UpdateException {

		super.onUpdate(rec);


		try {
			onCreateOnUpdateSoubor(rec);
		} catch (AddException ex) {
			ex.printStackTrace();
		}
		return rec;
	}
	private Record onCreateOnUpdateSoubor (Record rec) throws ValidationException, AddException,UpdateException{


		bindata = ((BinaryValue)rec.getBinaryField("bSoubor").getValue());
		
		
		
		
		if (!isBinDataDeleted(bindata)) {
                rec.getSimpleField("nazev").setValue(bindata.getName());
                // Size is written as text through toKiloBytesString.
                rec.getSimpleField("velikost").setValue(toKiloBytesString(bindata.getSize()));
                rec.getSimpleField("typ").setValue(bindata.getMimeType().getBaseType());
                try {
                    if (bindata instanceof ImageBinaryValue) {
                            int x = ((ImageBinaryValue) bindata).getImageWidth();
                            int y = ((ImageBinaryValue) bindata).getImageHeight();
                            // Stored as width x height, e.g. 800 and 600 give "800x600"; files
                            // that are not images get null.
                            rec.getSimpleField("rozmer").setValue(x + "x" + y);

                    } else {
                            rec.getSimpleField("rozmer").setValue(null);
                    }
                } catch (com.amaio.plaant.sync.NoSuchFieldException exc) {
                    ReliefLogger.throwing("", "", exc);
            }
		}
		else {
                rec.getSimpleField("nazev").setValue(null);
                rec.getSimpleField("velikost").setValue(null);
                rec.getSimpleField("typ").setValue(null);
                rec.getSimpleField("rozmer").setValue(null);
		} 

		return rec;
	}


}
