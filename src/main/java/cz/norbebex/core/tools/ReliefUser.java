package cz.norbebex.core.tools;

import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.impl.ExternalContextServer;
import com.amaio.plaant.businessFunctions.services.ServiceException;
import com.amaio.plaant.businessFunctions.services.user.UserInfo;
import com.amaio.plaant.businessFunctions.services.user.UserService;

import cz.norbebex.core.constants.CcoreUsersAdministration;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Trida vysilajici informace o prihlasenem uzivateli.
 *
 *
 */
public class ReliefUser extends ReliefContextsCommon implements CcoreUsersAdministration, Serializable {

    /**
     * Konstruktor pro Entity Module.
     *
     * @param tc Trigger Context
     */
    public ReliefUser(TriggerContext tc) {
        super(tc);
    }

    /**
     * Konstruktor pro Wizard Entity Module.
     *
     * @param wcc Wizard Context
     */
    public ReliefUser(WizardContextClient wcc) {
        super(wcc);
    }

    /**
     * Konstruktor pro External Context Server.
     * @param ecs External Context Server
     */
    public ReliefUser(ExternalContextServer ecs){
      super(ecs);
    }
    
    //<editor-fold defaultstate="collapsed" desc="Zakladni nacitaci metody">
    /**
     * Vnitrni metoda getUserInfo() pro nacteni informaci o prihlasenem uzivateli.
     *
     * @return Objekt UserInfo
     */
    public UserInfo getUserInfo() {
        UserInfo ui = null;

        // The service is fetched on every call, and every getter below calls this method again.
        // getRealName, for example, queries the user twice.
        UserService service = (UserService) bfc.getService(UserService.class.getName());
        try {
            // A null argument asks the service for the user who is logged in.
            ui = (UserInfo) service.execute(null);
        } catch (ServiceException exc) {
            // On a ServiceException null is returned, and getters that dereference it then throw
            // NullPointerException.
            ReliefLogger.throwing("", "", exc);
        }
        ReliefLogger.fine("getUserInfo: " + ui);
        return ui;
    }

    /**
     * Vraci Login prihlaseneho uzivatele.
     *
     * @return login String
     */
    public String getLogin() {
        ReliefLogger.fine("getLogin: Zadost o LoginName prihlaseneho uzivatele.");
        return getUserInfo().getLoginName();
    }

    /**
     * Vraci predanou property prihlaseneho uzivatele.
     *
     * @param property jmeno property
     * @return hodnota nastavena jako property
     */
    public String getProperties(String property) {
        ReliefLogger.fine("getProperties: Zadost o hodnotu User Properties: " + property);
        // A missing property comes back as an empty string, not null.
        return getUserInfo().getProperties().getProperty(property, "");
    }

    /**
     * Vraci seznam roli prihlasenemu uzivateli
     *
     * @return List roli prihlaseneho uzivatele
     */
    public List getRoles() {
        return getUserInfo().getRoles();
    }

    /**
     * Vraci prvni roli prihlasenemu uzivateli.
     *
     * @return role ze seznamu roli
     */
    public String getFirstRole() {
        List roles = this.getRoles();
        // An empty role list gives null instead of an exception.
        if (roles.isEmpty()) {
            return null;
        } else {
            return (String) roles.get(0);
        }
    }

