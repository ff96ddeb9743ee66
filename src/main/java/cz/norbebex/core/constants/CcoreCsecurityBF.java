/*
 * Class name and single attribute name string for CsecurityBF.
 */
package cz.norbebex.core.constants;

public interface CcoreCsecurityBF
{
    String CLASSNAME_CSECURITY_BF = "cz.norbebex.core.part.CsecurityBF";

    String CSECURITYBF_CsecurityBF = "CsecurityBF";
}
