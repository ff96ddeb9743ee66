/*
 * Tests the administration wizards and the rights check a wizard runs before it starts. Most tests
 * run a named wizard from cz.norbebex.core.bf on the desk as admin, then check the database, the
 * repository or the settings cache. A --select argument passes the record or records a wizard
 * works on. The wizards covered restore missing settings, reload the settings cache, bring users
 * and roles over from the repository, recreate the tester identity, copy user metadata, set
 * passwords and renumber a work record. The last test also calls securityStartWizard directly to
 * show which user properties let a wizard start.
 */
package cz.norbebex.core.bf;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;

import cz.norbebex.core.HostTestBase;
import cz.norbebex.core.caches.CacheCoreSetting;

import host.Repository;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** B24 to B31, the administration wizards, and the security check every wizard starts with. */
class AdministrationWizardsTest extends HostTestBase
{
    private static final String USERS = "cz.norbebex.core.basic.UsersAdministration";

    /**
     * Puts wizard and the full class name before args, so wizard("X", "--select", s) runs desk
     * wizard cz.norbebex.core.bf.X --select s.
     */
    private String wizard(String name, String... args) throws Exception
    {
        String[] command = new String[args.length + 2];
        command[0] = "wizard";
        command[1] = "cz.norbebex.core.bf." + name;
        System.arraycopy(args, 0, command, 2, args.length);
        return desk(command);
    }

    @Test
    void reloadAllPropertiesCreatesOnlyTheMissingSettings() throws Exception
    {
        settings("RC.SYS.AppName", "sak01");
        wizard("ReloadAllProperties");
        // After the wizard CONFIG holds 16 rows, the existing sak01 is kept and the security
        // trigger is 1; a second run leaves the count at 16, so only missing names are added.
        assertEquals(16L, sql("SELECT COUNT(*) FROM CONFIG"));
        assertEquals("sak01", sql("SELECT PARVALUE FROM CONFIG WHERE PARNAME = 'RC.SYS.AppName'"));
        assertEquals("1", sql("SELECT PARVALUE FROM CONFIG WHERE PARNAME = 'RC.SYS.SECURITY.trigger'"));
        wizard("ReloadAllProperties");
        assertEquals(16L, sql("SELECT COUNT(*) FROM CONFIG"));
    }

    @Test
    void reloadCoreSettingsReadsTheSettingsAnew() throws Exception
    {
        settings("RC.SYS.AppName", "sak01");
        try (Connection con = host.connect())
        {
            // Changing CONFIG past the cache shows the cache still serves sak01 until the wizard
            // reloads it; the wizard also prints memory use.
            con.createStatement().executeUpdate("UPDATE CONFIG SET PARVALUE = 'nkp01'");
        }
        assertEquals("sak01", CacheCoreSetting.getCoreSetting("RC.SYS.AppName"));
        assertTrue(wizard("ReloadCoreSettings").contains("Java machine used memory: "));
        assertEquals("nkp01", CacheCoreSetting.getCoreSetting("RC.SYS.AppName"));
    }

    @Test
    void reloadUsersAndRolesAddTheRecordsTheRepositoryLacks() throws Exception
    {
        // ema and the role ctenar exist only in the repository, with no desk record for either.
        user("ema", "com.amaio.security.identity.first_name", "Ema", "com.amaio.security.identity.last_name", "Malá");
        new Repository(host).createRole("ctenar", false);
        // ReloadRoles lists each role it adds and creates a DroleUser record with the role name in
        // every language column; a second run no longer lists ctenar because its record now
        // exists.
        String roles = wizard("ReloadRoles");
        assertTrue(roles.contains("\nadmin\n") && roles.contains("\nctenar\n"), roles);
        assertTrue(desk("list", "cz.norbebex.core.list.DroleUser").contains(" value(ro)=ctenar cz=ctenar en=ctenar de=ctenar fr=ctenar "));
        assertFalse(wizard("ReloadRoles").contains("ctenar"));

        // ReloadUsers prints "login - first last , " for the new record and leaves two rows, with
        // ema active and her surname copied.
        assertTrue(wizard("ReloadUsers").contains("ema - Ema Malá , "));
        assertEquals(2L, sql("SELECT COUNT(*) FROM USERSADMINISTRATION"));
        assertEquals("Malá", sql("SELECT SURNAME FROM USERSADMINISTRATION WHERE LOGIN = 'ema'"));
        assertEquals(true, sql("SELECT ISACTIVE FROM USERSADMINISTRATION WHERE LOGIN = 'ema'"));
    }

