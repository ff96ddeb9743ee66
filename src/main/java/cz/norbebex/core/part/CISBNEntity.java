/*
 * Reads pass the record through unchanged. On create the typ field is set to "isbn", so each
 * record created through this hook carries that type.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;

/**
 * Entita pro ISBN
 */
public class CISBNEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){
		
		
		return rec;
	}

	@Override
	public Record onCreate(Record rec)
			throws AddException, ValidationException {
		rec.getSimpleField("typ").setValue("isbn");
		return rec;
	}

}
