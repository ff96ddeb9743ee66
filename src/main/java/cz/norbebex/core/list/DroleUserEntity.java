/*
 * Keeps the user-role list in step with the roles in the application repository. Creating a record
 * lowercases the role name and, unless the record carries a WIZARD annotation, creates that role
 * in the repository; removing a record removes the role there. Both repository calls run between
 * RepositoryController.attach() and detach(), and the session handler is closed in finally. The
 * name "admin" in any letter case is refused on both paths.
 */
package cz.norbebex.core.list;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchRoleException;

import cz.norbebex.core.basic.DListsEntity;
import cz.norbebex.core.constants.CcoreDroleUser;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.tools.ReliefLogger;

import java.util.Vector;

/**
 * Entita deníku uživatelských rolí. Založení a smazání záznamu se promítá do rolí v repository aplikace.
 */

public class DroleUserEntity extends DListsEntity implements CcoreDroleUser {
	// zámek na editaci polí
	private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_CORE;
	// jména kompetencí oprávňujících zakládat záznamy
	private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = {};
	/**
	 * Empty, so the read-time security check is given no guarded fields.
	 */
	private static final String[] SECURITY_POLE_HLIDANA = {};

	
	@Override
	public Record onGetRecord(Record rec) {
		
		securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);
		// název role je jen pro čtení
		rec.getField("value").setAnnotation("readonly.security", "true");

		return rec;
	}
	
	
	/**
	 * Returns canErase unchanged and ignores the other arguments, so this list adds no field-level
	 * rules of its own.
	 */
	@Override
	protected boolean setCustomSecurityOnGetRecord (Record rec, String[] poleHlidana, 
			Vector<Integer> vRecordFieldsSecurity, boolean canErase, String kompetence ) {
		
		return canErase;
	}
	

	@Override
	public Record onCreateLocal(Record rec) throws AddException {
		super.onCreateLocal(rec);
		securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);

		return rec;
	}

	@Override
	public Record onCreate(Record rec) throws AddException, ValidationException {
		// This is read before lowercasing. The checks below use equalsIgnoreCase and the calls use
		// toLowerCase, so "Editor" is stored and created as "editor".
		String newRoleName = (String) rec.getSimpleField("value").getValue();
		RepositoryHandler rHandler = null;
		
		
		// přizpůsobení na lowerCase
		rec.getSimpleField("value").setValue(newRoleName.toLowerCase());
		
		// záznam založený průvodcem se do repository nezakládá
		if (rec.getAnnotation("WIZARD")!=null) {
			// Wizard records return here after lowercasing but before the admin check and the
			// repository call.
			return rec;
		}
		

		// rezervované jméno
		if (newRoleName.equalsIgnoreCase("admin")) {
			throw new ValidationException("Role admin je striktně systémová a nemůže zde být založena.");
		}
		
		// attach must come before getCurrentSession, and the detach in finally pairs with it even
		// when createRole throws.
		RepositoryController.attach();
		try {
			rHandler = RepositoryController.getCurrentSession();

			rHandler.getRepositoryAdministrator().createRole(newRoleName.toLowerCase(), Boolean.FALSE);
			
		} catch (IllegalStateException ex) {
			ReliefLogger.throwing("", "", ex);
			// An IllegalStateException from the repository is logged and reported as an already
			// existing role, which aborts the create.
			throw new AddException("Uživatelská role: " + newRoleName.toLowerCase() + " již v repository aplikace existuje.");
		} finally {
			// rHandler stays null if getCurrentSession throws, hence the check before close.
			if (rHandler != null) {
				rHandler.close();
			}
			RepositoryController.detach();
		}
		
		return rec;
	}
	
	@Override
	public Record onUpdate(Record rec) throws ValidationException, UpdateException {
		// Updates are accepted unchanged, and no repository role is renamed.
		return rec;
	}
	
	
	@Override
	public void onRemove(Record rec) throws DeleteException {
		String roleToRemove = (String) rec.getSimpleField("value").getValue();
		RepositoryHandler rHandler = null;
		
		// rezervované jméno
		if (roleToRemove.equalsIgnoreCase("admin")) {
			throw new DeleteException("Uživatelskou roli Admin nelze ze systému smazat.");
		}
		// vlastní likvidace role
		RepositoryController.attach();
		try {
			rHandler = RepositoryController.getCurrentSession();

			// Both exceptions below are logged and not rethrown, so onRemove returns normally even
			// when the role is missing from the repository.
			rHandler.getRepositoryAdministrator().removeRole(roleToRemove.toLowerCase());

		} catch (NoSuchRoleException ex) {
			ReliefLogger.throwing("Uživatelská role: " + roleToRemove.toLowerCase() + " neexistuje v repository aplikace.",
					"",
					ex);
		} catch (IllegalStateException ex) {
			ReliefLogger.throwing("Uživatelská role: " + roleToRemove.toLowerCase(), "", ex);
		} finally {
			if (rHandler != null) {
				rHandler.close();
			}
			RepositoryController.detach();
		}
		
	}
	
}