    @Test
    void createUserRecreatesTesterAndListsTheIdentities() throws Exception
    {
        String out = wizard("CreateUser");
        // CreateUser prints each identity's login, then recreates tester with a generated
        // password; the printed password matches the stored one and is not test.
        assertTrue(out.startsWith("admin\ntester\nVytvoren novy uzivatel tester / "), out);
        Object password = sql("SELECT PASSWORD FROM REPO_IDENTITY WHERE LOGIN = 'tester'");
        assertTrue(out.contains("tester / " + password + "\n") && !"test".equals(password), out);
        // It also sets admin's cz.norbebex.relief.security property to a value starting with a0a1.
        assertTrue(new Repository(host).getIdentityProperties("admin").getProperty("cz.norbebex.relief.security").startsWith("a0a1"));
        // A second run still leaves exactly two identities.
        wizard("CreateUser");
        assertEquals(2, new Repository(host).getAllIdentities().size());
    }

    @Test
    void copyUserMetadataCopiesTheTextOnceConfirmed() throws Exception
    {
        Repository repository = new Repository(host);
        // admin gets a metadata text containing non-ASCII letters, so the copy is checked to keep
        // them intact.
        try (Writer writer = repository.getIdentityPropsWriter("admin", "com.amaio.plaant.metadata"))
        {
            writer.write("<desks>Čtenáři</desks>");
        }
        String eva = id(desk("create", USERS, "login=eva"));
        String select = USERS + ":" + eva;

        // Without confirmation the copy fails validation, and the login spelt Admin stops the
        // wizard; only the exact login with potvrzeni=true copies the text.
        assertThrows(ValidationException.class, () -> wizard("CopyUserMetadata", "--select", select, "userName=admin", "potvrzeni=false"));
        assertThrows(WizardException.class, () -> wizard("CopyUserMetadata", "--select", select, "userName=Admin", "potvrzeni=true"));
        wizard("CopyUserMetadata", "--select", select, "userName=admin", "potvrzeni=true");
        try (Reader reader = repository.getIdentityPropsReader("eva", "com.amaio.plaant.metadata"))
        {
            assertEquals("<desks>Čtenáři</desks>", new BufferedReader(reader).readLine());
        }
    }

    @Test
    void setUserPasswordSetsItAndTheMagicWordBlocksTheUser() throws Exception
    {
        String eva = id(desk("create", USERS, "login=eva"));
        String select = USERS + ":" + eva;
        // Both the password and the confirmation are required; a missing one fails validation.
        assertThrows(ValidationException.class, () -> wizard("SetUserPassword", "--select", select, "potvrzeni=true"));
        assertThrows(ValidationException.class, () -> wizard("SetUserPassword", "--select", select, "newPassword=tajne"));

        // The password is stored as given, while abrakadabra instead makes eva's desk record
        // inactive.
        wizard("SetUserPassword", "--select", select, "newPassword=1234", "potvrzeni=true");
        assertEquals("1234", sql("SELECT PASSWORD FROM REPO_IDENTITY WHERE LOGIN = 'eva'"));
        wizard("SetUserPassword", "--select", select, "newPassword=abrakadabra", "potvrzeni=true");
        assertEquals(false, sql("SELECT ISACTIVE FROM USERSADMINISTRATION WHERE LOGIN = 'eva'"));
    }

