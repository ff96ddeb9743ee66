/*
 * Keeps application user records in step with the platform security repository. Creating a record
 * creates a repository identity under the lowercased login, unless the WIZARD annotation marks one
 * that already exists. Create and update then replace the identity's roles with those in the
 * roleUser table and write the joined roles, securityBF, zarazeni, name and e-mail into its
 * identity properties. Removal deletes the identity but refuses the admin account and the
 * signed-in user. Each repository access here is bracketed by RepositoryController.attach and
 * detach, with the session closed before detaching.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import cz.norbebex.core.constants.CcoreSecurity;
import cz.norbebex.core.constants.CcoreUsersAdministration;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefUser;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Tato trida implementuje metody pro spravu uzivatelu a roli na jedinem
 * miste.
 */
public class UsersAdministrationEntity extends EntityImplMother   implements CcoreUsersAdministration,CcoreSecurity {

    private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_APPLICATION;
    private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = new String[]{};
    private static final String[] SECURITY_POLE_HLIDANA = new String[]{};

    @Override
    public Record onGetRecord(Record rec) {        

        // Applies the shared security rules for a system application desk with no watched fields,
        // before the login is locked.
        securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);

        // Zakaz editace pole login.
        rec.getField("login").setAnnotation("readonly.security", "true");

