/*
 * Adds only the DnovinkaDatum class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDnovinkaDatum extends CcoreDLists
{
    String CLASSNAME_DNOVINKA_DATUM = "cz.norbebex.core.list.DnovinkaDatum";
}
