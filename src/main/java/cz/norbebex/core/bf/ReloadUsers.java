/*
 * Adds a database record to the users agenda for each repository identity whose name has no
 * matching login there yet. startWizard only runs the inherited permission check.
 * runBusinessMethod attaches to the repository session, reads all identity names and loads the
 * logins already stored in the agenda. For each identity missing from that list, it creates a new
 * record filled with the first name, last name and email from the identity properties, and lists
 * it in the returned message. The new records are committed through the wizard context only after
 * the loop has finished and the repository has been detached.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchUserException;

import cz.norbebex.core.constants.CcoreUsersAdministration;
import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Doplní do DB záznamy uživatelů, kteří existují v repository, ale v DB záznam nemají.
 */
public class ReloadUsers extends BussinessFunctionMother implements CcoreUsersAdministration {
    
    /**
     * Permission code passed to securityStartWizard; it decides who may run this function.
     */
    private static final String LOCAL_SECURITY = "sys002";

    /**
     * The only effect is the permission check, which throws and stops the wizard when it fails;
     * null leaves the wizard unchanged.
     */
    public WizardMessage startWizard() throws ValidationException, WizardException {
        // Je tento uzivatel opravdu oprávnen vykonat tuto operaci
        securityStartWizard(LOCAL_SECURITY);
        
        // Navratova hodnota v pripade, kdy se nic nema zmenit.
        return null;
    }

    /**
     * No panel input is read, because the function needs nothing beyond the repository and the
     * database.
     */
    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        return null;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
        ReliefWizardMessage rwm = new ReliefWizardMessage();
        Set<String> sAllUsers = null;
        RecordWorkerContext rwc = new RecordWorkerContext(getWizardContextClient());
        RecordsIterator rit = null;
        List<String> lUsersDB = new ArrayList<String>(0);
        String userRepository = null;
        String repName = null;
        String repSurname = null;
        String repEmail = null;
        
        Record newUser = null;
        
        // attach must come before getCurrentSession, and the detach in the finally block pairs
        // with it even when a caught exception leaves the try.
        RepositoryController.attach();
        try {
            RepositoryHandler rHandler = RepositoryController.getCurrentSession();
            sAllUsers = (rHandler.getRepositoryAdministrator().getAllIdentities());
            
            // Passing null for every filter loads all records of the agenda, so every stored login
            // is collected.
            rit = rwc.getZaznamy("cz.norbebex.core.basic.UsersAdministration", null, null, null, false);
            while (rit.hasMoreRecords()){
                // Logins are compared later by their string form, so the stored value is converted
                // with toString.
                lUsersDB.add(rit.nextRecord().getSimpleField("login").getValue().toString());
            }
            
            rwm.addLine("Seznam uživatelů z repozitory kteří neměli záznam v DB.");
            
            // sAllUsers holds identity names, so each name is unique in the set and gets at most
            // one new record per run.
            for (Iterator<String> it = sAllUsers.iterator(); it.hasNext();){
                userRepository = it.next();
                // The list lookup is exact and case-sensitive: an identity "Novak" with a stored
                // login "novak" counts as missing and gets a new record.
                if (!lUsersDB.contains(userRepository)){
                    // Each property falls back to an empty string, so an identity without a name
                    // or email gets "" in the new record rather than null.
                    repName = rHandler.getRepositoryAdministrator().getIdentityProperties(userRepository).getProperty("com.amaio.security.identity.first_name","");
                    repSurname = rHandler.getRepositoryAdministrator().getIdentityProperties(userRepository).getProperty("com.amaio.security.identity.last_name","");
                    repEmail = rHandler.getRepositoryAdministrator().getIdentityProperties(userRepository).getProperty("com.amaio.security.identity.email","");
                    
                    // One report line per created record, shaped as "login - first last , email".
                    rwm.addLine(userRepository + " - " + repName + " " + repSurname + " , " + repEmail);
                    
                    // The new record lives only in the wizard context until the commit after the
                    // try block.
                    newUser = rwc.getNewRecord("cz.norbebex.core.basic.UsersAdministration");
                    newUser.getSimpleField("login").setValue(userRepository);
                    
                    newUser.getSimpleField("name").setValue(repName);
                    newUser.getSimpleField("surname").setValue(repSurname);
                    newUser.getSimpleField("email").setValue(repEmail);
                    
                    newUser.setAnnotation("WIZARD", "true");
                }
            }
            
            if (rHandler != null) {
                rHandler.close();
            }
        } catch (QueryException exq){
            ReliefLogger.throwing("", "", exq);
            throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu.");
        } catch (NoSuchUserException exu){
            ReliefLogger.throwing("", "", exu);
            // userRepository holds the identity taken last from the iterator, so the message names
            // the identity whose properties were being read.
            throw new WizardException("Uživatel " + userRepository + " neexistuje v repository aplikace.");
        } catch (AddException exa) {
            ReliefLogger.throwing("", "", exa);
            throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.basic.UsersAdministration");
        } finally {
            RepositoryController.detach();
        }
        
        // Each caught exception is rethrown before this point, so records created in this run are
        // committed only when the whole loop succeeded.
        getWizardContextClient().commit();
        
        // navratova trida je vzdy nutna
        return rwm;
    }
}
