// Stand-in for the application server that hosts this code, which cannot be had here: how the
// record store reads the project's data model from the tables of the schema.
package host;

import com.amaio.plaant.dbdef.DbField;
import com.amaio.plaant.dbdef.DbObject;
import com.amaio.plaant.desk.EntityImpl;
import com.amaio.plaant.sync.Domain;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The domains: a domain such as cz.norbebex.core.lend.Ctenar has the trigger class of its name plus
 * "Entity", when one exists, and is stored in the tables named after that class and its
 * superclasses (KatCtenar in DLists and Kategorie, rows sharing one ID). Its fields are their
 * columns; schema.properties says where a reference points and which column links a table field.
 */
final class DataModel
{
    enum Kind { SIMPLE, REFERENCE, TABLE, BINARY }

    /** A table of the schema and its columns. */
    static final class Table
    {
        final String name;
        final Map<String, Column> columns = new LinkedHashMap<String, Column>();

        Table(String name)
        {
            this.name = name;
        }

        boolean has(String column)
        {
            return columns.containsKey(column.toUpperCase(Locale.ROOT));
        }
    }

    static final class Column
    {
        final String name;
        final int sqlType;
        final Object defaultValue;

        Column(String name, int sqlType, Object defaultValue)
        {
            this.name = name;
            this.sqlType = sqlType;
            this.defaultValue = defaultValue;
        }
    }

    /** A field of a domain: a column of one of its tables, or a table field. */
    static final class FieldDef
    {
        final String name;
        final Kind kind;
        final Table table;
        final Column column;
        /** The domain a reference points at, or a table field's child domain. */
        final String target;
        /** The child's field that links a table field's rows to their parent. */
        final String link;

        FieldDef(String name, Kind kind, Table table, Column column, String target, String link)
        {
            this.name = name;
            this.kind = kind;
            this.table = table;
            this.column = column;
            this.target = target;
            this.link = link;
        }
    }

    /** A domain: its trigger class, its tables (the most derived first) and its fields. */
    final class DomainDef implements Domain, DbObject
    {
        final String name;
        final Class<? extends EntityImpl> trigger;
        final List<Table> tables;
        final Map<String, FieldDef> fields = new LinkedHashMap<String, FieldDef>();
        /** Set when the domain shares its base table with others and so reads only its own rows. */
        final boolean ownRowsOnly;

        DomainDef(String name, Class<? extends EntityImpl> trigger, List<Table> tables, List<String> chain)
        {
            this.name = name;
            this.trigger = trigger;
            this.tables = tables;
            this.ownRowsOnly = base().has("CLASSNAME") && !simpleName(name).equalsIgnoreCase(base().name);
            for (int i = tables.size() - 1; i >= 0; i--)
            {
                for (Column c : tables.get(i).columns.values())
                {
                    if (c.name.equalsIgnoreCase("ID") || c.name.equalsIgnoreCase("CLASSNAME"))
                    {
                        continue;
                    }
                    String target = fact(references, chain, c.name);
                    Kind kind = target != null ? Kind.REFERENCE
                            : c.sqlType == Types.BLOB || c.sqlType == Types.VARBINARY ? Kind.BINARY : Kind.SIMPLE;
                    add(new FieldDef(c.name, kind, tables.get(i), c, target, null));
                }
            }
            for (String domain : chain)
            {
                for (Map.Entry<String, String[]> e : tableFields.entrySet())
                {
                    if (e.getKey().startsWith(domain + "."))
                    {
                        String field = e.getKey().substring(domain.length() + 1);
                        add(new FieldDef(field, Kind.TABLE, null, null, e.getValue()[0], e.getValue()[1]));
                    }
                }
            }
        }

        private void add(FieldDef field)
        {
            fields.putIfAbsent(field.name.toLowerCase(Locale.ROOT), field);
        }

        Table base()
        {
            return tables.get(tables.size() - 1);
        }

        FieldDef field(String fieldName)
        {
            return fields.get(fieldName.toLowerCase(Locale.ROOT));
        }

        Collection<FieldDef> fields()
        {
            return fields.values();
        }

        /** The domain's rows as one derived table with the ID, CLASSNAME and a column per field. */
        String view()
        {
            StringBuilder select = new StringBuilder("(SELECT t0.ID");
            StringBuilder from = new StringBuilder(" FROM \"" + tables.get(0).name + "\" t0");
            for (int i = 1; i < tables.size(); i++)
            {
                from.append(" JOIN \"").append(tables.get(i).name).append("\" t").append(i).append(" ON t").append(i).append(".ID = t0.ID");
            }
            if (base().has("CLASSNAME"))
            {
                select.append(", t").append(tables.size() - 1).append(".CLASSNAME");
            }
            for (FieldDef f : fields())
            {
                if (f.kind != Kind.TABLE)
                {
                    select.append(", t").append(tables.indexOf(f.table)).append(".\"").append(f.name).append('"');
                }
            }
            return select.append(from).append(')').toString();
        }

