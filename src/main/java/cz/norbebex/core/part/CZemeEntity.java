/*
 * Reads pass the record through unchanged. On local create the typ field is set to "zemeVydani",
 * but only if the record has such a field.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;

public class CZemeEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){

		return rec;
	}


	@Override
	public Record onCreateLocal(Record rec) throws AddException {
		// The hasField guard lets records without a typ field through unchanged.
		if (rec.hasField("typ")) {
			rec.getSimpleField("typ").setValue("zemeVydani");
		}
		return rec;
	}

}
