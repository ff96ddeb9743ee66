/*
 * Read hook that returns author records unchanged, adding no security or field changes here.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcoreAutor;

public class AutorEntity extends RecordEntity implements CcoreAutor {
    
    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }
    
}
