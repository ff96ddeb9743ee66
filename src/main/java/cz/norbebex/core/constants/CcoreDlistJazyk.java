/*
 * Adds only the DlistJazyk class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDlistJazyk extends CcoreDLists
{
    String CLASSNAME_DLIST_JAZYK = "cz.norbebex.core.list.DlistJazyk";
}
