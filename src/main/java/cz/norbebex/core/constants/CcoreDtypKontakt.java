/*
 * Adds only the DtypKontakt class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypKontakt extends CcoreDLists
{
    String CLASSNAME_DTYP_KONTAKT = "cz.norbebex.core.list.DtypKontakt";
}