    /**
     * Vraci true, jestlize ze seznamu roli je uzivateli pridelena te prislusna.
     *
     * @param role role, jejichz prislusnost k seznamu roli chci kontrolovat
     * @return true, jestlize uzivatel ma tuto roli
     */
    public boolean hasUserRole(String role) {
        List roles = getRoles();
        // This is an exact element match, unlike the substring checks on the roles property below.
        if (roles.contains(role)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Vraci reci ve tvaru "Surname + Name".
     *
     * @return spojene jmeno a prijmeni
     */
    public String getRealName() {
        // The surname comes first, separated by one space. Example: last name "B" and first name
        // "A" give "B A".
        return this.getPrijmeni() + " " + this.getJmeno();
    }

    /**
     * Vraci cele krestni jmeno prihlaseneho uzivatele.
     * @return Jmeno
     */
    public String getJmeno() {
        return getUserInfo().getFirstName();
    }

    /**
     * Vraci prijmeni prihlaseneho uzivatele.
     * @return Prijmeni
     */
    public String getPrijmeni() {
        return getUserInfo().getLastName();
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Funkce PLAANTu">

    /**
     * Vraci, jestli ma aktualni uzivatel pravo System Administratora.
     *
     * @return true, jestlize je uzivatel System Administratorem
     */
    public final boolean isSystemAdmin() {
        String role = null;
        role = this.getProperties("cz.norbebex.relief.security.roles");
        // getProperties returns an empty string for a missing property. An empty string contains
        // no role name, so the result is false.
        if (role == null) {
            ReliefLogger.severe("Uzivatel " + this.getLogin() + " nema nastavene Security.");
            return Boolean.FALSE;
        } else {
            // The match is by substring anywhere in the property value, so any longer text that
            // contains "systemadmin" also counts. The four checks below follow the same rule.
            if (role.contains("systemadmin")) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Vraci, jestli ma aktualni uzivatel pravo Application Administratora.
     *
     * @return true, jestlize je uzivatel Application Administratorem
     */
    public final boolean isApplicationAdmin() {
        String role = null;
        role = this.getProperties("cz.norbebex.relief.security.roles");
        if (role == null) {
            ReliefLogger.severe("Uzivatel " + this.getLogin() + " nema nastavene Security.");
            return Boolean.FALSE;
        } else {
            if (role.contains("appadmin")) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Vraci, jestli ma aktualni uzivatel pravo korektora, tedy neomezene
     * editace v ramci RELIEFu.
     *
     * @return true, jestlize je uzivatel korektorem
     */
    public final boolean isCorrector() {
        String role = null;
        role = this.getProperties("cz.norbebex.relief.security.roles");
        if (role == null) {
            ReliefLogger.severe("Uzivatel " + this.getLogin() + " nema nastavene Security.");
            return Boolean.FALSE;
        } else {
            if (role.contains("corrector")) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Vraci, jestli ma aktualni uzivatel pravo superctenare, tedy nechraneny
     * pohled na celou tabulku.
     *
     * @return true, jestlize je uzivatel superctenarem
     */
    public final boolean isSuperReader() {
        String role = null;
        role = this.getProperties("cz.norbebex.relief.security.roles");
        if (role == null) {
            ReliefLogger.severe("Uzivatel " + this.getLogin() + " nema nastavene Security.");
            return Boolean.FALSE;
        } else {
            if (role.contains("superreader")) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Vraci, jestli uzivatel ma pravo pouze na cteni z jeho tabulky. Nema pravo
     * zapisovat.
     *
     * @return true, jestlize je uzivatel pouze ctenar
     */
    public final boolean isOnlyReader() {
        String role = null;
        role = this.getProperties("cz.norbebex.relief.security.roles");
        if (role == null) {
            ReliefLogger.severe("Uzivatel " + this.getLogin() + " nema nastavene Security.");
            return Boolean.FALSE;
        } else {
            if (role.contains("onlyreader")) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Vraci, jestli uzivatel ma prava pro vykonani dane business funkce.
     *
     * @param localSerure identifikace business funkce.
     * @return true, jestlize ma vykonani business funkce.
     */
    public final boolean isSecureForBF(String localSerure) {
        // The identifier must be one of the ";"-separated entries of the business-function
        // property; an empty identifier names no function and gives false.
        if (!"".equals(localSerure) && Arrays.asList(this.getProperties("cz.norbebex.relief.security.bf").split(";")).contains(localSerure)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Jako String vraci kompetence (role) uzivatele z jeho properties.
     *
     * @return kompetence uzivatele
     */
    public final String getKompetence() {
        return this.getProperties("cz.norbebex.relief.security.roles");
    }

    /**
     * Jako String vraci business funkce, pro ktere ma uzivatel prava.
     *
     * @return business funkce uzivatele
     */
    public final String getFuncionsSecurity() {
        return this.getProperties("cz.norbebex.relief.security.bf");
    }

    /**
     * Returns the zarazeni property, or an empty string when it is not set.
     */
    public final String getZarazeni() {
        return this.getProperties("cz.norbebex.relief.security.zarazeni");
    }
    //</editor-fold>
}
