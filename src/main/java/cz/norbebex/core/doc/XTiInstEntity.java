/*
 * Entity hooks for XTiInst records; reads return the record unchanged, and no other behaviour is
 * defined here.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcoreXTiInst;

public class XTiInstEntity extends EntityImplMother implements CcoreXTiInst {
    
    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }
    
    
}
