/*
 * Adds only the DlistTematika class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDlistTematika extends CcoreDLists
{
    String CLASSNAME_DLIST_TEMATIKA = "cz.norbebex.core.list.DlistTematika";
}
