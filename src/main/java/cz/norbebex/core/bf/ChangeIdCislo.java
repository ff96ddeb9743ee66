/*
 * Changes the record number idCislo of one selected record. startWizard checks start rights with a
 * system-level code, requires exactly one selected record that has an idCislo field, keeps that
 * record, and fills the wizard field idCisloNove with the old value. panelLeave copies the edited
 * field into idCisloNove, and runBusinessMethod writes it to the kept record and commits. The
 * steps must run in that order, since each one reads what the one before it stored in the fields.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

public class ChangeIdCislo extends BussinessFunctionMother {

    /**
     * Contains "sys", so unless the core security setting is "0", only a system admin can start
     * this function.
     */
    private final static String LOCAL_SECURITY = "sys003"; 
    /**
     * The record chosen in startWizard; runBusinessMethod writes to it, so startWizard must run
     * first.
     */
    private Record zaznam = null;
    private String idCisloNove = null;
    private String idCisloStare = null;

    /**
     * Pri spusteni se vypise puvodni cislo zaznamu; neni-li oznacen prave jeden zaznam, funkce skonci chybou
     * @return Jediny wizard log se starym ID
     * @throws ValidationException
     * @throws WizardException pri nedostatku prav, nespravnemu vyberu zaznamu
     */
    @Override
    public WizardMessage startWizard() throws ValidationException, WizardException {
        securityStartWizard(LOCAL_SECURITY);

        WizardMessage wm = new WizardMessage();

        if (getWizardContextClient().getSelectedKeys().length != 1) {
            throw new WizardException("Pro tuto funkci musí být označen pouze jeden pracovní záznam.");
        }

        zaznam = getWizardContextClient().getSelectedRecords().nextRecord();
        if (!zaznam.hasField("idCislo")) {
            throw new WizardException("Tento záznam neobsahuje pole Číslo záznamu (idCislo). Funkce není určena pro tento druh záznamů.");
        }

        idCisloStare = (String) zaznam.getSimpleField("idCislo").getValue();
        // Filled with the old value so the user edits the current number instead of typing it from
        // scratch.
        getWizardContextClient().getWizardRecord().getSimpleField("idCisloNove").setValue(idCisloStare);

        wm.addLine("Nynější číslo záznamu: " + idCisloStare);

        return wm;
    }

    @Override
    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        WizardMessage wm = new WizardMessage();
        Object hodnota = getWizardContextClient().getWizardRecord().getSimpleField("idCisloNove").getValue();

        // A cleared field resets idCisloNove to null, so a value from an earlier panel leave is
        // not written later.
        if (hodnota == null) {
            idCisloNove = null;
            wm.addLine("Nezadali jste žádnou hodnotu.");
        } else {
            idCisloNove = (String) getWizardContextClient().getWizardRecord().getSimpleField("idCisloNove").getValue();
            wm.addLine("Nově zadané Číslo záznamu: " + idCisloNove);
        }

        return wm;
    }

    @Override
    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
        WizardMessage wm = new WizardMessage();

        // Writes what panelLeave last stored to the record chosen in startWizard; a cleared field
        // changes nothing.
        if (idCisloNove == null) {
            throw new WizardException("Nezadali jste žádnou hodnotu.");
        }
        zaznam.getSimpleField("idCislo").setValue(idCisloNove);
        // The commit saves the change through the client context; without it the new number would
        // not be stored.
        getWizardContextClient().commit();
        wm.addLine("Změna proběhla v pořádku");

        return wm;
    }

}
