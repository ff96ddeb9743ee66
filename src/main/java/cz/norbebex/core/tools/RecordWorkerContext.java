package cz.norbebex.core.tools;

import com.amaio.factory.GenericFactory;
import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.metadata.Filter;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreDLists;
import cz.norbebex.core.constants.ConstBasic;
import cz.norbebex.core.constants.ConstVypujcniModul;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Query and record-creation helpers bound to a trigger or wizard business-function context, which
 * is held in bfc.
 */
public class RecordWorkerContext
	extends ReliefContextsCommon
	implements CcoreDLists, ConstBasic, ConstVypujcniModul, Serializable {

	//Queries
	//-----------------------------------------------------------------------------------------------

	private ReliefFilters filterer = new ReliefFilters();

	/**
	 *  Vytvoøí worker nad kontextem triggeru
	 *  @param tc : Instance plaant triggeru
	 */
	public RecordWorkerContext(TriggerContext tc) {
	  // Stores the trigger context as bfc. Every query and factory call in this class goes through
	  // it.
	  super(tc);
	}

	/**
	 *  Vytvoøí worker nad kontextem wizardu
	 *  @param wcc : Instance kontextu wizardu
	 */
	public RecordWorkerContext(WizardContextClient wcc) {
	  // Stores the wizard context as bfc. Every query and factory call in this class goes through
	  // it.
	  super(wcc);
	}

	/**
	 * Získá objekt domény pro práci s pøíslušnou agendou (tabulkou) plaantu
	 * @param agenda : Jméno objektu domény
	 * @return Domain
	 */
	public Domain getDomenu(String agenda) {
	  // Each call creates a new Domain object through the context factory. Nothing is cached
	  // between calls.
	  GenericFactory factory = bfc.getFactory(Domain.class);
	  return (com.amaio.plaant.sync.Domain) factory.create(agenda);
	}

	// Komplexní query
	//-----------------------------------------------------------------------------------------

	/**
	 * Vrátí všechny záznamy dané tøídy, pøípadnì setøídìné podle zadaného pole
	 * @param className : Pro tabulku
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy(String className, String sortField, boolean desc) throws QueryException {

	  // With every field name null, no filter rule is added, so all records of the class are
	  // returned.
	  return getZaznamy3xAND(className, null, null, null, null, null, null, null, null, sortField, desc);
	}

	/**
	 * Zkrácená a zjednodušená varianta DB query metody
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param hodnotaPole1 : Hodnota vlastnosti pole
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy(String className,
	                                  String jmenoPole1,
	                                  String hodnotaPole1,
	                                  String sortField, boolean desc) throws QueryException {

	  // Delegates with the unused slots set to null. A null field name skips its slot, but a null
	  // value with a non-null name is still passed to the rule.
	  return getZaznamy3xAND(className, jmenoPole1, hodnotaPole1, null, null, null, null, null, null, sortField, desc);
	}

	/**
	 * Zkrácená a zjednodušená varianta DB query metody
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param hodnotaPole1 : Hodnota vlastnosti pole
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param hodnotaPole2 : Hodnota vlastnosti pole
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy(String className,
	                                  String jmenoPole1,
	                                  String hodnotaPole1,
	                                  String jmenoPole2,
	                                  String hodnotaPole2,
	                                  String sortField, boolean desc) throws QueryException {

	  // The two conditions are combined with AND in the shared query method.
	  return getZaznamy3xAND(className, jmenoPole1, hodnotaPole1, jmenoPole2, hodnotaPole2, null, null, null, null, sortField, desc);
	}

	/**
	 * Zkrácená a zjednodušená varianta DB query metody
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param hodnotaPole1 : Hodnota vlastnosti pole
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param hodnotaPole2 : Hodnota vlastnosti pole
	 * @param jmenoPole3 : Pole které porovnávám
	 * @param hodnotaPole3 : Hodnota vlastnosti pole
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy(String className,
	                                  String jmenoPole1, String hodnotaPole1,
	                                  String jmenoPole2, String hodnotaPole2,
	                                  String jmenoPole3, String hodnotaPole3,
	                                  String sortField, boolean desc) throws QueryException {

	  // The three conditions are combined with AND, and the fourth slot stays unused.
	  return getZaznamy3xAND(className,
	  jmenoPole1, hodnotaPole1,
	  jmenoPole2, hodnotaPole2,
	  jmenoPole3, hodnotaPole3,
	  null, null,
	                         sortField, desc);
	}

	/**
	 * Zkrácená a zjednodušená varianta DB query metody
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param hodnotaPole1 : Hodnota vlastnosti pole
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param hodnotaPole2 : Hodnota vlastnosti pole
	 * @param jmenoPole3 : Pole které porovnávám
	 * @param hodnotaPole3 : Hodnota vlastnosti pole
	 * @param jmenoPole4 : Pole které porovnávám
	 * @param hodnotaPole4 : Hodnota vlastnosti pole
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy(String className,
	                                  String jmenoPole1, String hodnotaPole1,
	                                  String jmenoPole2, String hodnotaPole2,
	                                  String jmenoPole3, String hodnotaPole3,
	                                  String jmenoPole4, String hodnotaPole4,
	                                  String sortField, boolean desc) throws QueryException {

	  // All four conditions are combined with AND. Each slot is checked independently, so the
	  // slots need not be filled in order.
	  return getZaznamy3xAND(className,
	  jmenoPole1, hodnotaPole1,
	  jmenoPole2, hodnotaPole2,
	  jmenoPole3, hodnotaPole3,
	  jmenoPole4, hodnotaPole4,
	                         sortField, desc);
	}

	/**
	 * Metoda vrátí recordsy na základì požadavkù filtru
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param hodnotaPole1 : Hodnota vlastnosti pole
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param hodnotaPole2 : Hodnota vlastnosti pole
	 * @param jmenoPole3 : Pole které porovnávám
	 * @param hodnotaPole3 : Hodnota vlastnosti pole
	 * @param jmenoPole4 : Pole které porovnávám
	 * @param hodnotaPole4 : Hodnota vlastnosti pole
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	private RecordsIterator getZaznamy3xAND(String className,
	                                        String jmenoPole1, String hodnotaPole1,
	                                        String jmenoPole2, String hodnotaPole2,
	                                        String jmenoPole3, String hodnotaPole3,
	                                        String jmenoPole4, String hodnotaPole4,
	                                        String sortField, boolean desc) throws QueryException {

	  // Instance tøídy Metadata ( zpùsob v jaké podobì budou chtit informace o objektech(rodinì)
	  Metadata mtd = null;
	  // Instance filtru pøidánjního k Metadatì

	  Filter filtr = new Filter();

	  //Get DBBrowser Plaantový command(instance) použitelný pro filtrování
	  browser = getDbBrowser();
	  // Rules and the sort are looked up on the same className, so every field name must be a
	  // member of this class.
	  mtd = (Metadata) bfc.getFactory(
	      com.amaio.plaant.metadata.Metadata.class).create(className);

	  // A RemoteException while adding rules or the sort is printed and reported as a
	  // QueryException; no query runs.
	  try {
	    // Jméno prvního pole není null (tedy query je požadováno hledat podle prvního jména
	    if (jmenoPole1 != null) {
	      filterer.pridatPravidloFiltruAND(filtr, className, browser,
	                                       jmenoPole1, hodnotaPole1);
	    }
	    // Jméno druhého pole není null (tedy query je požadováno hledat podle druhého jména
	    if (jmenoPole2 != null) {
	      filterer.pridatPravidloFiltruAND(filtr, className, browser,
	                                       jmenoPole2, hodnotaPole2);
	    }
	    // Jméno tøetího pole není null (tedy query je požadováno hledat podle tøetího jména
	    if (jmenoPole3 != null) {
	      filterer.pridatPravidloFiltruAND(filtr, className, browser,
	                                       jmenoPole3, hodnotaPole3);
	    }
	    // Jméno ètvrtého pole není null (tedy query je požadováno podle ètvrtého jména)
	    if (jmenoPole4 != null) {
	      filterer.pridatPravidloFiltruAND(filtr, className, browser,
	                                       jmenoPole4, hodnotaPole4);
	    }

	    //Nastavení filtru - Všechny hledané informace jsou již "doèteny" a vloženy do sestaveného filtru
	    mtd.setFilter(filtr);

	    // A sort is set only when a sort field is given. Sorting is applied after the filter has
	    // been attached.
	    if (sortField != null) {
	      filterer.setridPravidloSetridZaznamy(mtd, className, browser, sortField, desc);
	    }

	  }
	  catch (RemoteException ex) {
	    ex.printStackTrace();
	    throw new QueryException(ex.getMessage());
	  }

	  // Plaantový command pro získání kolekce recordù neboli "recordsù", jež vyhovují konkretním podmínkám
	  return bfc.applyMetadata(mtd);
	}

	/**
	 * Metoda vrátí recordsy, jejichž zadaná pole nejsou prázdná
	 * Zadat lze maximálnì 4 pole, nezadaná pole jsou null
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param jmenoPole3 : Pole které porovnávám
	 * @param jmenoPole4 : Pole které porovnávám
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy4xFieldIsNotNull(String className,
	    String jmenoPole1, String jmenoPole2, String jmenoPole3,
	    String jmenoPole4, String sortField, boolean desc) throws QueryException {

	  // Instance tøídy Metadata ( zpùsob v jaké podobì budou chtit informace o objektech(rodinì)
	  Metadata mtd = null;
	  // Instance filtru pøidánjního k Metadatì
	  Filter filtr = new Filter();

	  //Get DBBrowser Plaantový command(instance) použitelný pro filtrování
	  browser = getDbBrowser();
	  // Builds a fresh Metadata for each call, so filters and sorts never carry over between
	  // queries.
	  mtd = (Metadata) bfc.getFactory(
	      com.amaio.plaant.metadata.Metadata.class).create(className);

	  // RemoteException handling matches getZaznamy3xAND: no query runs if rule building fails.
	  try {
	    // Jméno prvního pole není null (tedy query je požadováno hledat podle prvního jména
	    if (jmenoPole1 != null) {
	      // Each non-null name adds one AND rule that requires the field to be non-empty. For
	      // example, slots (null, "x", null, null) filter on x alone.
	      filterer.pridatPravidloFiltruAND_filedIsNotEmpty(filtr, className, browser,
	          jmenoPole1);
	    }
	    // Jméno druhého pole není null (tedy query je požadováno hledat podle druhého jména
	    if (jmenoPole2 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsNotEmpty(filtr, className, browser,
	          jmenoPole2);
	    }
	    // Jméno tøetího pole není null (tedy query je požadováno hledat podle tøetího jména
	    if (jmenoPole3 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsNotEmpty(filtr, className, browser,
	          jmenoPole3);
	    }
	    // Jméno ètvrtého pole není null (tedy query je požadováno podle ètvrtého jména)
	    if (jmenoPole4 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsNotEmpty(filtr, className, browser,
	          jmenoPole4);
	    }

	    //Nastavení filtru - Všechny hledané informace jsou již "doèteny" a vloženy do sestaveného filtru
	    mtd.setFilter(filtr);

	    if (sortField != null) {
	      filterer.setridPravidloSetridZaznamy(mtd, className, browser, sortField, desc);
	    }

	  }
	  catch (RemoteException ex) {
	    ex.printStackTrace();
	    throw new QueryException(ex.getMessage());
	  }

	  // Plaantový command pro získání kolekce recordù neboli "recordsù", jež vyhovují konkretním podmínkám
	  return bfc.applyMetadata(mtd);
	}

	/**
	 * Metoda vrátí recordsy, jejichž zadaná pole jsou prázdná
	 * Zadat lze maximálnì 4 pole, nezadaná pole jsou null
	 * @param className : Pro tabulku
	 * @param jmenoPole1 : Pole které porovnávám
	 * @param jmenoPole2 : Pole které porovnávám
	 * @param jmenoPole3 : Pole které porovnávám
	 * @param jmenoPole4 : Pole které porovnávám
	 * @param sortField : Pole pro setøídìní (nebo null)
	 * @param desc : Sestupné tøídìní
	 */
	public RecordsIterator getZaznamy4xFieldIsNull(String className,
	    String jmenoPole1, String jmenoPole2, String jmenoPole3,
	    String jmenoPole4, String sortField, boolean desc) throws QueryException {

	  // Instance tøídy Metadata ( zpùsob v jaké podobì budou chtit informace o objektech(rodinì)
	  Metadata mtd = null;
	  // Instance filtru pøidánjního k Metadatì
	  Filter filtr = new Filter();

	  //Get DBBrowser Plaantový command(instance) použitelný pro filtrování
	  browser = getDbBrowser();
	  // Builds a fresh Metadata for each call, so filters and sorts never carry over between
	  // queries.
	  mtd = (Metadata) bfc.getFactory(
	      com.amaio.plaant.metadata.Metadata.class).create(className);

	  // RemoteException handling matches getZaznamy3xAND: no query runs if rule building fails.
	  try {
	    // Jméno prvního pole není null (tedy query je požadováno hledat podle prvního jména
	    if (jmenoPole1 != null) {
	      // Each non-null name adds one AND rule that requires the field to be empty.
	      filterer.pridatPravidloFiltruAND_filedIsEmpty(filtr, className, browser,
	          jmenoPole1);
	    }
	    // Jméno druhého pole není null (tedy query je požadováno hledat podle druhého jména
	    if (jmenoPole2 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsEmpty(filtr, className, browser,
	          jmenoPole2);
	    }
	    // Jméno tøetího pole není null (tedy query je požadováno hledat podle tøetího jména
	    if (jmenoPole3 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsEmpty(filtr, className, browser,
	          jmenoPole3);
	    }
	    // Jméno ètvrtého pole není null (tedy query je požadováno podle ètvrtého jména)
	    if (jmenoPole4 != null) {
	      filterer.pridatPravidloFiltruAND_filedIsEmpty(filtr, className, browser,
	          jmenoPole4);
	    }

	    //Nastavení filtru - Všechny hledané informace jsou již "doèteny" a vloženy do sestaveného filtru
	    mtd.setFilter(filtr);

	    if (sortField != null) {
	      filterer.setridPravidloSetridZaznamy(mtd, className, browser, sortField, desc);
	    }

	  }
	  catch (RemoteException ex) {
	    ex.printStackTrace();
	    throw new QueryException(ex.getMessage());
	  }

	  // Plaantový command pro získání kolekce recordù neboli "recordsù", jež vyhovují konkretním podmínkám
	  return bfc.applyMetadata(mtd);
	}

	// Comboboxy
	//------------------------------------------------------------------------------------------------------------------
	/**
	 *  Vyhledá v DLists záznam s hodnotou comboboxového pole a nastaví na nìj referenci
	 */
	public void createCombo2Reference(Record rec,
	                                  String comboField, //pole s hodnotou comboboxu
	                                  String referenceField) { //pole s odkazem na DLists

	  // The combo field must hold a String for the cast to succeed.
	  String comboValue = (String) rec.getSimpleField(comboField).getValue();
	  //Pro ulození získaného objektu
	  RecordsIterator rit = null;
	  try {
	    // Looks up the DLists record whose value field equals the combo text, with no sort.
	    rit = getZaznamy3xAND("cz.norbebex.core.basic.DLists", "value", comboValue, null, null, null, null, null, null, null, false);
	  }
	  catch (QueryException ex) {
	    ReliefLogger.severe("SQL: " + ex.getMessage());
	  }
	  // Only the first match is used, even when several records match. If nothing matches, the
	  // reference field is left unchanged.
	  if (rit.hasMoreRecords()) {
	    ReliefLogger.severe("POCET ZAZNAMU: " + rit.getRecordsCount());
	    rec.getReferencedField(referenceField).setKey(rit.nextRecord().getKey());
	  }
	}

	/**
	 * Funkce, která vytvoøí nový záznam dané tøídy
	 * @param className : Název tøídy v plaantu
	 * @return record
	 */
	public Record getNewRecord(String className) throws AddException, ApplicationErrorException {

	  // Defaults to not adding the domain to the root domains.
	  return getNewRecord(className, false);
	}

	/**
	 * Funkce, která vytvoøí nový záznam dané tøídy
	 * @param className : Název tøídy v plaantu
	 * @param addRootDomain : Pøíznak zda-li pøidat do root domény nebo ne
	 * @return record
	 */
	public Record getNewRecord(String className, boolean addRootDomain) throws AddException,
	     ApplicationErrorException {

	  // The domain is added as a root domain before the record is created in it.
	  Domain domain = (Domain) bfc.getFactory(Domain.class).create(className);
	  if (addRootDomain) {
	    bfc.addRootDomain(domain);
	  }
	  return bfc.create(domain);

	}

	/**
	 * Metoda pro pøidání objektu do Root Domain
	 * @param className
	 */
	public void addRootDomain(String className) {

	  // Creates a new Domain and only registers it. No record is created.
	  Domain domain = (Domain) bfc.getFactory(Domain.class).create(className);
	  bfc.addRootDomain(domain);
	}

	/**
	 * Vyhledá v DLists záznam se zadanou hodnotou a pøidá jeho klíè do tabulkového pole
	 * @param rec : Záznam, do kterého se klíè pøidává
	 * @param comboValue : Hledaná hodnota
	 * @param tableField : Jméno tabulkového pole, kam se má odkaz vložit
	 */
	public void addCombo2TableField(Record rec,
	                                String comboValue, String tableField) {

	  //Pro ulození získaného objektu
	  RecordsIterator rit = null;
	  // Instance ResultSetu = Množina získaných Recordù vyhovujících pøedpokládanému filtru
	  try {
	    // Looks up the DLists record whose value field equals comboValue, with no sort.
	    rit = getZaznamy3xAND("cz.norbebex.core.basic.DLists", "value", comboValue, null, null, null, null, null, null, null, false);
	  }
	  catch (QueryException ex) {
	    ex.printStackTrace();
	  }
	  // Only the key of the first match is appended. If nothing matches, the table field is left
	  // unchanged.
	  if (rit.hasMoreRecords()) {
	    rec.getTableField(tableField).addKey(rit.nextRecord().getKey());
	  }
	}
}
