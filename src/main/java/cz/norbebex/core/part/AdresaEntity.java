/*
 * Sets the default address type when a record is created locally, choosing it by the
 * RC.SYS.AppName core setting. Reads pass the record through unchanged.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreAdresa;

public class AdresaEntity extends EntityImplMother implements CcoreAdresa {


	@Override
	public Record onGetRecord(Record rec){

		
		return rec;
	}


	@Override
	public Record onCreateLocal(Record rec) throws AddException {
		// aplikace nkp01 používá vlastní typ adresy
		if (CacheCoreSetting.getCoreSetting("RC.SYS.AppName").equalsIgnoreCase("nkp01")) {
			rec.getSimpleField("typ").setValue("taKontaktni");
			return rec;
		}
		
		rec.getSimpleField("typ").setValue("kontaktni");
		return rec;
	}


}
