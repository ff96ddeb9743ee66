/*
 * Sets the default contact type on local creation, choosing it by the RC.SYS.AppName core setting.
 * Reads return the record unchanged.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.caches.CacheCoreSetting;

public class KontaktEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){
		
		
		return rec;
	}


	@Override
	public Record onCreateLocal(Record rec) throws AddException {

		// aplikace nkp01 používá vlastní typ kontaktu
		if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equalsIgnoreCase("nkp01")) {
			rec.getSimpleField("typ").setValue("tkEmail");
			return rec;
		}

		rec.getSimpleField("typ").setValue("email");
		return rec;
	}



}
