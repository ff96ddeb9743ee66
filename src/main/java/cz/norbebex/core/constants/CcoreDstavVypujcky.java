/*
 * Adds only the DstavVypujcky class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDstavVypujcky extends CcoreDLists
{
    String CLASSNAME_DSTAV_VYPUJCKY = "cz.norbebex.core.list.DstavVypujcky";
}
