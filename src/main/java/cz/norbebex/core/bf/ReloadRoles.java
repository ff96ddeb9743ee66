/*
 * Copies user roles from the repository into the DroleUser list under role sys00X.
 * runBusinessMethod attaches to the repository session, reads all role names there and the value
 * of every DroleUser record, then creates a record for each role name not yet stored. Each created
 * name is written into the message, and one commit saves all new records only after the repository
 * is detached without error.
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

import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReloadRoles extends BussinessFunctionMother {

    private final static String LOCAL_SECURITY = "sys00X";  // bezpecnostni role pro toto okno

    public WizardMessage startWizard() throws ValidationException, WizardException {
        super.securityStartWizard(LOCAL_SECURITY);  // kontrola na roli ve wizardContextu
        return null;
    }


    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        return null;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {

        ReliefWizardMessage rwm = new ReliefWizardMessage();

        Set<String> sAllRoles = null;
        
        RecordWorkerContext rwc = new RecordWorkerContext(this.getWizardContextClient());
        RecordsIterator rit = null;

        List<String> lRolesDB = new ArrayList<String>(0);

        Record newRole = null;

        // attach must come before getCurrentSession; the finally block detaches on both success
        // and failure.
        RepositoryController.attach();
        try {
            RepositoryHandler rHandler = RepositoryController.getCurrentSession();

            sAllRoles = rHandler.getRepositoryAdministrator().getAllRoles();

            rit = rwc.getZaznamy("cz.norbebex.core.list.DroleUser", null, null, null, false);

            // load roles
            while(rit.hasMoreRecords()) {

                // Assumes every DroleUser record has a non-null value, since toString is called on
                // it directly.
                lRolesDB.add(rit.nextRecord().getSimpleField("value").getValue().toString());
            }

            // This heading is added even when no role is missing, so an empty list under it means
            // nothing was created.
            rwm.addLine("Seznam U\u017eivatelsk\u00fdch Rol\u00ed z repozitory, kter\u00e9 nebyly v Datab\u00e1zi.");

            // add new roles
            for (String roleRepository : sAllRoles) {
                // Exact string match against the stored values; a role already stored is not
                // touched.
                if (!lRolesDB.contains(roleRepository)) {
                    rwm.addLine(roleRepository);
                    newRole = rwc.getNewRecord("cz.norbebex.core.list.DroleUser");
                    // The role name fills value and all four language columns, so every language
                    // shows the raw repository name.
                    newRole.getSimpleField("value").setValue(roleRepository); // Value sem dat do vsech sloupcu
                    newRole.getSimpleField("cz").setValue(roleRepository);
                    newRole.getSimpleField("en").setValue(roleRepository);
                    newRole.getSimpleField("de").setValue(roleRepository);
                    newRole.getSimpleField("fr").setValue(roleRepository);
                    newRole.setAnnotation("WIZARD", "true");
                }
            }

            if (rHandler !=null) { rHandler.close(); }
        } catch (QueryException exq) {
                // Query and add errors end the function before the commit below, so no role is
                // saved.
                ReliefLogger.throwing("", "", exq);
                throw new WizardException("Nastala vyj\u00edmka QueryException, p\u0159i zpracov\u00e1n\u00ed dotazu.");
        } catch (AddException exa) {
                ReliefLogger.throwing("", "", exa);
                throw new WizardException("Do\u0161lo k chyb\u011b p\u0159i zakl\u00e1d\u00e1n\u00ed z\u00e1znamu v agend\u011b: cz.norbebex.core.list.DroleUser");
        } finally {
            RepositoryController.detach();
        }
        // Reached only when the try block finished without exception, so every new role is saved
        // together or none is.
        getWizardContextClient().commit();
        return rwm;
    }

}
