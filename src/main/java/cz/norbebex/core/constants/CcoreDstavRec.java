/*
 * Adds only the DstavRec class name, from the basic package, to DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDstavRec extends CcoreDLists
{
    String CLASSNAME_DSTAVREC = "cz.norbebex.core.basic.DstavRec";
}
