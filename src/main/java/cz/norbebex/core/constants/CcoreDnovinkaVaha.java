/*
 * Adds only the DnovinkaVaha class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDnovinkaVaha extends CcoreDLists
{
    String CLASSNAME_DNOVINKA_VAHA = "cz.norbebex.core.list.DnovinkaVaha";
}
