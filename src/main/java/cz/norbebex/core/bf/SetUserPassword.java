/*
 * Sets a new repository password for the login of the single selected user record and updates that
 * record's isActive flag. startWizard checks the permission and that exactly one record is
 * selected. panelLeave requires a password and a ticked confirmation box, changes the password in
 * the repository at once and keeps the value in newPassword. runBusinessMethod then reads that
 * field to decide whether to deactivate or activate the record, and commits. The password change
 * therefore happens in panelLeave, apart from the later commit of the record.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchUserException;

import cz.norbebex.core.constants.CcoreUsersAdministration;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;

public class SetUserPassword extends BussinessFunctionMother implements CcoreUsersAdministration {
    
    /**
     * Permission code passed to securityStartWizard.
     */
    private static final String LOCAL_SECURITY = "sys00X";
    
    /**
     * Shared state: written by panelLeave and read by runBusinessMethod; it stays null until
     * panelLeave gets past its checks.
     */
    private Object newPassword;
    

    public WizardMessage startWizard() throws ValidationException, WizardException {
        // Je tento uzivatel opravdu oprávnen vykonat tuto operaci
        securityStartWizard(LOCAL_SECURITY);
        
        // Potvrzeni, ze je oznacen prave jeden zaznam.
        if (getWizardContextClient().getSelectedRecords().getRecordsCount() != 1) {
            throw new WizardException("Pro tuto funkci musí být označen právě jeden záznam.");
        }
        
        // Navratova hodnota v pripade, kdy se nic nema zmenit.
        return null;
    }

    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
       ReliefWizardMessage rwm = new ReliefWizardMessage();
       
       // The login of the selected record is the user name passed to the repository.
       String userName = (String) getWizardContextClient().getSelectedRecords().nextRecord().getSimpleField("login").getValue();
       newPassword = getWizardContextClient().getWizardRecord().getSimpleField("newPassword").getValue();
       Boolean potvrzeni = (Boolean) getWizardContextClient().getWizardRecord().getSimpleField("potvrzeni").getValue();
       
       // Potvrzeni, ze je zadane uzivatelske heslo.
       if (newPassword == null) {
           // Only a null value is rejected here.
           throw new ValidationException("Nezadali jste žádné heslo. Nelze přiřadit uživateli prázdné heslo.");
       }

       // Both an unset and an unticked checkbox stop the action before the repository is touched.
       if (potvrzeni == null || !potvrzeni){
           throw new ValidationException("Nepotvrdili jste prováděnou akci zaškrtnutím checkboxu.");
       }
       
       // Nastaveni repositorovskeho hesla
       RepositoryController.attach();
       RepositoryHandler rHandler = RepositoryController.getCurrentSession();
       try {
           // newPassword is cast to String, so a value of another type throws ClassCastException.
           rHandler.getRepositoryAdministrator().setPassword(userName, (String) newPassword);
       } catch (NoSuchUserException ex){
           ReliefLogger.throwing("Chyba při změně hesla uživatele.", "\nLogin: " + userName + "\n", ex);
           throw new WizardException("Uživatel " + userName + " neexistuje v repository aplikace.");
       } finally {
           // The handler is closed and the repository detached whether or not setPassword
           // succeeded.
           if (rHandler != null) {
                rHandler.close();
            }
            RepositoryController.detach();
        }
       
        rwm.addInfo("Změna přístupového hesla.", "Pžihlašovací jméno: " + userName, "Nové heslo: " + newPassword, null, null, 0);
        ReliefLogger.info("Změna uživatelského hesla.\nLogin: " + userName + "\n");
        return rwm;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
        ReliefWizardMessage rwm = new ReliefWizardMessage();
        Record rec = getWizardContextClient().getSelectedRecords().nextRecord();
        
        // pokud se má nastavit heslo abrakadabra, uživatel se zablokuje
        if ("abrakadabra".equals(newPassword)) {
            rec.getSimpleField("isActive").setValue(false);
            rwm.addInfo("Uživatel byl zablokován.", null, null, null, null, 0);
        } else {
            rec.getSimpleField("isActive").setValue(true);
        }
        
        // The commit saves only isActive; the repository password was already changed in
        // panelLeave.
        getWizardContextClient().commit();

        // navratova trida je vzdy nutna
        return rwm;
    }
}
