/*
 * Names the contact class and its two properties, type and value; unlike most interfaces here it
 * extends nothing, so it brings no inherited constants.
 */
package cz.norbebex.core.constants;

/**
 * Kontakt
 *
 */
public interface CcoreKontakt {

  public static final String CLASSNAME_KONTAKT = "cz.norbebex.core.part.Kontakt";
  public static final String KONTAKT_typ = "typ";
  public static final String KONTAKT_hodnota = "hodnota";

}
