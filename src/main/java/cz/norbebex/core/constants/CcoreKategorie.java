/*
 * Names the general category class and its grouping, day count and weight properties, which the
 * reader and copy category interfaces inherit through this one.
 */
package cz.norbebex.core.constants;

/**
 * Obecna kategorie
 * 
 * 
 */
public interface CcoreKategorie extends CcoreDLists {

  public static final String CLASSNAME_KATEGORIE = "cz.norbebex.core.lend.Kategorie";
  public static final String KATEGORIE_skupina = "skupina";
  public static final String KATEGORIE_pocetDni = "pocetDni";
  public static final String KATEGORIE_vaha = "vaha";

}
