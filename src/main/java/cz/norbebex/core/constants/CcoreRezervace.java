/*
 * Names the reservation class with its reader and title references, due and fulfilment dates and
 * state. The state property takes the STAV_REZERVACE values listed in ConstVypujcniModul.
 */
package cz.norbebex.core.constants;

/**
 * Rezervace
 * 
 * 
 */
public interface CcoreRezervace extends CcoreRecord {

  public static final String CLASSNAME_REZERVACE = "cz.norbebex.core.lend.Rezervace";
  public static final String REZERVACE_rCtenar = "rCtenar";
  public static final String REZERVACE_rTitul = "rTitul";
  public static final String REZERVACE_terminSplneni = "terminSplneni";
  public static final String REZERVACE_datumSplneni = "datumSplneni";
  /**
   * The value is one of STAV_REZERVACE_AKTIVNI, SPLNENO or ZRUSENO.
   */
  public static final String REZERVACE_stavRezervace = "stavRezervace";

}
