/*
 * Names the general institution class and its name property, and passes both on to subinterfaces
 * such as CcoreInsVydavatel.
 */
package cz.norbebex.core.constants;

/**
 * Obecna instituce
 * 
 * 
 */
public interface CcoreInst extends CcoreTrigger {

  public static final String CLASSNAME_INST = "cz.norbebex.core.doc.Inst";
  public static final String INST_nazevInst = "nazevInst";

}
