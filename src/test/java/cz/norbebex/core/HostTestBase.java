package cz.norbebex.core;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.caches.CacheKategorieCtenare;
import cz.norbebex.core.caches.CacheKategorieExemplare;

import host.Desk;
import host.Host;
import host.Repository;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test on a new in-memory database, driven the way the desk drives the code: desk commands
 * run as a logged-in user through the host stand-in, the real triggers and business functions.
 */
public abstract class HostTestBase
{
    protected Host host;

    @BeforeEach
    void openDatabase() throws Exception
    {
        host = Host.open("mem:" + UUID.randomUUID());
        reloadCaches();
    }

    protected static void reloadCaches()
    {
        CacheCoreSetting.reloadSettings();
        CacheKategorieCtenare.reloadCache();
        CacheKategorieExemplare.reloadCache();
    }

    /** Runs a desk command as admin and returns what it prints. */
    protected String desk(String... command) throws Exception
    {
        return deskAs("admin", command);
    }

    protected String deskAs(String login, String... command) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Desk(host.login(login), new PrintStream(out, true, StandardCharsets.UTF_8)).run(Arrays.asList(command));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The id of the record a create printed: its key is the first word. */
    protected static String id(String printed)
    {
        return printed.substring(printed.indexOf(':') + 1, printed.indexOf(' '));
    }

    /** Sets settings (name, value, name, value ...) and reloads the settings cache. */
    protected void settings(String... nameValues) throws Exception
    {
        try (Connection con = host.connect())
        {
            for (int i = 0; i < nameValues.length; i += 2)
            {
                PreparedStatement up = con.prepareStatement("UPDATE CONFIG SET PARVALUE = ? WHERE PARNAME = ?");
                up.setString(1, nameValues[i + 1]);
                up.setString(2, nameValues[i]);
                if (up.executeUpdate() == 0)
                {
                    PreparedStatement in = con.prepareStatement("INSERT INTO CONFIG (ID, PARNAME, PARVALUE) VALUES (NEXT VALUE FOR RECORD_ID, ?, ?)");
                    in.setString(1, nameValues[i]);
                    in.setString(2, nameValues[i + 1]);
                    in.executeUpdate();
                }
            }
        }
        CacheCoreSetting.reloadSettings();
    }

    /** An identity with these properties (name, value ...), as an administrator would give them. */
    protected void user(String login, String... properties) throws Exception
    {
        Repository repository = new Repository(host);
        if (!repository.identityExists(login))
        {
            repository.createIdentity(login, login, "admin");
        }
        Properties props = repository.getIdentityProperties(login);
        for (int i = 0; i < properties.length; i += 2)
        {
            props.setProperty(properties[i], properties[i + 1]);
        }
        repository.setIdentityProperties(login, props);
    }

    /** The first column of the first row a query gives. */
    protected Object sql(String query, Object... params) throws Exception
    {
        try (Connection con = host.connect())
        {
            PreparedStatement ps = con.prepareStatement(query);
            for (int i = 0; i < params.length; i++)
            {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
