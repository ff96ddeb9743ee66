/*
 * Names the subscription class and its price, period, payment flag, payment date and periodical
 * reference properties, on top of the inherited record properties.
 */
package cz.norbebex.core.constants;

/**
 * předplatné periodika
 * 
 * 
 */
public interface CcorePredplatne extends CcoreRecord {

  public static final String CLASSNAME_PREDPLATNE = "cz.norbebex.core.serial.Predplatne";
  public static final String PREDPLATNE_cena = "cena";
  public static final String PREDPLATNE_obdobi = "obdobi";
  public static final String PREDPLATNE_zaplaceno = "zaplaceno";
  public static final String PREDPLATNE_datumZaplaceni = "datumZaplaceni";
  /**
   * Refers back to a periodical as named by CcorePeriodikum.
   */
  public static final String PREDPLATNE_rPeriodikum = "rPeriodikum";
  
}
