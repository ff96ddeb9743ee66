/*
 * Lists the security role names as plain lowercase strings, from system administrator down to
 * reader and copy roles. It extends nothing, and the values match role names only as exact
 * strings.
 */
package cz.norbebex.core.constants;

/**
 * Konstanty bezpecnosti systemu
 * 
 * 
 */
public interface CcoreSecurity {

  /**
   * bezpecnostni role systemu
   */
  public static final String SECURITY_ROLE_ADMINISTRATOR = "systemadmin";
  /**
   * Application administrator, kept separate from the system administrator role above.
   */
  public static final String SECURITY_ROLE_APP_ADMINISTRATOR = "appadmin";
  public static final String SECURITY_ROLE_APP_CORRECTOR = "corrector";
  public static final String SECURITY_ROLE_SUPER_READER = "superreader";
  public static final String SECURITY_ROLE_ONLY_READER = "onlyreader";
  /**
   * The importing reader role, separate from the other two reader roles.
   */
  public static final String SECURITY_ROLE_IMPORT_READER = "importreader";
  public static final String SECURITY_ROLE_appexemplar = "appexemplar";

}
