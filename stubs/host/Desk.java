// Stand-in for the application server that hosts this code, which cannot be had here: the desk, a
// terminal front end that does the host's part for a person at a terminal (stubs/desk starts it).
package host;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.businessFunctions.WizardModel;
import com.amaio.plaant.dbdef.DbListI;
import com.amaio.plaant.dbdef.ListValue;
import com.amaio.plaant.desk.EntityImpl;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.NoSuchFieldException;

import host.DataModel.DomainDef;

import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * desk [--db PATH] [--user LOGIN] COMMAND ...
 *
 *   list DOMAIN [WHERE]        the records (WHERE: an SQL condition), one line a record
 *   show DOMAIN ID             one record
 *   create DOMAIN f=v ...      a new record
 *   update DOMAIN ID f=v ...   changes a record
 *   delete DOMAIN ID           removes a record
 *   wizard CLASS [--select DOMAIN:ID[,ID...]] [--panel NAME] [f=v ...]
 *                              runs a business function on the selected records
 *   combo DOMAIN [LOCALE] [--alphabetize]
 *                              the choices of a list's combo box
 *
 * Field values: text turned into the column's type ("" is null); rX=ID sets a reference, tX+=ID
 * adds a child to a table field, bX=@FILE attaches a file and bX= removes it. A refused action
 * prints "ERROR: message" and exits 1.
 */
public final class Desk
{
    private final Context ctx;
    private final PrintStream out;

    public Desk(Context ctx, PrintStream out)
    {
        this.ctx = ctx;
        this.out = out;
    }

