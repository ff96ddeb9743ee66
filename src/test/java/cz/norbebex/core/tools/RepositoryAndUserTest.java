/*
 * Checks, against the host that HostTestBase sets up, that ReliefRepositoryWorker creates
 * identities and writes their properties, and that ReliefUser reads a logged-in identity's name,
 * roles, property lists and checks from its context. The first test builds its user through the
 * worker and reads the result back through SQL and Repository. The second builds its user through
 * the base class's user helper and reads it only through ReliefUser.
 */
package cz.norbebex.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.WizardContextClient;

import cz.norbebex.core.HostTestBase;

import host.Repository;

import java.util.List;

import org.junit.jupiter.api.Test;

/** C36 ReliefRepositoryWorker and C38 ReliefUser. */
class RepositoryAndUserTest extends HostTestBase
{
    @Test
    void repositoryWorkerCreatesUsersAndSetsTheirProperties() throws Exception
    {
        assertTrue(ReliefRepositoryWorker.isUserExist("admin"));
        assertFalse(ReliefRepositoryWorker.isUserExist("eva"));
        // An unknown role name makes creation fail with false, and the next line proves that no
        // identity was left behind.
        assertFalse(ReliefRepositoryWorker.createNewUser("eva", "heslo", "neznama"));
        assertFalse(ReliefRepositoryWorker.isUserExist("eva"));
        assertTrue(ReliefRepositoryWorker.createNewUser("eva", "heslo", "admin"));
        // A login that already exists throws IllegalStateException instead of returning false.
        assertThrows(IllegalStateException.class, () -> ReliefRepositoryWorker.createNewUser("eva", "jine", "admin"));
        // The password is stored exactly as given.
        assertEquals("heslo", sql("SELECT PASSWORD FROM REPO_IDENTITY WHERE LOGIN = 'eva'"));

        assertTrue(ReliefRepositoryWorker.setUserProperty("eva", "cz.norbebex.relief.security.bf", "data001"));
        assertTrue(ReliefRepositoryWorker.setUserProperty("eva", "com.amaio.security.identity.email", "eva@example.org"));
        assertEquals("data001", new Repository(host).getIdentityProperties("eva").getProperty("cz.norbebex.relief.security.bf"));
        // An unknown login gives false.
        assertFalse(ReliefRepositoryWorker.setUserProperty("ivo", "x", "y"));
        // A null value throws NullPointerException rather than being stored or skipped.
        assertThrows(NullPointerException.class, () -> ReliefRepositoryWorker.setUserProperty("eva", "x", null));
    }

    @Test
    void reliefUserTellsWhoIsLoggedInAndWhatTheyMayDo() throws Exception
    {
        user("eva", "com.amaio.security.identity.first_name", "Eva", "com.amaio.security.identity.last_name", "Malá",
                "cz.norbebex.relief.security.roles", "appadmin;superreader", "cz.norbebex.relief.security.bf", "data001;sys002",
                "cz.norbebex.relief.security.zarazeni", "odd1");
        ReliefUser eva = new ReliefUser((TriggerContext) host.login("eva"));
        assertEquals("eva", eva.getLogin());
        assertEquals("Malá Eva", eva.getRealName());
        // Roles come from the host's role list, not from the roles property; getKompetence below
        // returns that property unchanged.
        assertEquals(List.of("admin"), eva.getRoles());
        assertEquals("admin", eva.getFirstRole());
        assertTrue(eva.hasUserRole("admin"));
        // Role names match exactly, not by prefix.
        assertFalse(eva.hasUserRole("adm"));
        assertTrue(eva.isApplicationAdmin() && eva.isSuperReader());
        assertFalse(eva.isSystemAdmin() || eva.isCorrector() || eva.isOnlyReader());
        // A code matches only as a whole entry of the semicolon list, so a prefix or an empty
        // string fails.
        assertTrue(eva.isSecureForBF("sys002"));
        assertFalse(eva.isSecureForBF("data003"));
        assertFalse(eva.isSecureForBF("data00") || eva.isSecureForBF(""));
        assertEquals("appadmin;superreader", eva.getKompetence());
        assertEquals("data001;sys002", eva.getFuncionsSecurity());
        assertEquals("odd1", eva.getZarazeni());
        // A missing property reads as an empty string.
        assertEquals("", eva.getProperties("nic"));

        // The constructor accepts a wizard context as well as a trigger context.
        ReliefUser admin = new ReliefUser((WizardContextClient) host.login("admin"));
        assertTrue(admin.isSystemAdmin());
        // For this identity a missing zarazeni reads as "", yet getJmeno gives null.
        assertEquals("", admin.getZarazeni());
        assertNull(admin.getJmeno());
    }
}
