/*
 * Names the storage location class and its one property, whose value matches the class's own short
 * name in lowercase.
 */
package cz.norbebex.core.constants;

/**
 * Ulozeni exemplare
 * 
 * 
 */
public interface CcoreUlozeni extends CcoreTrigger {

  public static final String CLASSNAME_ULOZENI = "cz.norbebex.core.lend.Ulozeni";
  public static final String ULOZENI_ulozeni = "ulozeni";

}
