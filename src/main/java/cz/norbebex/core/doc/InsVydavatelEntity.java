/*
 * Read hook that returns InsVydavatel records unchanged, adding no security or field changes here.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcoreInsVydavatel;

public class InsVydavatelEntity extends RecordEntity implements CcoreInsVydavatel {

    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }

}
