/*
 * Builds the hlNazev field of a record from the hlNazev of the record linked through rPeriodikum,
 * followed by its own rok, cislo, rocnik and podnazev fields. The parent's create or update
 * handling runs first, and then the value is rebuilt, so it is refreshed on every save. A missing
 * part becomes an empty string rather than stopping the save. A missing link or a linked record
 * without hlNazev is only logged as severe.
 */
package cz.norbebex.core.serial;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreCisloPeriodika;
import cz.norbebex.core.constants.CcorePeriodikum;
import cz.norbebex.core.doc.TitulEntity;
import cz.norbebex.core.tools.ReliefLogger;

public class CisloPeriodikaEntity extends TitulEntity implements CcoreCisloPeriodika, CcorePeriodikum {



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
    private final void onCreateOnUpdate(Record rec)  {

        Object hlNazevPeriodika;
        Record periodikum = null;
        // The assignment inside the condition both fetches the linked record and tests it, so the
        // else branch covers a null reference.
        if((periodikum = rec.getReferencedField("rPeriodikum").getReferencedRecord()) != null) {
            hlNazevPeriodika = periodikum.getSimpleField("hlNazev").getValue();
            if(hlNazevPeriodika == null) {
                hlNazevPeriodika = "";
                ReliefLogger.severe("Periodikum nema hlNazev: "+periodikum.getKey().toString());
            }
        }
        else {
            hlNazevPeriodika = "";
            ReliefLogger.severe("Cislo periodika nema prirazeno periodikum: "+rec.getKey().toString());
        }

        // Each part keeps its stored type and is turned into text only by the concatenation below.
        Object rok = rec.getSimpleField("rok").getValue();
        if(rok == null) rok = "";

        Object rocnik = rec.getSimpleField("rocnik").getValue();
        if(rocnik == null) rocnik = "";

        Object cislo = rec.getSimpleField("cislo").getValue();
        if(cislo == null) cislo = "";

        Object podnazev = rec.getSimpleField("podnazev").getValue();
        if(podnazev == null) podnazev = "";
        
        
        // The order written is rok, cislo, rocnik, podnazev, which differs from the order the
        // fields are read. Example: linked title "T", rok "A", cislo "3", rocnik "12" and no
        // podnazev give "T - A / 3 / 12 / ".
        rec.getSimpleField("hlNazev").setValue(
            hlNazevPeriodika + " - " + rok + " / " + cislo + " / " + rocnik + " / " + podnazev
        );
        
    }
}
