// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

/** A business function: a wizard that the host starts on the records a user selected. */
public interface WizardModel
{
    void setWizardContext(WizardContextClient wizardContext);

    WizardMessage startWizard() throws ValidationException, WizardException;

    WizardMessage panelLeave(String panelName) throws ValidationException, WizardException;

    WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException;
}
