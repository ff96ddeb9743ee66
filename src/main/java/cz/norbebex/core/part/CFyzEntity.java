/*
 * Entity whose read hook returns the record unchanged, adding nothing to inherited behaviour.
 */
package cz.norbebex.core.part;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;

public class CFyzEntity extends EntityImplMother {


	@Override
	public Record onGetRecord(Record rec){
		
		
		return rec;
	}

}
