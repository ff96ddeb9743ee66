/*
 * Names the user administration class, its form properties and the keys for per-user settings.
 * Unlike the prefixed constants in other interfaces, these use SF and TF suffixes and are named
 * after the property meaning rather than its text. The RC_PROP keys are grouped by namespace:
 * three security keys for business functions, roles and placement, and three identity keys for
 * email, last name and first name.
 */
package cz.norbebex.core.constants;

public interface CcoreUsersAdministration extends CcoreTrigger {

	public static final String CLASSNAME_USERS_ADMINISTRATION = "cz.norbebex.core.basic.UsersAdministration";

	public static final String LOGIN_SF = "login";
	public static final String NAME_SF = "name";
	public static final String SURNAME_SF = "surname";
	public static final String EMAIL_SF = "email";
	/**
	 * Pairs with RC_PROP_SECURITY_BF below; the form property and the stored key are different
	 * strings.
	 */
	public static final String SECURITYBF_TF = "securityBF";
	/**
	 * Pairs with RC_PROP_SECURITY_ROLES; role values come from CcoreSecurity.
	 */
	public static final String ROLE_USER_TF = "roleUser";
	public static final String ZARAZENI_USER_SF = "zarazeniUser";
	public static final String IS_ACTIVE_SF = "isActive";

	/**
	 * Stored under the application's own key namespace, while the identity keys below use another.
	 */
	public static final String RC_PROP_SECURITY_BF = "cz.norbebex.relief.security.bf";
	public static final String RC_PROP_SECURITY_ROLES = "cz.norbebex.relief.security.roles";
	public static final String RC_PROP_SECURITY_ZARAZENI = "cz.norbebex.relief.security.zarazeni";
	public static final String RC_PROP_USER_EMAIL = "com.amaio.security.identity.email";
	public static final String RC_PROP_USER_SURNAME = "com.amaio.security.identity.last_name";
	public static final String RC_PROP_USER_FIRSTNAME = "com.amaio.security.identity.first_name";

}
