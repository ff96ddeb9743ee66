/*
 * Class name and attribute name strings for Exemplar records, inheriting the CcoreRecord
 * constants.
 */
package cz.norbebex.core.constants;

public interface CcoreExemplar extends CcoreRecord
{
    String CLASSNAME_EXEMPLAR = "cz.norbebex.core.doc.Exemplar";

    String EXEMPLAR_signatura = "signatura";
    String EXEMPLAR_carKod = "carKod";
    String EXEMPLAR_rTitul = "rTitul";
    String EXEMPLAR_lendExemplar = "lendExemplar";
    /**
     * rKatExemplar and cKatExemplar are different strings, as are privazek and tPrivazek; mixing
     * them addresses another attribute.
     */
    String EXEMPLAR_rKatExemplar = "rKatExemplar";
    String EXEMPLAR_ulozeni = "ulozeni";
    String EXEMPLAR_cenaKc = "cenaKc";
    String EXEMPLAR_cKatExemplar = "cKatExemplar";
    String EXEMPLAR_privazek = "privazek";
    String EXEMPLAR_tPrivazek = "tPrivazek";
    String EXEMPLAR_obdobi = "obdobi";
    String EXEMPLAR_prirCislo = "prirCislo";
}
