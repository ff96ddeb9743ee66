/*
 * Hooks for the language list records: reading a record and creating one locally both hand it to
 * the inherited security helpers with the SYSTEM_APPLICATION desk type, and the same record
 * instance is returned.
 */
package cz.norbebex.core.list;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.DListsEntity;
import cz.norbebex.core.constants.CcoreDlistJazyk;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;

public class DlistJazykEntity extends DListsEntity implements CcoreDlistJazyk {
	
	// zámek na editaci polí
	private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_APPLICATION;
	// jména kompetencí oprávňujících zakládat záznamy
	private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = {};
	/**
	 * Empty, so the read-time security check is given no guarded fields.
	 */
	private static final String[] SECURITY_POLE_HLIDANA = {};
	
	@Override
	public Record onGetRecord(Record rec) {
		securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);

		return rec;
	}

	@Override
	public Record onCreateLocal(Record rec) throws AddException {
		// Base-class local creation runs before the creation security check.
		super.onCreateLocal(rec);
		securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);
		
		return rec;
	}

}
