/*
 * Names the link class between a title and an institution, with the institution reference and its
 * role.
 */
package cz.norbebex.core.constants;

/**
 * Zvazk instituce k titulu
 *
 */
public interface CcoreXTiInst extends CcoreTrigger {

  public static final String CLASSNAME_XTIINST = "cz.norbebex.core.doc.XTiInst";
  public static final String XTIINST_roleInst = "roleInst";
  public static final String XTIINST_rInst = "rInst";

}
