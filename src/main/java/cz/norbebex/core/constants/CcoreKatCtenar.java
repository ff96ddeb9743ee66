/*
 * Names the reader category class and its one extra property, and inherits the shared category
 * constants from CcoreKategorie.
 */
package cz.norbebex.core.constants;

/**
 * Kategorie ctenare
 *
 */
public interface CcoreKatCtenar extends CcoreKategorie {

  public static final String CLASSNAME_KATCTENAR = "cz.norbebex.core.lend.KatCtenar";
  /**
   * The value matches the text after the prefix, as in the other property constants here.
   */
  public static final String KATCTENAR_tUlozeni = "tUlozeni";

}
