/*
 * Names the attachment class and its properties: references to a copy and a title, an order value
 * and a note.
 */
package cz.norbebex.core.constants;

/**
 * Obecny privazek
 *
 */
public interface CcorePrivazek extends CcoreTrigger  {

  public static final String CLASSNAME_PRIVAZEK = "cz.norbebex.core.doc.Privazek";
  public static final String PRIVAZEK_rExemplar = "rExemplar" ;
  public static final String PRIVAZEK_rTitul = "rTitul" ;
  /**
   * The ordering property name also appears as SOUBOR_poradi in CcoreSoubor.
   */
  public static final String PRIVAZEK_poradi = "poradi" ;
  public static final String PRIVAZEK_poznamka = "poznamka" ;
}
