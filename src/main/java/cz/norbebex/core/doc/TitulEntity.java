/*
 * Entity hooks for title records. A locally created title starts with height and page count of
 * zero. Both create and update pass the record to RecordWorker.setLend for the lendTitul field,
 * using the RC.TRIG.LendTitul.source setting.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.RecordEntity;
import cz.norbebex.core.constants.CcoreTitul;
import cz.norbebex.core.tools.RecordWorker;

import java.math.BigDecimal;

public class TitulEntity extends RecordEntity implements CcoreTitul {

    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }

    @Override
    public Record onCreateLocal(Record rec) throws AddException {
        //default velikost u týtulu
        super.onCreateLocal(rec);
        // Both defaults are set after the superclass initialization has run.
        rec.getSimpleField("vyskaVcm").setValue(new BigDecimal(0));
        rec.getSimpleField("pocetStran").setValue(new BigDecimal(0));
        return rec;
    }

    @Override
    public Record onCreate(Record rec) throws AddException, ValidationException {
        super.onCreate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }

    @Override
    public Record onUpdate(Record rec) throws ValidationException, UpdateException {
        super.onUpdate(rec);
        onCreateOnUpdate(rec);
        return rec;
    }

    /**
     * Shared by onCreate and onUpdate after their superclass calls, so the lend value is set on
     * every save.
     */
    private void onCreateOnUpdate(Record rec) {
        RecordWorker.setLend(rec, "lendTitul", "RC.TRIG.LendTitul.source", true);

    }

}