    public static void main(String[] args) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList(args));
        String db = option(command, "--db", "target/desk/db");
        String user = option(command, "--user", "admin");
        try
        {
            Host host = Host.open("file:" + Path.of(db).toAbsolutePath());
            if (!new Repository(host).identityExists(user))
            {
                throw new IllegalArgumentException("No such user: " + user);
            }
            new Desk(host.login(user), System.out).run(command);
        }
        catch (ApplicationErrorException | WizardException | QueryException | IllegalArgumentException | NoSuchFieldException exc)
        {
            System.out.println("ERROR: " + exc.getMessage());
            System.exit(1);
        }
        catch (ValidationException exc)
        {
            System.out.println("ERROR: " + message(exc));
            System.exit(1);
        }
        System.exit(0);
    }

    /** The message of a refused save with the message of each field at fault. */
    static String message(ValidationException exc)
    {
        StringBuilder text = new StringBuilder(exc.getMessage());
        for (Map.Entry<String, String> field : exc.getFieldMessages().entrySet())
        {
            text.append(" [").append(field.getKey()).append(": ").append(field.getValue()).append(']');
        }
        return text.toString();
    }

    private static String option(List<String> args, String name, String otherwise)
    {
        int at = args.indexOf(name);
        if (at < 0 || at + 1 >= args.size())
        {
            return otherwise;
        }
        args.remove(at);
        return args.remove(at);
    }

    /** Runs one command; a refused action throws the refusal. */
    public void run(List<String> args) throws Exception
    {
        if (args.size() < 2)
        {
            throw new IllegalArgumentException("Usage: desk [--db PATH] [--user LOGIN] list|show|create|update|delete|wizard|combo ...");
        }
        List<String> rest = args.subList(2, args.size());
        switch (args.get(0))
        {
            case "list":
                DomainDef domain = domain(args.get(1));
                for (Integer id : new Query(domain, rest.isEmpty() ? null : rest.get(0)).ids(ctx))
                {
                    show(ctx.load(domain, id));
                }
                break;
            case "show":
                show(existing(args.get(1), rest.get(0)));
                break;
            case "create":
                StoredRecord created = (StoredRecord) ctx.create(domain(args.get(1)));
                assign(created, rest, false);
                ctx.commit();
                show(created);
                break;
            case "update":
                StoredRecord changed = existing(args.get(1), rest.get(0));
                if (!show(changed, false) || "true".equals(changed.getAnnotation("readonly.security")))
                {
                    throw new UpdateException("The record " + changed.getKey() + " is read-only.");
                }
                assign(changed, rest.subList(1, rest.size()), true);
                ctx.commit();
                show(changed);
                break;
            case "delete":
                StoredRecord removed = existing(args.get(1), rest.get(0));
                show(removed, false);
                if ("true".equals(removed.getAnnotation("removeForbidden.security")))
                {
                    throw new DeleteException("The record " + removed.getKey() + " may not be removed.");
                }
                ctx.remove(removed);
                ctx.commit();
                out.println("deleted " + removed.getKey());
                break;
            case "wizard":
                wizard(args.get(1), rest);
                break;
            case "combo":
                combo(args.get(1), rest);
                break;
            default:
                throw new IllegalArgumentException("Unknown command: " + args.get(0));
        }
    }

    private DomainDef domain(String name)
    {
        return ctx.host.model.domain(name);
    }

    private StoredRecord existing(String domain, String id)
    {
        return ctx.existing(domain(domain), Integer.valueOf(id));
    }

    private void show(StoredRecord rec)
    {
        show(rec, true);
    }

    /** Calls onGetRecord and prints the record unless it is hidden; tells whether it is visible. */
    private boolean show(StoredRecord rec, boolean print)
    {
        EntityImpl trigger = ctx.trigger(rec.def);
        if (trigger != null)
        {
            trigger.onGetRecord(rec);
        }
        boolean visible = !"true".equals(rec.getAnnotation("hidden.security"));
        if (visible && print)
        {
            out.println(rec);
        }
        return visible;
    }

    private void assign(StoredRecord rec, List<String> values, boolean update) throws UpdateException
    {
        for (String value : values)
        {
            int eq = value.indexOf('=');
            if (eq < 1)
            {
                throw new IllegalArgumentException("Expected field=value: " + value);
            }
            String name = value.substring(0, eq).replaceAll("\\+$", "");
            String text = value.substring(eq + 1);
            RecordField field = rec.getField(name);
            if (update && (field.isReadOnly() || field.isHidden()))
            {
                throw new UpdateException("The field " + name + " is read-only.");
            }
            switch (field.def.kind)
            {
                case TABLE:
                    field.addKey(existing(field.def.target, text).getKey());
                    break;
                case REFERENCE:
                    field.setKey(text.isEmpty() ? null : existing(field.def.target, text).getKey());
                    break;
                case BINARY:
                    field.setValue(text.isEmpty() ? FileValue.deleted() : FileValue.of(Path.of(text.replaceFirst("^@", ""))));
                    break;
                default:
                    field.setValue(DataModel.typed(text, field.def.column.sqlType));
            }
        }
    }

    private void wizard(String className, List<String> args) throws Exception
    {
        WizardModel wizard;
        try
        {
            wizard = Class.forName(className).asSubclass(WizardModel.class).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException exc)
        {
            throw new IllegalArgumentException("No such business function: " + className);
        }
        List<String> fields = new ArrayList<String>(args);
        String panel = option(fields, "--panel", className.substring(className.lastIndexOf('.') + 1) + "Panel1");
        String selection = option(fields, "--select", null);
        if (selection != null)
        {
            String[] domainAndIds = selection.split(":", 2);
            List<Integer> ids = new ArrayList<Integer>();
            for (String id : domainAndIds[1].split(","))
            {
                ids.add(Integer.valueOf(id.trim()));
            }
            ctx.select(domain(domainAndIds[0]), ids);
        }
        wizard.setWizardContext(ctx);
        print(wizard.startWizard());
        for (String field : fields)
        {
            int eq = field.indexOf('=');
            if (eq < 1)
            {
                throw new IllegalArgumentException("Expected field=value: " + field);
            }
            ctx.getWizardRecord().getSimpleField(field.substring(0, eq)).setValue(guess(field.substring(eq + 1)));
        }
        print(wizard.panelLeave(panel));
        print(wizard.runBusinessMethod());
    }

    /** A wizard field's text as true/false, a yyyy-MM-dd date or text; "" is null. */
    static Object guess(String text)
    {
        if (text.isEmpty())
        {
            return null;
        }
        if (text.equals("true") || text.equals("false"))
        {
            return Boolean.valueOf(text);
        }
        if (text.matches("\\d{4}-\\d\\d-\\d\\d"))
        {
            return DataModel.typed(text, Types.DATE);
        }
        return text;
    }

    private void print(WizardMessage message)
    {
        if (message != null)
        {
            for (String line : message.getLines())
            {
                out.println(line);
            }
        }
    }

    private void combo(String domainName, List<String> args)
    {
        EntityImpl trigger = ctx.trigger(domain(domainName));
        if (!(trigger instanceof DbListI))
        {
            throw new IllegalArgumentException(domainName + " is not a list.");
        }
        DbListI list = (DbListI) trigger;
        List<String> rest = new ArrayList<String>(args);
        list.setName(domainName);
        list.setAlphabetize(rest.remove("--alphabetize"));
        for (Object choice : list.getLocalizedList(new Locale(rest.isEmpty() ? "cs" : rest.get(0))))
        {
            out.println(choice instanceof ListValue ? ((ListValue) choice).getValue() + "=" + ((ListValue) choice).getLabel() : choice);
        }
    }
}
