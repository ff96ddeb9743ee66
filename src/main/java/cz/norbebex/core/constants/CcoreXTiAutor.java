/*
 * Names the link class between a title and an author, with the author reference and that author's
 * role.
 */
package cz.norbebex.core.constants;

/**
 * autor titulu
 * 
 * 
 */
public interface CcoreXTiAutor extends CcoreTrigger {

  public static final String CLASSNAME_XTIAUTOR = "cz.norbebex.core.doc.XTiAutor";
  public static final String XTIAUTOR_rAutor = "rAutor";
  public static final String XTIAUTOR_roleAutor = "roleAutor";
  
}
