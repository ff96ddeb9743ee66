/*
 * Names the periodical class and its properties; it extends CcoreRecord, so the full set of
 * periodical property names is these plus the shared record ones. Each value equals the text after
 * the PERIODIKUM_ prefix. The tPredplatne constant and CcorePredplatne.PREDPLATNE_rPeriodikum name
 * the two sides of the periodical and subscription link.
 */
package cz.norbebex.core.constants;

/**
 * Periodikum
 *
 */
public interface CcorePeriodikum extends CcoreRecord {

  public static final String CLASSNAME_PERIODIKUM = "cz.norbebex.core.serial.Periodikum";
  public static final String PERIODIKUM_listTematika = "listTematika";
  public static final String PERIODIKUM_hlNazev = "hlNazev";
  public static final String PERIODIKUM_listZeme = "listZeme";
  public static final String PERIODIKUM_mistoVyd = "mistoVyd";
  public static final String PERIODIKUM_periodicita = "periodicita";
  public static final String PERIODIKUM_listJazyk = "listJazyk";
  public static final String PERIODIKUM_issn = "issn";
  public static final String PERIODIKUM_tCisloPeriodika = "tCisloPeriodika";
  /**
   * The CLASSNAME_PREDPLATNE class in CcorePredplatne is a separate record type whose rPeriodikum
   * property points back to a periodical.
   */
  public static final String PERIODIKUM_tPredplatne = "tPredplatne";
  
}
