// Stand-in for the application server that hosts this code, which cannot be had here: the users
// and roles repository, kept in the same H2 database.
package host;

import com.amaio.plaant.businessFunctions.services.user.UserInfo;
import com.amaio.repository.RepositoryAdministrator;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.SecurityAdministrator;
import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Identities with passwords, roles, properties and named property texts, and the roles. A new
 * database holds the role admin and the identity admin in it, a system administrator.
 */
public final class Repository implements RepositoryHandler, RepositoryAdministrator
{
    private final Host host;

    public Repository(Host host)
    {
        this.host = host;
    }

    public RepositoryAdministrator getRepositoryAdministrator()
    {
        return this;
    }

    public SecurityAdministrator getSecurityAdministrator()
    {
        return this;
    }

    /** Each call works on its own connection, so a session holds nothing to release. */
    public void close()
    {
    }

    private int update(String sql, Object... params)
    {
        try (Connection con = host.connect())
        {
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
            {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
        catch (SQLException exc)
        {
            throw new IllegalStateException(exc);
        }
    }

    private List<String> strings(String sql, Object... params)
    {
        try (Connection con = host.connect())
        {
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
            {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            List<String> found = new ArrayList<String>();
            while (rs.next())
            {
                found.add(rs.getString(1));
            }
            return found;
        }
        catch (SQLException exc)
        {
            throw new IllegalStateException(exc);
        }
    }

    private void requireUser(String login) throws NoSuchUserException
    {
        if (!identityExists(login))
        {
            throw new NoSuchUserException("No such user: " + login);
        }
    }

    private void requireRole(String role) throws NoSuchRoleException
    {
        if (strings("SELECT NAME FROM REPO_ROLE WHERE NAME = ?", role).isEmpty())
        {
            throw new NoSuchRoleException("No such role: " + role);
        }
    }

    public boolean identityExists(String login)
    {
        return !strings("SELECT LOGIN FROM REPO_IDENTITY WHERE LOGIN = ?", login).isEmpty();
    }

    public Set<String> getAllIdentities()
    {
        return new LinkedHashSet<String>(strings("SELECT LOGIN FROM REPO_IDENTITY ORDER BY LOGIN"));
    }

    public void createIdentity(String login, String password, String role) throws NoSuchRoleException
    {
        requireRole(role);
        if (identityExists(login))
        {
            throw new IllegalStateException("The user " + login + " exists.");
        }
        update("INSERT INTO REPO_IDENTITY (LOGIN, PASSWORD) VALUES (?, ?)", login, password);
        update("INSERT INTO REPO_IDENTITY_ROLE (LOGIN, ROLE) VALUES (?, ?)", login, role);
    }

    public void removeIdentity(String login)
    {
        update("DELETE FROM REPO_IDENTITY WHERE LOGIN = ?", login);
    }

    public Properties getIdentityProperties(String login) throws NoSuchUserException
    {
        requireUser(login);
        Properties properties = new Properties();
        try (Connection con = host.connect())
        {
            PreparedStatement ps = con.prepareStatement("SELECT NAME, VALUE FROM REPO_PROPERTY WHERE LOGIN = ?");
            ps.setString(1, login);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                properties.setProperty(rs.getString(1), rs.getString(2));
            }
        }
        catch (SQLException exc)
        {
            throw new IllegalStateException(exc);
        }
        return properties;
    }

    public void setIdentityProperties(String login, Properties properties) throws NoSuchUserException
    {
        requireUser(login);
        update("DELETE FROM REPO_PROPERTY WHERE LOGIN = ?", login);
        for (String name : properties.stringPropertyNames())
        {
            update("INSERT INTO REPO_PROPERTY (LOGIN, NAME, VALUE) VALUES (?, ?, ?)", login, name, properties.getProperty(name));
        }
    }

    public Set<String> getIdentityRoles(String login) throws NoSuchUserException
    {
        requireUser(login);
        return new LinkedHashSet<String>(strings("SELECT ROLE FROM REPO_IDENTITY_ROLE WHERE LOGIN = ? ORDER BY ROLE", login));
    }

    public void addRoleToIdentity(String login, String role) throws NoSuchUserException, NoSuchRoleException
    {
        requireUser(login);
        requireRole(role);
        update("MERGE INTO REPO_IDENTITY_ROLE (LOGIN, ROLE) KEY (LOGIN, ROLE) VALUES (?, ?)", login, role);
    }

    public void removeRoleFromIdentity(String login, String role) throws NoSuchUserException, NoSuchRoleException
    {
        requireUser(login);
        requireRole(role);
        update("DELETE FROM REPO_IDENTITY_ROLE WHERE LOGIN = ? AND ROLE = ?", login, role);
    }

    public Set<String> getAllRoles()
    {
        return new LinkedHashSet<String>(strings("SELECT NAME FROM REPO_ROLE ORDER BY NAME"));
    }

    public void createRole(String role, boolean system)
    {
        if (getAllRoles().contains(role))
        {
            throw new IllegalStateException("The role " + role + " exists.");
        }
        update("INSERT INTO REPO_ROLE (NAME) VALUES (?)", role);
    }

    public void removeRole(String role) throws NoSuchRoleException
    {
        requireRole(role);
        update("DELETE FROM REPO_ROLE WHERE NAME = ?", role);
    }

    public Reader getIdentityPropsReader(String login, String name) throws NoSuchUserException
    {
        requireUser(login);
        List<String> text = strings("SELECT TEXT FROM REPO_TEXT WHERE LOGIN = ? AND NAME = ?", login, name);
        return new StringReader(text.isEmpty() ? "" : text.get(0));
    }

    /** A writer whose text replaces the named text when it is closed. */
    public Writer getIdentityPropsWriter(String login, String name) throws NoSuchUserException
    {
        requireUser(login);
        return new StringWriter()
        {
            @Override
            public void close() throws IOException
            {
                try
                {
                    update("MERGE INTO REPO_TEXT (LOGIN, NAME, TEXT) KEY (LOGIN, NAME) VALUES (?, ?, ?)", login, name, toString());
                }
                catch (IllegalStateException exc)
                {
                    throw new IOException(exc.getCause());
                }
            }
        };
    }

    public void setPassword(String login, String password) throws NoSuchUserException
    {
        if (update("UPDATE REPO_IDENTITY SET PASSWORD = ? WHERE LOGIN = ?", password, login) == 0)
        {
            throw new NoSuchUserException("No such user: " + login);
        }
    }

    /** What the user service tells of an identity; an unknown one has no properties and no roles. */
    UserInfo userInfo(String login)
    {
        Properties properties;
        List<String> roles;
        try
        {
            properties = getIdentityProperties(login);
            roles = new ArrayList<String>(getIdentityRoles(login));
        }
        catch (NoSuchUserException exc)
        {
            properties = new Properties();
            roles = new ArrayList<String>();
        }
        Properties props = properties;
        List<String> userRoles = roles;
        return new UserInfo()
        {
            public String getLoginName()
            {
                return login;
            }

            public Properties getProperties()
            {
                return props;
            }

            public List<String> getRoles()
            {
                return userRoles;
            }

            public String getFirstName()
            {
                return props.getProperty("com.amaio.security.identity.first_name");
            }

            public String getLastName()
            {
                return props.getProperty("com.amaio.security.identity.last_name");
            }
        };
    }
}
