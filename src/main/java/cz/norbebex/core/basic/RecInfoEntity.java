/*
 * Applies the shared SYSTEM_CORE security rules to these records. On read, users without system
 * admin rights are hidden or limited to read-only. On local create they get an AddException. The
 * security trigger setting "0" turns both checks off.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreRecInfo;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;

public class RecInfoEntity extends EntityImplMother implements CcoreRecInfo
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
	

    @Override
    public Record onCreateLocal(Record rec) throws AddException
	{
		
		securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);
		
		return rec;
	}
		
}
