/*
 * Adds only the DroleUser class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDroleUser extends CcoreDLists
{
    String CLASSNAME_DROLE_USER = "cz.norbebex.core.list.DroleUser";
}
