// Stand-in for the application server that hosts this code, which cannot be had here: a record of
// the record store, or the free-form record of a wizard.
package host;

import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Field;
import com.amaio.plaant.sync.NoSuchFieldException;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.UniqueKey;

import host.DataModel.DomainDef;
import host.DataModel.FieldDef;
import host.DataModel.Kind;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A record of a domain, whose fields are its domain's; a wizard's record (no domain) takes any
 * field it is asked for. A new record starts at the column defaults.
 */
public final class StoredRecord implements Record
{
    final Context ctx;
    final DomainDef def;
    final Integer id;
    final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, RecordField> fields = new LinkedHashMap<String, RecordField>();
    private final Map<String, String> annotations = new HashMap<String, String>();
    boolean isNew;
    boolean changed;
    boolean removed;

    StoredRecord(Context ctx, DomainDef def, Integer id, boolean isNew)
    {
        this.ctx = ctx;
        this.def = def;
        this.id = id;
        this.isNew = isNew;
        if (isNew)
        {
            for (FieldDef f : def.fields())
            {
                if (f.kind != Kind.TABLE)
                {
                    values.put(f.name, f.column.defaultValue);
                }
            }
        }
    }

    public UniqueKey getKey()
    {
        return new Key(def == null ? "wizard" : def.name, id);
    }

    public Domain getDomain()
    {
        return def;
    }

    public boolean hasField(String name)
    {
        return def == null ? values.containsKey(name) : def.field(name) != null;
    }

    public RecordField getField(String name)
    {
        FieldDef fd = def == null ? null : def.field(name);
        if (def != null && fd == null)
        {
            throw new NoSuchFieldException(def.name + " has no field " + name);
        }
        String fieldName = fd == null ? name : fd.name;
        RecordField field = fields.get(fieldName);
        if (field == null)
        {
            if (def == null)
            {
                values.putIfAbsent(fieldName, null);
            }
            field = new RecordField(this, fd, fieldName);
            fields.put(fieldName, field);
        }
        return field;
    }

    public Field[] getFields()
    {
        List<Field> all = new ArrayList<Field>();
        if (def == null)
        {
            for (String name : new ArrayList<String>(values.keySet()))
            {
                all.add(getField(name));
            }
        }
        else
        {
            for (FieldDef f : def.fields())
            {
                all.add(getField(f.name));
            }
        }
        return all.toArray(new Field[0]);
    }

    public RecordField getSimpleField(String name)
    {
        return getField(name);
    }

    public RecordField getReferencedField(String name)
    {
        return getField(name);
    }

    public RecordField getTableField(String name)
    {
        return getField(name);
    }

    public RecordField getBinaryField(String name)
    {
        return getField(name);
    }

    public void setAnnotation(String name, String value)
    {
        annotations.put(name, value);
    }

    public String getAnnotation(String name)
    {
        return annotations.get(name);
    }

    void set(String name, Object value)
    {
        Object old = values.put(name, value);
        if (!Objects.equals(old, value))
        {
            markChanged();
        }
    }

    void markChanged()
    {
        changed = !isNew;
    }

    /** The record on one line: its key, whether it is read-only or may not be removed, its fields. */
    @Override
    public String toString()
    {
        StringBuilder line = new StringBuilder(getKey().toString());
        line.append("true".equals(annotations.get("readonly.security")) ? " readonly" : "");
        line.append("true".equals(annotations.get("removeForbidden.security")) ? " removeForbidden" : "");
        for (Field f : getFields())
        {
            RecordField field = (RecordField) f;
            Object value = field.getValue();
            if (field.isHidden() || value == null || value instanceof List && ((List<?>) value).isEmpty())
            {
                continue;
            }
            line.append(' ').append(field.getLocalName()).append(field.isReadOnly() ? "(ro)" : "").append('=').append(format(value));
        }
        return line.toString();
    }

    private static String format(Object value)
    {
        if (value instanceof Date)
        {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof List)
        {
            List<Integer> ids = new ArrayList<Integer>();
            for (Object key : (List<?>) value)
            {
                ids.add(((Key) key).id);
            }
            return ids.toString().replace(" ", "");
        }
        return value.toString().replace("\n", "\\n");
    }

    /** The key of a record: its domain and its id, which no other record shares. */
    static final class Key implements UniqueKey
    {
        final String domain;
        final int id;

        Key(String domain, int id)
        {
            this.domain = domain;
            this.id = id;
        }

        public boolean isIdentical(UniqueKey other)
        {
            return equals(other);
        }

        @Override
        public boolean equals(Object other)
        {
            return other instanceof Key && ((Key) other).id == id;
        }

        @Override
        public int hashCode()
        {
            return id;
        }

        @Override
        public String toString()
        {
            return domain + ":" + id;
        }
    }
}
