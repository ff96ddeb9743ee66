// Stand-in for the application server that hosts this code, which cannot be had here: the context
// that triggers and wizards work in, over the record store in the H2 database.
package host;

import com.amaio.factory.GenericFactory;
import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.services.dbobjects.DbObjectService;
import com.amaio.plaant.businessFunctions.services.mail.MailService;
import com.amaio.plaant.businessFunctions.services.numseries.NumericSeriesService;
import com.amaio.plaant.businessFunctions.services.user.UserService;
import com.amaio.plaant.desk.EntityImpl;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.UniqueKey;

import host.DataModel.DomainDef;
import host.DataModel.FieldDef;
import host.DataModel.Kind;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A trigger or wizard context of one logged-in identity. It keeps one object per record key;
 * commit() calls onCreate for new records, onUpdate for changed ones and onRemove for removed ones
 * (also for records those calls create), then writes them all in one transaction.
 */
public final class Context implements TriggerContext, WizardContextClient
{
    private static final Logger LOG = Logger.getLogger(Context.class.getName());

    final Host host;
    final String login;
    private final Map<Integer, StoredRecord> records = new LinkedHashMap<Integer, StoredRecord>();
    private final List<StoredRecord> selected = new ArrayList<StoredRecord>();
    private StoredRecord wizardRecord;

    Context(Host host, String login)
    {
        this.host = host;
        this.login = login;
    }

    public Object getService(String serviceName)
    {
        if (serviceName.equals(NumericSeriesService.class.getName()))
        {
            return (NumericSeriesService) host::nextNumber;
        }
        if (serviceName.equals(UserService.class.getName()))
        {
            return (UserService) user -> new Repository(host).userInfo(user == null ? login : user.toString());
        }
        if (serviceName.equals(MailService.class.getName()))
        {
            // nothing can be sent from here: the message goes to the log
            return (MailService) (to, subject, body) -> LOG.info("MAIL to " + Arrays.toString(to) + ": " + subject + "\n" + body);
        }
        if (serviceName.equals(DbObjectService.class.getName()))
        {
            return (DbObjectService) className -> host.model.domain(className.toString());
        }
        return null;
    }

    public GenericFactory getFactory(Class<?> type)
    {
        return new GenericFactory()
        {
            public Object create(Object argument)
            {
                if (type == Domain.class)
                {
                    return host.model.domain(argument.toString());
                }
                if (type == Metadata.class)
                {
                    return new Query(argument instanceof DomainDef ? (DomainDef) argument : host.model.domain(argument.toString()), null);
                }
                if (type == ValidationException.class)
                {
                    return new ValidationException(argument.toString());
                }
                throw new IllegalArgumentException("No factory for " + type.getName());
            }

            public Object create(Class<?>[] types, Object[] arguments)
            {
                if (type == Metadata.class)
                {
                    return new Query((DomainDef) arguments[0], (String) arguments[1]);
                }
                throw new IllegalArgumentException("No factory for " + type.getName());
            }
        };
    }

    public RecordsIterator applyMetadata(Metadata metadata) throws QueryException
    {
        Query query = (Query) metadata;
        List<StoredRecord> found = new ArrayList<StoredRecord>();
        for (Integer id : query.ids(this))
        {
            found.add(load(query.domain, id));
        }
        return iterator(found);
    }

    /** Every domain can be reached here, so nothing needs adding. */
    public void addRootDomain(Domain domain)
    {
    }

    public Record create(Domain domain) throws AddException
    {
        DomainDef def = (DomainDef) domain;
        StoredRecord rec;
        try (Connection con = host.connect())
        {
            ResultSet rs = con.createStatement().executeQuery("SELECT NEXT VALUE FOR RECORD_ID");
            rs.next();
            rec = new StoredRecord(this, def, rs.getInt(1), true);
        }
        catch (SQLException exc)
        {
            throw new IllegalStateException(exc);
        }
        records.put(rec.id, rec);
        EntityImpl trigger = trigger(def);
        if (trigger != null)
        {
            trigger.onCreateLocal(rec);
        }
        return rec;
    }

    public String getLocalizedString(String key)
    {
        return key;
    }

