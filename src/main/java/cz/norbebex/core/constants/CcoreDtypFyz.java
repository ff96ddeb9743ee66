/*
 * Adds only the DtypFyz class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypFyz extends CcoreDLists
{
    String CLASSNAME_DTYP_FYZ = "cz.norbebex.core.list.DtypFyz";
}
