/*
 * Read hook, based on EntityImplMother, that returns Privazek records unchanged, adding no other
 * behaviour.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcorePrivazek;

public class PrivazekEntity extends EntityImplMother implements CcorePrivazek {
    
    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }
    
}
