/*
 * Sets one new record state on all selected records in three calls. startWizard checks permission,
 * requires a selection, reports the count and puts the text NULL into newStavZaznamu as a marker.
 * panelLeave refuses the marker and writes the chosen value into stavRec of each selected record.
 * runBusinessMethod commits those edits, which live only in the wizard context until then, so the
 * calls must come in that order.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;

import cz.norbebex.core.constants.CcoreRecord;
import cz.norbebex.core.tools.ReliefWizardMessage;

/**
 * Umožní změnit stav pracovního záznamu.
 *
 */
public class ZmenaStavuZaznamu extends BussinessFunctionMother implements CcoreRecord {

    private static final String LOCAL_SECURITY = "data008";


    @Override
    public WizardMessage startWizard() throws ValidationException, WizardException {
        securityStartWizard(ZmenaStavuZaznamu.LOCAL_SECURITY);
        ReliefWizardMessage rwm = new ReliefWizardMessage();

        // At least one record must be selected; any larger number is accepted.
        if (getWizardContextClient().getSelectedKeys().length < 1) {
            throw new WizardException("Pro tuto funkci mus\u00ed b\u00fdt ozna\u010den alespo\u0148 jeden pracovn\u00ed z\u00e1znam.");
        }

        rwm.addInfo("Po\u010det ozna\u010den\u00fdch z\u00e1znam\u016f: " + getWizardContextClient().getSelectedKeys().length, null, null, null, null, 0);

        getWizardContextClient().getWizardRecord().getSimpleField("newStavZaznamu").setValue("NULL");


        return rwm;
    }

    public WizardMessage panelLeave(String panelName)
            throws ValidationException, WizardException {

        String newStavZaznamu = (String) getWizardContextClient().getWizardRecord().getSimpleField("newStavZaznamu").getValue();

        // The text NULL means the user left the marker from startWizard unchanged.
        if (newStavZaznamu.equals("NULL")) {
            throw new WizardException("Nezadali jste \u017e\u00e1dnou hondotu.");
        }

        RecordsIterator rit = getWizardContextClient().getSelectedRecords();

        while (rit.hasMoreRecords()) {
            rit.nextRecord().getSimpleField("stavRec").setValue(newStavZaznamu);
        }

        return null;
    }

    public WizardMessage runBusinessMethod()
            throws ValidationException, WizardException, ApplicationErrorException {

        // Persists the stavRec changes made in panelLeave; no further checks happen here.
        getWizardContextClient().commit();
        return null;
    }
}
