/*
 * Class name and attribute name strings of DLists entries, including cz, en, de and fr; many Dlist
 * interfaces extend it.
 */
package cz.norbebex.core.constants;

public interface CcoreDLists extends CcoreTrigger
{
    String CLASSNAME_DLISTS = "cz.norbebex.core.basic.DLists";

    String DLISTS_value = "value";
    String DLISTS_cz = "cz";
    String DLISTS_en = "en";
    String DLISTS_de = "de";
    String DLISTS_fr = "fr";
    String DLISTS_poznamka = "poznamka";
    String DLISTS_use = "use";
    String DLISTS_poradi = "poradi";

}
