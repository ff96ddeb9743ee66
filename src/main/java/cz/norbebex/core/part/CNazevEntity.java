/*
 * Entity whose read hook returns the record as given, with no changes.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;

/**
 * Entita pro název
 */
public class CNazevEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){

		return rec;
	}

}
