/*
 * Tests that the user and role desks write through to the host repository. Creating, updating and
 * deleting a UsersAdministration record sets the identity, its roles and its security properties;
 * creating or deleting a DroleUser record adds or drops a repository role. Roles and
 * business-function rights are attached as CRoleUser and CsecurityBF child records made by child
 * and added to the user with the += field syntax. Further cases cover who may grant systemadmin,
 * which identities cannot be removed, and how role values are stored.
 */
package cz.norbebex.core.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;

import cz.norbebex.core.HostTestBase;

import host.Repository;

import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** A13 the user desk and A14 the role desk, which both write to the repository. */
class UsersAndRolesTest extends HostTestBase
{
    private static final String USERS = "cz.norbebex.core.basic.UsersAdministration";
    private static final String ROLES = "cz.norbebex.core.list.DroleUser";

    /**
     * Creates a one-field record of the domain and returns its id, ready to add to a user's
     * collection field.
     */
    private String child(String domain, String field, String value) throws Exception
    {
        return id(desk("create", domain, field + "=" + value));
    }

    @Test
    void theUserDeskMakesAndSetsTheIdentity() throws Exception
    {
        // The role is made on the role desk first, so the repository knows knihovnik before a user
        // is given it.
        desk("create", ROLES, "value=knihovnik");
        String role = child("cz.norbebex.core.part.CRoleUser", "CRoleUser", "knihovnik");
        String bf = child("cz.norbebex.core.part.CsecurityBF", "CsecurityBF", "data001");
        String jana = id(desk("create", USERS, "login=jana", "name=Jana", "surname=Nová", "email=jana@example.org",
                "zarazeniUser=odd1", "roleUser+=" + role, "securityBF+=" + bf));

        // The identity's roles hold knihovnik, and its properties mirror the desk fields, with
        // surname and email under the platform's identity keys.
        Repository repository = new Repository(host);
        assertEquals(Set.of("knihovnik"), repository.getIdentityRoles("jana"));
        Properties props = repository.getIdentityProperties("jana");
        assertEquals("knihovnik", props.getProperty("cz.norbebex.relief.security.roles"));
        assertEquals("data001", props.getProperty("cz.norbebex.relief.security.bf"));
        assertEquals("odd1", props.getProperty("cz.norbebex.relief.security.zarazeni"));
        assertEquals("Nová", props.getProperty("com.amaio.security.identity.last_name"));
        assertEquals("jana@example.org", props.getProperty("com.amaio.security.identity.email"));

        String bf2 = child("cz.norbebex.core.part.CsecurityBF", "CsecurityBF", "data003");
        // Adding data003 joins the rights with a semicolon in insertion order, giving
        // data001;data003, while zarazeni is overwritten with odd2.
        desk("update", USERS, jana, "securityBF+=" + bf2, "zarazeniUser=odd2");
        props = repository.getIdentityProperties("jana");
        assertEquals("data001;data003", props.getProperty("cz.norbebex.relief.security.bf"));
        assertEquals("odd2", props.getProperty("cz.norbebex.relief.security.zarazeni"));
        // login is read-only once created and updating it is refused; a second record with the
        // same login fails validation.
        assertTrue(desk("show", USERS, jana).contains(" login(ro)=jana "));
        assertThrows(UpdateException.class, () -> desk("update", USERS, jana, "login=eva"));

        assertThrows(ValidationException.class, () -> desk("create", USERS, "login=jana"));
        // Deleting the desk record also removes the identity.
        desk("delete", USERS, jana);
        assertFalse(repository.identityExists("jana"));
    }

    @Test
    void onlyASystemAdministratorGivesTheSystemAdministratorRole() throws Exception
    {
        desk("create", ROLES, "value=systemadmin");
        user("spravce", "cz.norbebex.relief.security.roles", "appadmin");
        String admins = child("cz.norbebex.core.part.CRoleUser", "CRoleUser", "systemadmin");
        // spravce has only appadmin, so granting systemadmin is refused and eva ends with no roles
        // property and no systemadmin role.
        assertThrows(ValidationException.class, () -> deskAs("spravce", "create", USERS, "login=eva", "roleUser+=" + admins));
        assertEquals("", new Repository(host).getIdentityProperties("eva").getProperty("cz.norbebex.relief.security.roles", ""));
        assertFalse(new Repository(host).getIdentityRoles("eva").contains("systemadmin"));

        // A role the role desk never created is refused even for admin, while admin may grant
        // systemadmin.
        String unknownRole = child("cz.norbebex.core.part.CRoleUser", "CRoleUser", "neznama");
        assertThrows(ValidationException.class, () -> desk("create", USERS, "login=ivo", "roleUser+=" + unknownRole));
        desk("create", USERS, "login=ema", "roleUser+=" + admins);
        assertEquals("systemadmin", new Repository(host).getIdentityProperties("ema").getProperty("cz.norbebex.relief.security.roles"));
    }

    @Test
    void neitherAdminNorOneselfCanBeRemoved() throws Exception
    {
        desk("create", ROLES, "value=systemadmin");
        String admins = child("cz.norbebex.core.part.CRoleUser", "CRoleUser", "systemadmin");
        String eva = id(desk("create", USERS, "login=eva", "roleUser+=" + admins));
        // eva is a systemadmin; ReloadUsers gives the admin identity a desk record so it can be
        // found by login and targeted.
        desk("wizard", "cz.norbebex.core.bf.ReloadUsers");
        String admin = id(deskAs("eva", "list", USERS, "login = 'admin'"));

        // A system administrator still cannot delete the admin record or her own, and eva's
        // identity remains.
        assertThrows(DeleteException.class, () -> deskAs("eva", "delete", USERS, admin));
        assertThrows(DeleteException.class, () -> deskAs("eva", "delete", USERS, eva));
        assertTrue(new Repository(host).identityExists("eva"));
    }

    @Test
    void theRoleDeskCreatesAndRemovesRepositoryRoles() throws Exception
    {
        String role = desk("create", ROLES, "value=Knihovnik", "cz=Knihovník");
        // Role values are stored in lower case and read-only: Knihovnik becomes knihovnik, and the
        // role is added to the repository.
        assertTrue(role.contains(" value(ro)=knihovnik "), role);
        assertTrue(new Repository(host).getAllRoles().contains("knihovnik"));

        // The value Admin fails validation, a second knihovnik is refused on add, and changing a
        // role's value is refused.
        assertThrows(ValidationException.class, () -> desk("create", ROLES, "value=Admin"));
        assertThrows(AddException.class, () -> desk("create", ROLES, "value=knihovnik"));
        assertThrows(UpdateException.class, () -> desk("update", ROLES, id(role), "value=ctenar"));

        // Deleting the record removes the role from the repository.
        desk("delete", ROLES, id(role));
        assertFalse(new Repository(host).getAllRoles().contains("knihovnik"));
    }
}
