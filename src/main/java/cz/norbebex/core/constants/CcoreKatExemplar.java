/*
 * Holds only the class name of the copy category type; all its property names come from
 * CcoreKategorie.
 */
package cz.norbebex.core.constants;

/**
 * Kategorie exemplare
 * 
 * 
 */
public interface CcoreKatExemplar extends CcoreKategorie {

  public static final String CLASSNAME_KATEXEMPLAR = "cz.norbebex.core.lend.KatExemplar";

}
