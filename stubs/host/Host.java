// Stand-in for the application server that hosts this code, which cannot be had here: the
// database in use, shared by the record store, the repository, the services and the JNDI data
// source that DirectConnection looks up.
package host;

import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.businessFunctions.services.ServiceException;
import com.amaio.plaant.dbdef.DbObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/** The H2 database in use, created with the schema when new, and its data model. */
public final class Host
{
    private static Host current;

    private final JdbcDataSource dataSource = new JdbcDataSource();
    final DataModel model;

    private Host(String location) throws SQLException
    {
        dataSource.setURL("jdbc:h2:" + location + ";NON_KEYWORDS=VALUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
                + (location.startsWith("mem:") ? ";DB_CLOSE_DELAY=-1" : ""));
        try (Connection con = connect(); Statement st = con.createStatement())
        {
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'");
            rs.next();
            if (rs.getInt(1) == 0)
            {
                st.execute("RUNSCRIPT FROM 'classpath:/schema.sql' CHARSET 'UTF-8'");
                st.execute("RUNSCRIPT FROM 'classpath:/host/host.sql' CHARSET 'UTF-8'");
            }
            model = new DataModel(con);
        }
    }

    /**
     * Opens the database at an H2 location ("mem:NAME", or "file:" and an absolute path) and makes
     * it the one in use.
     */
    public static Host open(String location) throws SQLException
    {
        current = new Host(location);
        return current;
    }

    public static Host current()
    {
        if (current == null)
        {
            throw new IllegalStateException("No database is open.");
        }
        return current;
    }

    public DataSource dataSource()
    {
        return dataSource;
    }

    public Connection connect() throws SQLException
    {
        return dataSource.getConnection();
    }

    /** A context for the identity LOGIN, as the desk and the wizards work in. */
    public Context login(String login)
    {
        return new Context(this, login);
    }

    /** The next number of a named series, as text; the series is created on first use. */
    String nextNumber(Object serieName) throws ServiceException
    {
        if (serieName == null || "".equals(serieName))
        {
            throw new ServiceException("A numeric series needs a name.");
        }
        try (Connection con = connect())
        {
            con.setAutoCommit(false);
            PreparedStatement up = con.prepareStatement("UPDATE NUMSERIES SET LAST = LAST + 1 WHERE NAME = ?");
            up.setString(1, serieName.toString());
            if (up.executeUpdate() == 0)
            {
                PreparedStatement in = con.prepareStatement("INSERT INTO NUMSERIES (NAME, LAST) VALUES (?, 1)");
                in.setString(1, serieName.toString());
                in.executeUpdate();
            }
            PreparedStatement sel = con.prepareStatement("SELECT LAST FROM NUMSERIES WHERE NAME = ?");
            sel.setString(1, serieName.toString());
            ResultSet rs = sel.executeQuery();
            rs.next();
            String next = rs.getString(1);
            con.commit();
            return next;
        }
        catch (SQLException exc)
        {
            throw new ServiceException(exc.getMessage());
        }
    }

    /** The host's view of the data model; localized strings are the keys themselves. */
    public DbBrowser browser()
    {
        return new DbBrowser()
        {
            public DbObject findObject(String className)
            {
                return model.domain(className);
            }

            public String getLocalizedString(Locale locale, String key)
            {
                return key;
            }
        };
    }
}
