/*
 * Adds only the Dperiodicita class name, from the serial package, to DLists constants.
 */
package cz.norbebex.core.constants;

public interface CcoreDperiodicita extends CcoreDLists
{
    String CLASSNAME_DPERIODICITA = "cz.norbebex.core.serial.Dperiodicita";
}
