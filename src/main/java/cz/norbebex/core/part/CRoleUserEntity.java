package cz.norbebex.core.part;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcoreCRoleUser;

/**
 * Entita pro roli uživatele. Žádná třídní specifika.
 */
public class CRoleUserEntity extends EntityImplMother implements CcoreCRoleUser {


	/**
	 * Returns the record unchanged, and no security or annotations are applied.
	 */
	@Override
	public Record onGetRecord(Record rec){

		return rec;
	}

}
