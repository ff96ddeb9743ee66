/*
 * Ties these records to the shared SYSTEM_CORE security rules in the base class. On read, a user
 * without system admin rights gets the record hidden, or read-only if they hold appadmin or
 * corrector. On local create, such a user always gets an AddException. Both checks are skipped
 * when the security trigger setting is "0".
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreSecurity;
import cz.norbebex.core.constants.CcoreTexts;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;

import java.util.Vector;

public class ConfigEntity extends EntityImplMother implements CcoreConfig, CcoreSecurity, CcoreTexts
{
    private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_CORE;

    private static final String[] SECURITY_CAN_CREATE_COMPETITIONS =
	{
	};

    private static final String[] SECURITY_POLE_HLIDANA =
	{
	};

    @Override
    public Record onGetRecord(Record rec)
	{
		securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);
		return rec;
	}

        /**
         * Unlike the base hook, this does not hide the record and hands canErase back unchanged.
         */
        @Override
        protected boolean setCustomSecurityOnGetRecord(Record rec, String[] poleHlidana, Vector<Integer> vRecordFieldsSecurity, boolean canErase, String kompetence)
	{		
		return canErase;
	}
    @Override
    public Record onCreateLocal(Record rec) throws AddException
	{
		securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);
		return rec;
	}

}
