/*
 * Adds only the DtypZeme class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypZeme extends CcoreDLists
{
    String CLASSNAME_DTYP_ZEME = "cz.norbebex.core.list.DtypZeme";
}
