/*
 * Entity whose create and update handling runs the RecordEntity behaviour and then its own shared
 * hook; reading passes the record through unchanged.
 */
package cz.norbebex.core.serial;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcorePeriodikum;

public class PeriodikumEntity extends RecordEntity implements CcorePeriodikum {



    /**
     * Returns the same record untouched, so read records look as stored.
     */
    public Record onGetRecord(Record rec) {
        return rec;
    }
    
    public Record onCreate(Record rec) throws AddException, ValidationException {
        super.onCreate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }

    public Record onUpdate(Record rec) throws ValidationException, UpdateException {
        super.onUpdate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }
    /**
     * Called after the parent on both create and update; it has no body, so records are saved as
     * the parent leaves them.
     */
    private final void onCreateOnUpdate(Record rec)  {
    }
    
    
}
