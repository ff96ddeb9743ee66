package cz.norbebex.core.tools;

import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.metadata.Column;
import com.amaio.plaant.metadata.Filter;
import com.amaio.plaant.metadata.FilterRule;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.metadata.Sort;
import com.amaio.plaant.metadata.SortRule;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Builds Filter and Sort rules for Metadata queries. Each column is bound to the member of
 * className that has the same name.
 */
public class ReliefFilters {

	/**
	 * Metoda pøidá jednotlivé pravidlo filtru k celkovému filtru
	 * @param filtr
	 * @param className : název tabulky
	 * @param browser
	 * @param jmenoPole : jméno porovnávaného pole
	 * @param hodnotaPole : hodnota který je požadována u daného pole
	 */
	public void pridatPravidloFiltruAND(Filter filtr, String className,
	                                    DbBrowser browser, String jmenoPole, String hodnotaPole) throws
	    RemoteException {

	  // Rules built here all pass the same fixed connector and bracket arguments. Only the
	  // comparison code and the value differ between the methods.
	  FilterRule filtrPravidlo = null;
	  Column filtrSloupec = null;

	  filtrSloupec = new Column();
	  filtrSloupec.setColumnName(jmenoPole);
	  // Navázání sloupce na pole databázového objektu
	  filtrSloupec.setDbField(browser.findObject(className).getMember(
	      jmenoPole));
	  // Compares the field with hodnotaPole. The filter combines this rule with the others already
	  // added.
	  filtrPravidlo = new FilterRule(FilterRule.AND, 1,
	                                 filtrSloupec, FilterRule.EQUALS, hodnotaPole,
	                                 1, false, false);
	  filtr.addRule(filtrPravidlo);
	}

	/**
	 * Metoda pro pøidání aplikaèního filtru filtru v pøípadì požadavku <> null
	 * @param filtr
	 * @param className : název tabulky
	 * @param browser
	 * @param jmenoPole : jméno porovnávaného pole
	 */
	public void pridatPravidloFiltruAND_filedIsNotEmpty(Filter filtr,
	    String className, DbBrowser browser, String jmenoPole) throws RemoteException {

	  FilterRule filtrPravidlo = null;
	  Column filtrSloupec = null;

	  filtrSloupec = new Column();
	  filtrSloupec.setColumnName(jmenoPole);
	  // Navázání sloupce na pole databázového objektu
	  filtrSloupec.setDbField(browser.findObject(className).getMember(
	      jmenoPole));
	  // No value is given. The comparison code alone selects the not-empty test stated in the
	  // method doc.
	  filtrPravidlo = new FilterRule(FilterRule.AND, 1,
	                                 filtrSloupec,
	                                 FilterRule.IS_NOT_EMPTY,
	                                 null,
	                                 1, false, false);
	  filtr.addRule(filtrPravidlo);
	}

	/**
	 * Metoda pro pøidání aplikaèního filtru filtru v pøípadì požadavku = null
	 * @param filtr
	 * @param className : název tabulky
	 * @param browser
	 * @param jmenoPole : jméno porovnávaného pole
	 */
	public void pridatPravidloFiltruAND_filedIsEmpty(Filter filtr,
	    String className, DbBrowser browser, String jmenoPole) throws RemoteException {

	  FilterRule filtrPravidlo = null;
	  Column filtrSloupec = null;

	  filtrSloupec = new Column();
	  filtrSloupec.setColumnName(jmenoPole);
	  // Navázání sloupce na pole databázového objektu
	  filtrSloupec.setDbField(browser.findObject(className).getMember(
	      jmenoPole));
	  // Identical to the not-empty rule except for the comparison code.
	  filtrPravidlo = new FilterRule(FilterRule.AND, 1,
	                                 filtrSloupec,
	                                 FilterRule.IS_EMPTY,
	                                 null,
	                                 1, false, false);
	  filtr.addRule(filtrPravidlo);
	}

