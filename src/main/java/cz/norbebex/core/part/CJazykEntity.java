/*
 * Reads return the record unchanged. On create the typ field is set to "jazykDokumentu" and
 * listJazyk to "cz", overwriting whatever values the record held.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;

/**
 * Entita pro jazyk dokumentu
 */
public class CJazykEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){

		return rec;
	}

	@Override
	public Record onCreate(Record rec)
			throws AddException, ValidationException {
		rec.getSimpleField("typ").setValue("jazykDokumentu");
		rec.getSimpleField("listJazyk").setValue("cz");
		return rec;
	}

}
