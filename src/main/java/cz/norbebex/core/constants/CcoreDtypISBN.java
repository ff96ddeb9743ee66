/*
 * Adds only the DtypISBN class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypISBN extends CcoreDLists
{
    String CLASSNAME_DTYP_ISBN = "cz.norbebex.core.list.DtypISBN";
}
