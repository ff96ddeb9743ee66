/*
 * Read and local-create hooks for the user classification list. Both pass the record to the
 * inherited security helpers with the SYSTEM_APPLICATION desk type. Reads also mark the value
 * field read-only, and the custom security hook leaves the erase permission as it was computed.
 */
package cz.norbebex.core.list;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.DListsEntity;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;

import java.util.Vector;

/**
 * Entita deníku zařazení uživatelů.
 */

public class DzarazeniUserEntity extends DListsEntity {


	// zámek na editaci polí
	private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_APPLICATION;
	// jména kompetencí oprávňujících zakládat záznamy
	private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = {};
	// hlídaná pole; zde není definováno žádné
	private static final String[] SECURITY_POLE_HLIDANA = {};
	
	
	
	@Override
	public Record onGetRecord(Record rec) {
		securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);
		// hodnota je jen pro čtení
		rec.getField("value").setAnnotation("readonly.security", "true");

		return rec;
	}
	
	@Override
	protected boolean setCustomSecurityOnGetRecord (Record rec, String[] poleHlidana, 
			Vector<Integer> vRecordFieldsSecurity, boolean canErase, String kompetence ) {
		// canErase is passed back untouched, and the guarded fields, security vector and
		// competence are not used here.
		return canErase;
	}
	
	
	@Override
	public Record onCreateLocal(Record rec) throws AddException {
		// Base-class local creation runs before the creation security check.
		super.onCreateLocal(rec);
		securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);

		return rec;
	}


}