        public String getLocalName()
        {
            return name;
        }

        /** The field of that name; a dotted name follows references and is checked by the query. */
        public DbField getMember(String memberName)
        {
            return () -> memberName;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    private final Map<String, Table> tables = new HashMap<String, Table>();
    private final Map<String, String> references = new HashMap<String, String>();
    private final Map<String, String[]> tableFields = new LinkedHashMap<String, String[]>();
    private final Map<String, DomainDef> domains = new HashMap<String, DomainDef>();

    DataModel(Connection con) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        ResultSet rs = md.getTables(null, "PUBLIC", "%", new String[] {"BASE TABLE"});
        while (rs.next())
        {
            tables.put(rs.getString("TABLE_NAME").toUpperCase(Locale.ROOT), new Table(rs.getString("TABLE_NAME")));
        }
        rs = md.getColumns(null, "PUBLIC", "%", "%");
        while (rs.next())
        {
            Table table = tables.get(rs.getString("TABLE_NAME").toUpperCase(Locale.ROOT));
            if (table != null)
            {
                String def = rs.getString("COLUMN_DEF");
                int type = rs.getInt("DATA_TYPE");
                table.columns.put(rs.getString("COLUMN_NAME").toUpperCase(Locale.ROOT), new Column(rs.getString("COLUMN_NAME"), type,
                        def == null ? null : typed(def.replaceAll("^'(.*)'$", "$1"), type)));
            }
        }
        Properties facts = new Properties();
        try (InputStream in = DataModel.class.getResourceAsStream("/schema.properties"))
        {
            facts.load(in);
        }
        catch (IOException exc)
        {
            throw new SQLException("schema.properties cannot be read", exc);
        }
        for (String key : new TreeSet<String>(facts.stringPropertyNames()))
        {
            String[] value = facts.getProperty(key).trim().split("\\s+");
            if (value.length == 2)
            {
                // a table field; its link column points back at the parent
                tableFields.put(key, value);
                references.putIfAbsent(value[0] + "." + value[1], key.substring(0, key.lastIndexOf('.')));
            }
            else
            {
                references.put(key, value[0]);
            }
        }
    }

    private static String fact(Map<String, String> facts, List<String> chain, String field)
    {
        for (String domain : chain)
        {
            String value = facts.get(domain + "." + field);
            if (value != null)
            {
                return value;
            }
        }
        return null;
    }

    static String simpleName(String className)
    {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /** The domain of that class name; IllegalArgumentException when no table holds it. */
    synchronized DomainDef domain(String name)
    {
        DomainDef domain = domains.get(name);
        if (domain != null)
        {
            return domain;
        }
        Class<? extends EntityImpl> trigger = null;
        try
        {
            trigger = Class.forName(name + "Entity").asSubclass(EntityImpl.class);
        }
        catch (ClassNotFoundException | ClassCastException exc)
        {
            // a domain without a trigger of its own
        }
        List<String> chain = new ArrayList<String>();
        chain.add(name);
        for (Class<?> c = trigger == null ? null : trigger.getSuperclass(); c != null; c = c.getSuperclass())
        {
            if (c.getName().endsWith("Entity"))
            {
                chain.add(c.getName().substring(0, c.getName().length() - "Entity".length()));
            }
        }
        List<Table> own = new ArrayList<Table>();
        for (String d : chain)
        {
            Table table = tables.get(simpleName(d).toUpperCase(Locale.ROOT));
            if (table != null)
            {
                own.add(table);
            }
        }
        if (own.isEmpty())
        {
            throw new IllegalArgumentException("No such domain: " + name);
        }
        domain = new DomainDef(name, trigger, own, chain);
        domains.put(name, domain);
        return domain;
    }

    /** Text typed by a user, or a column default, as a value of the column's type; "" is null. */
    static Object typed(Object value, int sqlType)
    {
        if (!(value instanceof String))
        {
            return value;
        }
        String text = (String) value;
        if (text.isEmpty())
        {
            return null;
        }
        switch (sqlType)
        {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                return Integer.valueOf(text);
            case Types.BIGINT:
                return Long.valueOf(text);
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
                return new BigDecimal(text);
            case Types.BOOLEAN:
                return Boolean.valueOf(text);
            case Types.TIMESTAMP:
            case Types.DATE:
                return new Date(Timestamp.valueOf(text.length() == 10 ? LocalDate.parse(text).atStartOfDay()
                        : LocalDateTime.parse(text.replace(' ', 'T'))).getTime());
            default:
                return text;
        }
    }
}
