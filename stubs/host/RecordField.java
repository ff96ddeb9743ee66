// Stand-in for the application server that hosts this code, which cannot be had here: a field of
// a record, of whichever kind its column makes it.
package host;

import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.sync.BinaryField;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.ReferencedField;
import com.amaio.plaant.sync.SimpleField;
import com.amaio.plaant.sync.TableField;
import com.amaio.plaant.sync.UniqueKey;

import host.DataModel.FieldDef;
import host.DataModel.Kind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A field: simple (a value), referenced (the id of the record it points at), table (the child
 * rows whose link column holds this record's id) or binary (a FileValue).
 */
public final class RecordField implements SimpleField, ReferencedField, TableField, BinaryField
{
    private final StoredRecord rec;
    final FieldDef def;
    private final String name;
    private final Map<String, String> annotations = new HashMap<String, String>();
    private final List<Integer> addedKeys = new ArrayList<Integer>();

    RecordField(StoredRecord rec, FieldDef def, String name)
    {
        this.rec = rec;
        this.def = def;
        this.name = name;
    }

    public String getLocalName()
    {
        return name;
    }

    /** The value; for a table field, the keys of its rows. */
    public Object getValue()
    {
        if (def != null && def.kind == Kind.TABLE)
        {
            List<UniqueKey> keys = new ArrayList<UniqueKey>();
            for (StoredRecord child : rec.ctx.children(rec, def, addedKeys))
            {
                keys.add(child.getKey());
            }
            return keys;
        }
        return rec.values.get(name);
    }

    public void setValue(Object value)
    {
        rec.set(name, value);
    }

    public Record getReferencedRecord()
    {
        Object id = rec.values.get(name);
        return id == null ? null : rec.ctx.load(rec.ctx.host.model.domain(def.target), ((Number) id).intValue());
    }

    public void setKey(UniqueKey key)
    {
        rec.set(name, key == null ? null : ((StoredRecord.Key) key).id);
    }

    public RecordsIterator getTableRecords()
    {
        return Context.iterator(rec.ctx.children(rec, def, addedKeys));
    }

    /** Links the child of that key to this record; this record then counts as changed. */
    public void addKey(UniqueKey key)
    {
        int id = ((StoredRecord.Key) key).id;
        rec.ctx.existing(rec.ctx.host.model.domain(def.target), id).getField(def.link).setValue(rec.id);
        if (!addedKeys.contains(id))
        {
            addedKeys.add(id);
        }
        rec.markChanged();
    }

    public void setAnnotation(String annotation, String value)
    {
        annotations.put(annotation, value);
    }

    boolean isHidden()
    {
        return "true".equals(annotations.get("hidden.security"));
    }

    boolean isReadOnly()
    {
        return "true".equals(annotations.get("readonly.security"));
    }
}
