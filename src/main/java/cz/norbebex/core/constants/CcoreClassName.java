/*
 * Collects fully qualified class name strings for the basic, doc and lend packages in one place.
 */
package cz.norbebex.core.constants;

public interface CcoreClassName
{
	// basic
	String CLASSNAME_Config               = "cz.norbebex.core.basic.Config";
	String CLASSNAME_DLists               = "cz.norbebex.core.basic.DLists";
	String CLASSNAME_Record               = "cz.norbebex.core.basic.Record";
	String CLASSNAME_Soubor               = "cz.norbebex.core.basic.Soubor";
	String CLASSNAME_UsersAdministration  = "cz.norbebex.core.basic.UsersAdministration";

	// doc
	String CLASSNAME_Autor                = "cz.norbebex.core.doc.Autor";
	String CLASSNAME_Exemplar             = "cz.norbebex.core.doc.Exemplar";
    /**
     * Unlike its neighbours this constant ends in lower case, titul; callers must use it exactly
     * as spelled.
     */
    String CLASSNAME_titul                = "cz.norbebex.core.doc.Titul";

    // lend
	String CLASSNAME_Ctenar               = "cz.norbebex.core.lend.Ctenar";
	String CLASSNAME_Rezervace            = "cz.norbebex.core.lend.Rezervace";
	String CLASSNAME_Ulozeni              = "cz.norbebex.core.lend.Ulozeni";
	String CLASSNAME_Vypujcka             = "cz.norbebex.core.lend.Vypujcka";

    /**
     * Listed apart from the basic group, though it also names a class in the basic package.
     */
    String CLASSNAME_RecordGraveyard      = "cz.norbebex.core.basic.RecordGraveyard";

}
