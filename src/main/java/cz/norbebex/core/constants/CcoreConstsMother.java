/*
 * Empty interface that others, such as CcoreBussinesFunction, extend.
 */
package cz.norbebex.core.constants;

public interface CcoreConstsMother
{
}
