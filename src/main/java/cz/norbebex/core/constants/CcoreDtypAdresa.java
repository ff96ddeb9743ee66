/*
 * Adds only the DtypAdresa class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypAdresa extends CcoreDLists
{
    String CLASSNAME_DTYP_ADRESA = "cz.norbebex.core.list.DtypAdresa";
}
