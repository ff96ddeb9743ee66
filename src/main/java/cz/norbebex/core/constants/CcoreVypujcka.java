/*
 * Names the loan class and its properties: reader and copy references, due and return dates,
 * extension count, state and a wizard property. The state property takes the STAV_VYPUJCKY values
 * from ConstVypujcniModul.
 */
package cz.norbebex.core.constants;

public interface CcoreVypujcka extends CcoreRecord {

  public static final String CLASSNAME_VYPUJCKA = "cz.norbebex.core.lend.Vypujcka";
  public static final String VYPUJCKA_rCtenar = "rCtenar";
  public static final String VYPUJCKA_rExemplar = "rExemplar";
  public static final String VYPUJCKA_terminVraceni = "terminVraceni";
  public static final String VYPUJCKA_datumVraceni = "datumVraceni";
  /**
   * Counts how many times a loan has been extended.
   */
  public static final String VYPUJCKA_pocetProdlouzeni = "pocetProdlouzeni";
  /**
   * Takes one of the five STAV_VYPUJCKY strings.
   */
  public static final String VYPUJCKA_stavVypujcky = "stavVypujcky";
  public static final String VYPUJCKA_wizard = "wizard";

}
