/*
 * Class name and attribute name strings for the Adresa class, plus the constants inherited from
 * CcoreTrigger.
 */
package cz.norbebex.core.constants;

public interface CcoreAdresa extends CcoreTrigger
{
    String CLASSNAME_ADRESA = "cz.norbebex.core.part.Adresa";

    String ADRESA_typ = "typ";
    String ADRESA_ulice = "ulice";
    String ADRESA_cisPop = "cisPop";
    String ADRESA_mesto = "mesto";
    String ADRESA_psc = "psc";
    String ADRESA_listZeme = "listZeme";
}
