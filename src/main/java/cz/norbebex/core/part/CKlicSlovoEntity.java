/*
 * Entity implementing the CcoreCKlicSlovo constants interface, whose only hook returns the record
 * unchanged.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcoreCKlicSlovo;

/**
 * Entita pro klíčové slovo
 */
public class CKlicSlovoEntity extends EntityImplMother implements CcoreCKlicSlovo {


	@Override
	public Record onGetRecord(Record rec){

		return rec;
	}

}