    public UniqueKey[] getSelectedKeys()
    {
        UniqueKey[] keys = new UniqueKey[selected.size()];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = selected.get(i).getKey();
        }
        return keys;
    }

    public RecordsIterator getSelectedRecords()
    {
        return iterator(selected);
    }

    /** The wizard's own record: the fields that the wizard and the user set. */
    public Record getWizardRecord()
    {
        if (wizardRecord == null)
        {
            wizardRecord = new StoredRecord(this, null, 0, false);
        }
        return wizardRecord;
    }

    public void commit() throws ValidationException, ApplicationErrorException
    {
        Set<StoredRecord> called = Collections.newSetFromMap(new IdentityHashMap<StoredRecord, Boolean>());
        List<StoredRecord> saved = new ArrayList<StoredRecord>();
        boolean more = true;
        while (more)
        {
            more = false;
            for (StoredRecord rec : new ArrayList<StoredRecord>(records.values()))
            {
                if (called.contains(rec) || !(rec.isNew || rec.changed || rec.removed))
                {
                    continue;
                }
                called.add(rec);
                more = true;
                if (rec.isNew && rec.removed)
                {
                    records.remove(rec.id);
                    continue;
                }
                saved.add(rec);
                EntityImpl trigger = trigger(rec.def);
                if (trigger == null)
                {
                    continue;
                }
                if (rec.removed)
                {
                    trigger.onRemove(rec);
                }
                else if (rec.isNew)
                {
                    trigger.onCreate(rec);
                }
                else
                {
                    trigger.onUpdate(rec);
                }
            }
        }
        Connection con = null;
        try
        {
            con = host.connect();
            con.setAutoCommit(false);
            for (StoredRecord rec : saved)
            {
                write(con, rec);
            }
            con.commit();
        }
        catch (SQLException exc)
        {
            throw new ApplicationErrorException("The records could not be saved: " + exc.getMessage());
        }
        finally
        {
            close(con);
        }
        for (StoredRecord rec : saved)
        {
            if (rec.removed)
            {
                records.remove(rec.id);
            }
            rec.isNew = false;
            rec.changed = false;
        }
    }

    private static void close(Connection con)
    {
        try
        {
            if (con != null)
            {
                // after a failed write nothing of it stays
                con.rollback();
                con.close();
            }
        }
        catch (SQLException exc)
        {
            LOG.warning(exc.toString());
        }
    }

    private void write(Connection con, StoredRecord rec) throws SQLException
    {
        for (DataModel.Table table : rec.def.tables)
        {
            List<FieldDef> columns = new ArrayList<FieldDef>();
            for (FieldDef f : rec.def.fields())
            {
                if (f.table == table)
                {
                    columns.add(f);
                }
            }
            boolean className = rec.isNew && table.has("CLASSNAME");
            StringBuilder sql = new StringBuilder();
            if (rec.removed)
            {
                sql.append("DELETE FROM \"").append(table.name).append("\" WHERE ID = ?");
                columns.clear();
            }
            else if (rec.isNew)
            {
                sql.append("INSERT INTO \"").append(table.name).append("\" (").append(className ? "CLASSNAME, " : "");
                for (FieldDef f : columns)
                {
                    sql.append('"').append(f.name).append("\", ");
                }
                sql.append("ID) VALUES (").append("?, ".repeat(columns.size() + (className ? 1 : 0))).append("?)");
            }
            else if (!columns.isEmpty())
            {
                sql.append("UPDATE \"").append(table.name).append("\" SET ");
                for (FieldDef f : columns)
                {
                    sql.append('"').append(f.name).append("\" = ?, ");
                }
                sql.setLength(sql.length() - 2);
                sql.append(" WHERE ID = ?");
            }
            else
            {
                continue;
            }
            PreparedStatement ps = con.prepareStatement(sql.toString());
            int i = 1;
            if (className)
            {
                ps.setString(i++, rec.def.name);
            }
            for (FieldDef f : columns)
            {
                Object value = rec.values.get(f.name);
                if (value instanceof FileValue)
                {
                    ps.setBytes(i++, ((FileValue) value).encode());
                }
                else
                {
                    ps.setObject(i++, value);
                }
            }
            ps.setInt(i, rec.id);
            ps.executeUpdate();
        }
    }

    /** The record of that id, loaded as the domain its row names; null when there is none. */
    public StoredRecord load(DomainDef def, Integer id)
    {
        if (id == null)
        {
            return null;
        }
        StoredRecord rec = records.get(id);
        if (rec != null)
        {
            return rec;
        }
        try (Connection con = host.connect())
        {
            if (def.base().has("CLASSNAME"))
            {
                PreparedStatement ps = con.prepareStatement("SELECT CLASSNAME FROM \"" + def.base().name + "\" WHERE ID = ?");
                ps.setInt(1, id);
                ResultSet rs = ps.executeQuery();
                if (!rs.next())
                {
                    return null;
                }
                def = rs.getString(1) == null ? def : host.model.domain(rs.getString(1));
            }
            PreparedStatement ps = con.prepareStatement("SELECT * FROM " + def.view() + " d WHERE ID = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            rec = new StoredRecord(this, def, id, false);
            for (FieldDef f : def.fields())
            {
                if (f.kind == Kind.BINARY)
                {
                    rec.values.put(f.name, FileValue.decode(rs.getBytes(f.name)));
                }
                else if (f.kind != Kind.TABLE)
                {
                    Object value = rs.getObject(f.name);
                    rec.values.put(f.name, value instanceof Timestamp ? new Date(((Timestamp) value).getTime()) : value);
                }
            }
        }
        catch (SQLException exc)
        {
            throw new IllegalStateException(exc);
        }
        records.put(id, rec);
        return rec;
    }

    /** The rows of a table field: those whose link column holds the parent's id. */
    List<StoredRecord> children(StoredRecord parent, FieldDef field, List<Integer> added)
    {
        DomainDef child = host.model.domain(field.target);
        FieldDef link = child.field(field.link);
        Set<Integer> ids = new LinkedHashSet<Integer>();
        if (!parent.isNew)
        {
            try (Connection con = host.connect())
            {
                PreparedStatement ps = con.prepareStatement("SELECT ID FROM \"" + link.table.name + "\" WHERE \"" + link.name + "\" = ? ORDER BY ID");
                ps.setInt(1, parent.id);
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    ids.add(rs.getInt(1));
                }
            }
            catch (SQLException exc)
            {
                throw new IllegalStateException(exc);
            }
        }
        ids.addAll(added);
        List<StoredRecord> rows = new ArrayList<StoredRecord>();
        for (Integer id : ids)
        {
            StoredRecord rec = load(child, id);
            if (rec != null && !rec.removed && parent.id.equals(rec.values.get(link.name)))
            {
                rows.add(rec);
            }
        }
        return rows;
    }

    /** Selects records for a wizard; IllegalArgumentException for one that does not exist. */
    public void select(DomainDef def, List<Integer> ids)
    {
        for (Integer id : ids)
        {
            selected.add(existing(def, id));
        }
    }

    StoredRecord existing(DomainDef def, Integer id)
    {
        StoredRecord rec = load(def, id);
        if (rec == null)
        {
            throw new IllegalArgumentException("No such record: " + def.name + ":" + id);
        }
        return rec;
    }

    /** Marks a record for removal at the next commit. */
    public void remove(StoredRecord rec)
    {
        rec.removed = true;
    }

    /** A new trigger of the domain, with this context handed to it; null for a domain without one. */
    EntityImpl trigger(DomainDef def)
    {
        if (def == null || def.trigger == null)
        {
            return null;
        }
        try
        {
            EntityImpl trigger = def.trigger.getDeclaredConstructor().newInstance();
            trigger.setTriggerContext(this);
            return trigger;
        }
        catch (ReflectiveOperationException exc)
        {
            throw new IllegalStateException(exc);
        }
    }

    static RecordsIterator iterator(List<? extends Record> list)
    {
        return new RecordsIterator()
        {
            private int next;

            public boolean hasMoreRecords()
            {
                return next < list.size();
            }

            public Record nextRecord()
            {
                return list.get(next++);
            }

            public int getRecordsCount()
            {
                return list.size();
            }
        };
    }
}
