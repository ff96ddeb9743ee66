/*
 * Adds only the DlistNosic class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDlistNosic extends CcoreDLists
{
    String CLASSNAME_DLIST_NOSIC = "cz.norbebex.core.list.DlistNosic";
}
