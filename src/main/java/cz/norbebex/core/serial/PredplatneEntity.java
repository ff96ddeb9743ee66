/*
 * Entity whose only override returns a read record unchanged; all other behaviour comes from
 * RecordEntity.
 */
package cz.norbebex.core.serial;

import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcorePredplatne;

public class PredplatneEntity extends RecordEntity implements CcorePredplatne {



    public Record onGetRecord(Record rec) {
        return rec;
    }

}
