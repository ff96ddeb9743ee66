/*
 * Adds only the DlistZeme class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDlistZeme extends CcoreDLists
{
    String CLASSNAME_DLIST_ZEME = "cz.norbebex.core.list.DlistZeme";
}
