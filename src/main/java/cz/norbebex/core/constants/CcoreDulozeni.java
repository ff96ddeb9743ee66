/*
 * Adds only the Dulozeni class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDulozeni extends CcoreDLists
{
    String CLASSNAME_DULOZENI = "cz.norbebex.core.list.Dulozeni";
}
