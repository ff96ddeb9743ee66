package cz.norbebex.core.tools;

import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import java.util.Properties;

/**
 * Trida se snazi usnadnit vytahovani z Repository
 *
 */
public class ReliefRepositoryWorker {

    /**
     * Vraci true - jestlize exituje
     *
     * @param loginName
     */
    public static boolean isUserExist(String loginName) {
        // Each attach is paired with a detach before the method returns.
        RepositoryController.attach();

        Boolean exit = false;
        RepositoryHandler rHandler = RepositoryController.getCurrentSession();
        try {
            // The Boolean result is unboxed to the primitive return type.
            exit = rHandler.getSecurityAdministrator().identityExists(loginName);
        } finally {
            RepositoryController.detach();
        }
        return exit;
    }

    /**
     * Zalozi uzivatele. - heslo a roli
     *
     * @param loginName
     * @param heslo
     * @param role
     * @return - jestli zalozil nebo ne
     */
    public static boolean createNewUser(String loginName, String heslo, String role) {
        RepositoryController.attach();
        // The result stays true unless the role is missing; any other failure is thrown.
        Boolean exit = true;
        try {
            RepositoryHandler rHandler = RepositoryController.getCurrentSession();
            rHandler.getSecurityAdministrator().createIdentity(loginName, heslo, role);

        } catch (NoSuchRoleException ex) {
            ReliefLogger.throwing("Vyjimka pri zakladani noveho uzivatele: ", loginName, ex);
            exit = false;
        } finally {
            // Detaching in finally releases the repository session on the missing-role path as
            // well.
            RepositoryController.detach();
        }
        return exit;
    }

    /**
     * Nastavuje uzivatelske properties
     *
     * @param loginName
     * @param key
     * @param value
     */
    public static boolean setUserProperty(String loginName, String key, String value) {
        // The result stays true unless the user is not found; any other failure is thrown.
        Boolean exit = true;
        Properties userProperties = null;
        RepositoryHandler rHandler = null;
        RepositoryController.attach();

        try {
            rHandler = RepositoryController.getCurrentSession();
            // The whole property set is read, one key is changed, and the whole set is written
            // back. Other keys are kept only if nobody writes between the two calls.
            userProperties = rHandler.getSecurityAdministrator().getIdentityProperties(loginName);
            userProperties.setProperty(key, value);
            rHandler.getSecurityAdministrator().setIdentityProperties(loginName, userProperties);
        } catch (NoSuchUserException ex) {
            ReliefLogger.throwing("Vyjimka pri nastavovani property uzivateli: ", loginName, ex);
            exit = false;
        } finally {
            // rHandler is still null if getCurrentSession failed, so close is skipped in that
            // case.
            if (rHandler != null) {
                rHandler.close();
              }
            
            RepositoryController.detach();
        }
        return exit;
    }
}
