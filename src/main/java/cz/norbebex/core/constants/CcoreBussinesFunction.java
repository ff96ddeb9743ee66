/*
 * Empty interface that only inherits the constants of CcoreConstsMother.
 */
package cz.norbebex.core.constants;

public interface CcoreBussinesFunction extends CcoreConstsMother
{
}
