/*
 * Adds nothing to CcoreConfig and exposes only the constants it inherits.
 */
package cz.norbebex.core.constants;

public interface CsakConfig extends CcoreConfig {
   
}