        return rec;
    }

    @Override
    public Record onCreateLocal(Record rec) throws AddException {

        securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);

        // New users start active.
        rec.getSimpleField("isActive").setValue(true);

        return rec;
    }

    @Override
    public Record onCreate(Record rec) throws AddException, ValidationException {

        String userLogin = (String) rec.getSimpleField("login").getValue();

        if (rec.getAnnotation("WIZARD") != null) { // NEVYTVARIME NOVEHO -jenom jej
            // nastavujeme v repository
            onCreateOnUpdate(rec);
            return rec;
        }

        // The session opened here is closed and detached on each exit path, including the
        // duplicate check below, before onCreateOnUpdate opens its own.
        RepositoryController.attach();
        RepositoryHandler rHandler = RepositoryController.getCurrentSession();
        Set allIdentities = rHandler.getRepositoryAdministrator().getAllIdentities();

        // The check uses the lowercased login, so "Novak" is rejected when the identity "novak"
        // exists; a null login throws NullPointerException here.
        if (allIdentities.contains(userLogin.toLowerCase())) {
            rHandler.close();
            RepositoryController.detach();
            throw new ValidationException(userLogin.toLowerCase() + " - tento uzivatel jiz v repository existuje.");
        }
        try {
            // The lowercased login is passed as both of the first two arguments and "admin" as the
            // third; a missing role is only logged and the create continues.
            rHandler.getRepositoryAdministrator().createIdentity(userLogin.toLowerCase(), userLogin.toLowerCase(), "admin");
            ReliefLogger.info("ZALOZEN NOVY UZIVATEL !!! - " + userLogin.toLowerCase());
        } catch (NoSuchRoleException ex) {
            ReliefLogger.severe("CHYBA PRI ZAKLADANAI NOVEHO UZIVATELE - ROLE NEEXISTUJE - " + ex);
        }

        if (rHandler != null) {
            rHandler.close();
        }
        RepositoryController.detach();

        // Runs after the session above is detached, because onCreateOnUpdate attaches its own.
        onCreateOnUpdate(rec);

        return rec;
    }

    @Override
    public Record onUpdate(Record rec) throws ValidationException, UpdateException {
        
        onCreateOnUpdate(rec);
        return rec;
    }

    @Override
    public void onRemove(Record rec) throws DeleteException {

        String userLogin = (String) rec.getSimpleField("login").getValue();

        // Case-insensitive, so "Admin" and "ADMIN" are refused too; a record with a null login
        // throws NullPointerException here.
        if (userLogin.equalsIgnoreCase("admin")) {
            throw new DeleteException("U\u017eivatele ADMIN nen\u00ed mo\u017en\u00e9 ze syst\u00e9mu odstranit.");
        }

        ReliefUser ru = new ReliefUser(this.getTriggerContext());

        // Refuses to remove the account of the signed-in user, compared without regard to case.
        if (userLogin.equalsIgnoreCase(ru.getLogin())) {
            throw new DeleteException("Nem\u016f\u017eete smazat u\u017eivatele, pod kter\u00fdm jste p\u0159ihl\u00e1\u0161eni.");
        }

        RepositoryController.attach();
        RepositoryHandler rHandler = RepositoryController.getCurrentSession();
        Set allIdentities = rHandler.getRepositoryAdministrator().getAllIdentities();

        // A login missing from the repository is only logged, so the database record can still be
        // removed.
        if (allIdentities.contains(userLogin.toLowerCase())) {
            rHandler.getRepositoryAdministrator().removeIdentity(userLogin.toLowerCase());
        } else {
            ReliefLogger.info("UZIVATEL NEBYL PRI ODSTRANOVANI Z DB NALEZEN V REPOSITORY !!! - " + userLogin);
        }

        if (rHandler != null) {
            rHandler.close();
        }
        RepositoryController.detach();
    }

    private void onCreateOnUpdate(Record rec) throws ValidationException {

        Set userRoles = null;
        Iterator<String> tempIterator = null;
        String finalUserSecurityBF = "";
        String finalUserSecurityKompetence = "";
        String tempString = null;
        
        

        String userZarazeni = (String) rec.getSimpleField("zarazeniUser").getValue();
        String userLogin = (String) rec.getSimpleField("login").getValue();
        String userEmail = (String) rec.getSimpleField("email").getValue();
        String userFirstName = (String) rec.getSimpleField("name").getValue();
        String userSurname = (String) rec.getSimpleField("surname").getValue();

        RecordsIterator ritSecurityBF = rec.getTableField("securityBF").getTableRecords();
        RecordsIterator ritUserRoles = rec.getTableField("roleUser").getTableRecords();



        Properties securityProperty = null;        

        ReliefUser ru = new ReliefUser(this.getTriggerContext());

        // Null name, e-mail and zarazeni are written as empty strings, since they go into the
        // identity properties.
        if (userEmail == null) {
            userEmail = "";
        }
        if (userFirstName == null) {
            userFirstName = "";
        }
        if (userSurname == null) {
            userSurname = "";
        }
        if (userZarazeni == null) {
            userZarazeni = "";
        }

        // role z tabulky slozime do jednoho stringu oddeleneho strednikem
        while (ritUserRoles.hasMoreRecords()) {
            // Joins the CRoleUser values with ";" and no trailing separator, e.g. rows "user" and
            // "editor" give "user;editor"; an empty table gives "".
            finalUserSecurityKompetence += (String) ritUserRoles.nextRecord().getSimpleField("CRoleUser").getValue();
            if (ritUserRoles.hasMoreRecords()) {
                finalUserSecurityKompetence += ";";
            }

        }

        ReliefLogger.severe(finalUserSecurityKompetence);

        // v ritSecurityBF je nastavene pole securityBF vybraneho uzivatele - slozime jej do jednoho stringu
        while (ritSecurityBF.hasMoreRecords()) {
            // Same joining for the CsecurityBF values of the securityBF table.
            finalUserSecurityBF += (String) ritSecurityBF.nextRecord().getSimpleField("CsecurityBF").getValue();
            if (ritSecurityBF.hasMoreRecords()) {
                finalUserSecurityBF += ";";
            }
        }        

        // roli systemadmin muze nastavit jen uzivatel, ktery je sam system admin
        if(finalUserSecurityKompetence.contains("systemadmin")&&!ru.isSystemAdmin()){
            // Substring test: any joined role text containing "systemadmin" needs a signed-in
            // system admin, and the check runs before the repository is touched, so nothing
            // changes on refusal.
            throw new ValidationException("Nem\u00e1te dostate\u010dn\u00e1 pr\u00e1va k nastaven\u00ed Administr\u00e1torsk\u00e9 role.");
        }

        RepositoryController.attach();
        RepositoryHandler rHandler = RepositoryController.getCurrentSession();

        try {
            // nastaveni roli
            userRoles = rHandler.getRepositoryAdministrator().getIdentityRoles(userLogin);
            // All current roles are removed first and the table's roles are added afterwards, so
            // on success the identity holds the table's roles.
            tempIterator = userRoles.iterator();

            while (tempIterator.hasNext()) {
                tempString = tempIterator.next();
                rHandler.getRepositoryAdministrator().removeRoleFromIdentity(userLogin, tempString);
            }

            // Reset so that a NoSuchRoleException while adding names the role being added; during
            // removal it names the role being removed.
            tempString = null;

            // iterator roli byl vycerpan pri skladani stringu, nacteme jej znovu
            ritUserRoles = rec.getTableField("roleUser").getTableRecords();
            while (ritUserRoles.hasMoreRecords()) {
                tempString = (String) ritUserRoles.nextRecord().getSimpleField("CRoleUser").getValue();
                rHandler.getRepositoryAdministrator().addRoleToIdentity(userLogin, tempString);
            }

            // Properties are read, updated with these six keys and written back in one call.
            securityProperty = rHandler.getSecurityAdministrator().getIdentityProperties(userLogin);
            securityProperty.setProperty("cz.norbebex.relief.security.bf", finalUserSecurityBF);
            securityProperty.setProperty("cz.norbebex.relief.security.roles", finalUserSecurityKompetence);
            securityProperty.setProperty("cz.norbebex.relief.security.zarazeni", userZarazeni);
            securityProperty.setProperty("com.amaio.security.identity.first_name", userFirstName);
            securityProperty.setProperty("com.amaio.security.identity.last_name", userSurname);
            securityProperty.setProperty("com.amaio.security.identity.email", userEmail);
            rHandler.getSecurityAdministrator().setIdentityProperties(userLogin, securityProperty);
        } catch (NoSuchUserException ex) {
            ReliefLogger.throwing("", "", ex);
            // Either repository error becomes a ValidationException that stops the save and shows
            // the login or the role.
            throw new ValidationException("U\u017eivatel s p\u0159ihla\u0161ovac\u00edm jm\u00e9nem: " + userLogin + " neexistuje v repository aplikace.");
        } catch (NoSuchRoleException ex) {

            ReliefLogger.throwing("", "", ex);
            throw new ValidationException("U\u017eivatelsk\u00e1 role: " + tempString + " neexistuje v repository aplikace.");
        } finally {
            // The session is closed and detached on every exit, including the thrown validation
            // errors.
            if (rHandler != null) {
                rHandler.close();
            }
            RepositoryController.detach();
        }

        ReliefLogger.severe("Uzivatel " + userLogin + " dostal nove securityBF : " + finalUserSecurityBF);

    }
}
