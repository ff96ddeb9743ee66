/*
 * Holds the fully qualified class name of the publisher institution type and inherits the general
 * institution constants from CcoreInst.
 */
package cz.norbebex.core.constants;

/**
 * Instituce - vydavatel
 *
 */
public interface CcoreInsVydavatel extends CcoreInst {

  public static final String CLASSNAME_INS_VYDAVATEL = "cz.norbebex.core.doc.InsVydavatel";
  
}
