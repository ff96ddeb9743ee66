/*
 * Adds only the DsecurityBF class name to the inherited DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDsecurityBF extends CcoreDLists
{
    String CLASSNAME_DSECURITY_BF = "cz.norbebex.core.list.DsecurityBF";
}