	/**
	 * Metoda nastaví metadatùm setøídìní podle zadaného pole
	 * @param metaData : odkaz za instanci metadat - ze které se pak dají vytáhnout recordy
	 * @param className
	 * @param browser
	 * @param jmenoPole
	 * @param desc : sestupné tøídìní
	 * @throws RemoteException
	 */
	public void setridPravidloSetridZaznamy(Metadata metaData, String className,
	                                        DbBrowser browser, String jmenoPole,
	                                        boolean desc) throws RemoteException {

	  // Each call builds a new Sort with a single rule and sets it on the metadata. Sorting is
	  // therefore by one column only.
	  Sort srt = new Sort();
	  //Vytvoøím sloupec, dle kterého bude probíhat setøídìní
	  Column col = new Column();
	  //A doplním hodnotami jméno
	  col.setColumnName(jmenoPole);
	  col.setDbField(browser.findObject(className).getMember(
	      jmenoPole));
	  //A pravidlem pro setøídìní
	  SortRule sRule = new SortRule(col, desc);
	  srt.addRule(sRule);
	  metaData.setSort(srt);
	}

	// Univerzální filter
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * Metoda dynamického filtru
	 * @param filtr : Odkaz na Filter pro doplnìní
	 * @param className : Název báze
	 * @param browser
	 * @param pripojivaciPodminka : PØIPOJOVACÍ logika
	 * @param predniZavorka : PØEDNÍ závorka
	 * @param jmenoPole : Jméno pole
	 * @param porovnavaciPodminka : Porovnávací nebo jiná ( jako is not empty
	 * @param hodnotaPole : U Porovnávacího pole
	 * @param zadniZavorka : zadní závorka
	 */
	public void addFilterUniversal(Filter filtr, String className,
	                               DbBrowser browser, byte pripojivaciPodminka,
	                               int predniZavorka,
	                               String jmenoPole, byte porovnavaciPodminka,
	                               String hodnotaPole, int zadniZavorka) {

	  // The caller supplies the connector, the brackets and the comparison code directly. None of
	  // them are checked here.
	  FilterRule filtrPravidlo = null;
	  Column filtrSloupec = null;
	  filtrSloupec = new Column();
	  filtrSloupec.setColumnName(jmenoPole);
	  // Navázání sloupce na pole databázového objektu
	  try {
	    // A RemoteException here is only printed. The rule is still added, using a column that has
	    // only its name set.
	    filtrSloupec.setDbField(browser.findObject(className).getMember(
	        jmenoPole));
	  }
	  catch (RemoteException ex) {
	    ex.printStackTrace();
	  }
	  // The final two flags are false in every rule this class builds.
	  filtrPravidlo = new FilterRule(pripojivaciPodminka, predniZavorka,
	                                 filtrSloupec, porovnavaciPodminka,
	                                 hodnotaPole, zadniZavorka, false, false);
	  filtr.addRule(filtrPravidlo);
	}

	// Další implementace
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * METODA, která pøidá FILTR na hodnotu ze seznamu
	 * @param filtr : Odkaz na Filter pro doplnìní
	 * @param className : Název báze
	 * @param browser
	 * @param jmenoPole : Jméno pole
	 * @param hodnotyPole : Seznam povolených hodnot
	 */
	public void addFiltrAND_CRIT_IN_LIST(Filter filtr, String className,
	                                     DbBrowser browser, String jmenoPole,
	                                     List hodnotyPole) {

	  FilterRule filtrPravidlo = null;
	  Column filtrSloupec = null;
	  filtrSloupec = new Column();
	  filtrSloupec.setColumnName(jmenoPole);
	  // Navázání sloupce na pole databázového objektu
	  try {
	    // A RemoteException here is only printed. The rule is still added, using a column that has
	    // only its name set.
	    filtrSloupec.setDbField(browser.findObject(className).getMember(
	        jmenoPole));
	  }
	  catch (RemoteException ex) {
	    ex.printStackTrace();
	  }
	  // The whole list is passed as the rule value, not one string.
	  filtrPravidlo = new FilterRule(FilterRule.AND, 1,
	                                 filtrSloupec, FilterRule.IN_LIST, hodnotyPole,
	                                 1, false, false);
	  filtr.addRule(filtrPravidlo);

	}
}
