/*
 * Class name and single attribute name string for CKlicSlovo records.
 */
package cz.norbebex.core.constants;

public interface CcoreCKlicSlovo
{
    String CLASSNAME_CKLIC_SLOVO = "cz.norbebex.core.part.CKlicSlovo";

    String CKLICSLOVO_klicSlovo = "klicSlovo";
}
