/*
 * Names the bibliographic title class and its properties on top of the record ones. By the
 * prefixes used here, r marks a reference to one object, list a list of values, and t a table of
 * linked objects. tXTiAutor and tXTiInst hold the author and institution link rows named by
 * CcoreXTiAutor and CcoreXTiInst, and tPrivazek holds attachments from CcorePrivazek.
 */
package cz.norbebex.core.constants;

/**
 * Bibliograficky titul
 *
 */
public interface CcoreTitul extends CcoreRecord {

  public static final String CLASSNAME_TITUL = "cz.norbebex.core.doc.Titul";
  public static final String TITUL_tCNazev = "tCNazev";
  public static final String TITUL_tCISBN = "tCISBN";
  public static final String TITUL_tCFyz = "tCFyz";
  public static final String TITUL_tCJazyk = "tCJazyk";
  public static final String TITUL_tCZeme = "tCZeme";
  public static final String TITUL_hlNazev = "hlNazev";
  public static final String TITUL_tXTiAutor = "tXTiAutor";
  public static final String TITUL_tXTiInst = "tXTiInst";
  /**
   * Refers to a publisher institution, the type named in CcoreInsVydavatel.
   */
  public static final String TITUL_rInsVydavatel = "rInsVydavatel";
  public static final String TITUL_listTematika = "listTematika";
  public static final String TITUL_rokVyd = "rokVyd";
  public static final String TITUL_mistoVyd = "mistoVyd";
  public static final String TITUL_tCKlicSlovo = "tCKlicSlovo";
  /**
   * Copies of the title; attachments and loans refer to copies through their rExemplar properties.
   */
  public static final String TITUL_tExemplar = "tExemplar";
  public static final String TITUL_lendTitul = "lendTitul";
  public static final String TITUL_pocetStran = "pocetStran";
  public static final String TITUL_vyskaVcm = "vyskaVcm";
  public static final String TITUL_importCSV = "importCSV";
  public static final String TITUL_tPrivazek = "tPrivazek";
  public static final String TITUL_plnyText = "plnyText";

}
