/*
 * Adds only the DtypJazyk class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDtypJazyk extends CcoreDLists
{
    String CLASSNAME_DTYP_JAZYK = "cz.norbebex.core.list.DtypJazyk";
}
