/*
 * Adds only the DroleAutor class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDroleAutor extends CcoreDLists
{
    String CLASSNAME_DROLE_AUTOR = "cz.norbebex.core.list.DroleAutor";
}
