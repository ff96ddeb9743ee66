/*
 * Class name and single attribute name string for CRoleUser records.
 */
package cz.norbebex.core.constants;

public interface CcoreCRoleUser
{
    String CLASSNAME_CROLE_USER = "cz.norbebex.core.part.CRoleUser";

    String CROLE_USER_CRoleUser = "CRoleUser";
}
