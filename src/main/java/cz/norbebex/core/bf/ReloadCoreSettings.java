/*
 * Reloads the application settings under role sys001. startWizard only checks the role.
 * runBusinessMethod calls CacheCoreSetting.reloadSettings and returns an HTML message confirming
 * the reload, followed by the JVM's used and maximum memory.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreSecurity;
import cz.norbebex.core.constants.CcoreTexts;
import cz.norbebex.core.constants.CcoreUsersAdministration;

public class ReloadCoreSettings extends BussinessFunctionMother implements CcoreUsersAdministration, CcoreTexts, CcoreSecurity  {

    private final static String LOCAL_SECURITY = "sys001";  // bezpecnostni role pro toto okno

    public WizardMessage startWizard() throws ValidationException, WizardException {

    securityStartWizard(LOCAL_SECURITY);   // kontrola na roli ve wizardContextu
 

        return null;
    }

    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        return null;
    }

    public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
        WizardMessage wm = new WizardMessage();


        CacheCoreSetting.reloadSettings();


        wm.setHtml(Boolean.TRUE);
        wm.addLine("Nastaven\u00ed Aplikace bylo aktualizov\u00e1vo dle st\u00e1vaj\u00edc\u00edho stavu v datab\u00e1zi.");
        wm.addLine("");
        wm.addLine("<hr>");
        Runtime s_runtime = Runtime.getRuntime();
        // Used memory is heap currently taken, total minus free, not the maximum heap.
        long Used_memory = s_runtime.totalMemory()- s_runtime.freeMemory();
        // Long division by 1,000,000 truncates before Math.round, so 1,999,999 bytes shows as 1
        // MB.
        wm.addLine("Java machine used memory: " + Math.round(Used_memory/1000000) + " MB" );
        wm.addLine("Java machine max memory: " + Math.round(s_runtime.maxMemory()/1000000) + " MB" );
        return wm;
    }

}
