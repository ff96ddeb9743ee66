/*
 * Wizard function under role data005: startWizard only checks that role and returns null,
 * panelLeave clears lendExemplar on the wizard record on every panel leave, and runBusinessMethod
 * returns an empty message without touching data.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;

public class PujcitPostupne extends BussinessFunctionMother {

    private final static String LOCAL_SECURITY = "data005";   // bezpecnostni role pro toto okno

    public WizardMessage startWizard() throws ValidationException, WizardException {
        securityStartWizard(LOCAL_SECURITY);  // kontrola na roli ve wizardContextu
        return null;
    }

    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        WizardMessage wm = new WizardMessage();
        // Clearing on every leave means a value typed into lendExemplar does not carry over to the
        // next panel.
        getWizardContextClient().getWizardRecord().getSimpleField("lendExemplar").setValue(null);
        return wm;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
        WizardMessage wm = new WizardMessage();
        return wm;
    }

}
