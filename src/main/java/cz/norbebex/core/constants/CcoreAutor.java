/*
 * Class name and attribute name strings for Autor records, extending the CcoreTrigger constants.
 */
package cz.norbebex.core.constants;

public interface CcoreAutor extends CcoreTrigger
{
    String CLASSNAME_AUTOR = "cz.norbebex.core.doc.Autor";

    String AUTOR_jmeno = "jmeno";
    String AUTOR_prijmeni = "prijmeni";
    String AUTOR_akTitulPred = "akTitulPred";
    String AUTOR_akTitulZ = "akTitulZ";
}
