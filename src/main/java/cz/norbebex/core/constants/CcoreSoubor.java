/*
 * Names the file class and its name, type, size, content, description, dimension and order
 * properties, plus the inherited record ones.
 */
package cz.norbebex.core.constants;

public interface CcoreSoubor extends CcoreRecord {

  public static final String CLASSNAME_SOUBOR = "cz.norbebex.core.basic.Soubor";
  public static final String SOUBOR_nazev = "nazev";
  public static final String SOUBOR_typ = "typ";
  public static final String SOUBOR_velikost = "velikost";
  /**
   * The content property, listed apart from the descriptive metadata around it.
   */
  public static final String SOUBOR_bSoubor = "bSoubor";
  public static final String SOUBOR_popis = "popis";
  public static final String SOUBOR_rozmer = "rozmer";
  public static final String SOUBOR_poradi = "poradi";

}
