/*
 * Adds only the DstavRezervace class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDstavRezervace extends CcoreDLists
{
    String CLASSNAME_DSTAV_REZERVACE = "cz.norbebex.core.list.DstavRezervace";
}
