/*
 * Adds only the DtypNazev class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypNazev extends CcoreDLists
{
    String CLASSNAME_DTYP_NAZEV = "cz.norbebex.core.list.DtypNazev";
}
