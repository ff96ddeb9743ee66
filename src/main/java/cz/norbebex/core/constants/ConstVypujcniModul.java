/*
 * Lists the allowed state strings for loans and reservations, the values stored in the loan and
 * reservation state properties. It extends nothing, and the values are lowercase Czech words
 * without diacritics.
 */
package cz.norbebex.core.constants;

/**
 * Konstanty pro vypujeni modul
 *
 */
public interface ConstVypujcniModul {

  // stavVypujcky
  public static final String STAV_VYPUJCKY_PRIPRAVENO = "pripraveno";
  /**
   * The states run from prepared to lent, then urged, and end as returned or lost.
   */
  public static final String STAV_VYPUJCKY_VYPUJCENO = "vypujceno";
  public static final String STAV_VYPUJCKY_URGOVANO = "urgovano";
  public static final String STAV_VYPUJCKY_VRACENO = "vraceno";
  public static final String STAV_VYPUJCKY_ZTRACENO = "ztraceno";
  
  // stavRezervace
  public static final String STAV_REZERVACE_AKTIVNI = "aktivni";
  /**
   * A reservation leaves the active state either fulfilled or cancelled.
   */
  public static final String STAV_REZERVACE_SPLNENO = "splneno";
  public static final String STAV_REZERVACE_ZRUSENO = "zruseno";
  

  
}
