/*
 * Adds only the DroleInst class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDroleInst extends CcoreDLists
{
    String CLASSNAME_DROLE_INST = "cz.norbebex.core.list.DroleInst";
}
