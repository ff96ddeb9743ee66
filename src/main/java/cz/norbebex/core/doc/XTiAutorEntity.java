/*
 * Entity hooks for XTiAutor records: reads pass records through unchanged, and each locally
 * created record gets roleAutor set to autor.
 */
package cz.norbebex.core.doc;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.basic.EntityImplMother;
import cz.norbebex.core.constants.CcoreXTiAutor;

public class XTiAutorEntity extends EntityImplMother implements CcoreXTiAutor {
    
    @Override
    public Record onGetRecord(Record rec) {
        return rec;
    }
    
    @Override
    public Record onCreateLocal(Record rec) throws AddException {
        rec.getSimpleField("roleAutor").setValue("autor");
        return rec;
    }

    
}
