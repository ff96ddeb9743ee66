/*
 * Class name and attribute name strings for Ctenar records, inheriting the CcoreRecord constants.
 */
package cz.norbebex.core.constants;

public interface CcoreCtenar extends CcoreRecord
{
    String CLASSNAME_CTENAR = "cz.norbebex.core.lend.Ctenar";

    String CTENAR_jmeno = "jmeno";
    String CTENAR_prijmeni = "prijmeni";
    String CTENAR_tAdresa = "tAdresa";
    String CTENAR_tKontakt = "tKontakt";
    String CTENAR_akTitulPred = "akTitulPred";
    /**
     * The text here is akTitulZa, while CcoreAutor uses akTitulZ; the two strings differ and are
     * not interchangeable.
     */
    String CTENAR_akTitulZa = "akTitulZa";
    String CTENAR_tVypujcka = "tVypujcka";
    String CTENAR_tRezervace = "tRezervace";
    /**
     * rKatCtenar and cKatCtenar are distinct strings, so swapping them would address a different
     * attribute.
     */
    String CTENAR_rKatCtenar = "rKatCtenar";
    String CTENAR_lendCtenar = "lendCtenar";
    String CTENAR_hrisnik = "hrisnik";
    String CTENAR_cKatCtenar = "cKatCtenar";
    String CTENAR_zakazVypujcek = "zakazVypujcek";
    String CTENAR_dluh = "dluh";
    String CTENAR_osobniCislo = "osobniCislo";
    String CTENAR_email = "email";
    String CTENAR_tXCteckaCtenar = "tXCteckaCtenar";
    String CTENAR_mfa = "mfa";
    String CTENAR_pocetAkVypujcek = "pocetAkVypujcek";
}