    @Test
    void changeIdCisloRenumbersOneWorkRecord() throws Exception
    {
        settings("RC.SYS.SECURITY.trigger", "0");
        // The trigger is off so the author needs no owner; it is created with idCislo A1.
        String autor = id(desk("create", "cz.norbebex.core.doc.Autor", "idCislo=A1"));
        // The wizard reports the old and new numbers and writes 1001; an empty new number is
        // refused and 1001 stays.
        assertTrue(wizard("ChangeIdCislo", "--select", "cz.norbebex.core.doc.Autor:" + autor, "idCisloNove=1001")
                .startsWith("Nynější číslo záznamu: A1\nNově zadané Číslo záznamu: 1001\nZměna proběhla v pořádku"));
        assertEquals("1001", sql("SELECT IDCISLO FROM AUTOR"));
        assertThrows(WizardException.class, () -> wizard("ChangeIdCislo", "--select", "cz.norbebex.core.doc.Autor:" + autor, "idCisloNove="));
        assertEquals("1001", sql("SELECT IDCISLO FROM AUTOR"));

        String user = id(desk("create", USERS, "login=eva"));
        // A UsersAdministration record or no selection at all stops the wizard.
        assertThrows(WizardException.class, () -> wizard("ChangeIdCislo", "--select", USERS + ":" + user));
        assertThrows(WizardException.class, () -> wizard("ChangeIdCislo"));
    }

    @Test
    void aWizardStartsOnlyForTheRightsItsCodeAsks() throws Exception
    {
        settings("RC.SYS.SECURITY.trigger", "0");
        String autor = "cz.norbebex.core.doc.Autor:" + id(desk("create", "cz.norbebex.core.doc.Autor"));
        // Rights come from user properties: eva holds data001 and data008, ivo only data001, ota
        // data008 plus the onlyreader role, and spravce the appadmin role.
        user("eva", "cz.norbebex.relief.security.bf", "data001;data008");
        user("ivo", "cz.norbebex.relief.security.bf", "data001");
        user("ota", "cz.norbebex.relief.security.bf", "data008", "cz.norbebex.relief.security.roles", "onlyreader");
        user("spravce", "cz.norbebex.relief.security.roles", "appadmin");

        // The state wizard starts for eva and spravce but not for ivo, who lacks the data008 eva
        // has, nor for ota, who has data008 but also onlyreader.
        assertDoesNotThrow(() -> deskAs("eva", "wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", autor, "newStavZaznamu=finished"));
        assertEquals("finished", sql("SELECT STAVREC FROM AUTOR"));
        assertThrows(WizardException.class, () -> deskAs("ivo", "wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", autor));
        assertThrows(WizardException.class, () -> deskAs("ota", "wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", autor));
        assertDoesNotThrow(() -> deskAs("spravce", "wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", autor, "newStavZaznamu=active"));
        // appadmin does not open ReloadCoreSettings on the desk.
        assertThrows(WizardException.class, () -> deskAs("spravce", "wizard", "cz.norbebex.core.bf.ReloadCoreSettings"));

        BussinessFunctionMother appFunction = new ReloadCoreSettings();
        appFunction.setWizardContext(host.login("spravce"));
        // Called directly, securityStartWizard lets spravce through for app001, but refuses eva
        // for app001 and for nic001.
        assertDoesNotThrow(() -> appFunction.securityStartWizard("app001"));
        appFunction.setWizardContext(host.login("eva"));
        assertThrows(WizardException.class, () -> appFunction.securityStartWizard("app001"));
        assertThrows(WizardException.class, () -> appFunction.securityStartWizard("nic001"));

        // With RC.SYS.SECURITY.bussinesfunction at 0 the check is off, so ivo can run
        // ReloadCoreSettings.
        settings("RC.SYS.SECURITY.bussinesfunction", "0");
        assertDoesNotThrow(() -> deskAs("ivo", "wizard", "cz.norbebex.core.bf.ReloadCoreSettings"));
    }
}
