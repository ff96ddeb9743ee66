/*
 * Base class for the lending module's wizard business functions. It holds the client and server
 * wizard contexts and gives subclasses shared helpers. Loan rules come from the reader and copy
 * categories in the caches: the loan period is the shorter of their two day counts, the reader's
 * weight must be at least the copy's, and the copy's storage must appear in the reader's storage
 * text. makeVypujckaNew uses these to create a loan record linked to both sides. Other helpers
 * build message blocks, run record queries, check start rights and draw numbers from numeric
 * series. The flag exemplarNemaKategorii is shared state: isVahaOK sets it and
 * exemlarNemaKategoriiInfo reports and clears it.
 */
package cz.norbebex.core.bf;

import com.amaio.factory.GenericFactory;
import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.WizardContextServer;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.businessFunctions.WizardModel;
import com.amaio.plaant.businessFunctions.services.ServiceException;
import com.amaio.plaant.businessFunctions.services.dbobjects.DbObjectService;
import com.amaio.plaant.businessFunctions.services.numseries.NumericSeriesService;
import com.amaio.plaant.dbdef.DbObject;
import com.amaio.plaant.desk.BinaryDataState;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.desk.container.impl.PlaantBinaryValue;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.BinaryValue;
import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.util.PlaantUtilities;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.caches.CacheKategorieCtenare;
import cz.norbebex.core.caches.CacheKategorieExemplare;
import cz.norbebex.core.caches.OneKategorieCtenare;
import cz.norbebex.core.caches.OneKategorieExemplare;
import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreCtenar;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreRezervace;
import cz.norbebex.core.constants.CcoreTitul;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.constants.ConstVypujcniModul;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefUser;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The wizard steps of WizardModel are left to subclasses; ChangeIdCislo, for example, overrides
 * startWizard, panelLeave and runBusinessMethod.
 */
public abstract class BussinessFunctionMother implements WizardModel, CcoreRezervace, CcoreTitul, CcoreExemplar, CcoreCtenar, CcoreVypujcka, ConstVypujcniModul, CcoreConfig {

    private final static String LOCAL_SECURITY = "";

    /**
     * Set only by isVahaOK when a copy has no category and cleared only by
     * exemlarNemaKategoriiInfo, so it stays set across any number of checks until that report is
     * written.
     */
    protected boolean exemplarNemaKategorii = false;

    /**
     * The stored contexts feed every helper below; getSelectedRecords, makeVypujckaNew, getDomenu
     * and securityStartWizard call getWizardContextClient directly, so the client context must be
     * set before they run.
     */
    public void setWizardContextServer(WizardContextServer wcs) {
        this.wcs = wcs;
    }

    public void setWizardContext(WizardContextClient wizardContext) {
        wcc = wizardContext;
    }

    public WizardContextClient getWizardContextClient() {
        return wcc;
    }

    public WizardContextServer getWizardContextServer() {
        return wcs;
    }
    private WizardContextClient wcc = null;
    private WizardContextServer wcs = null;
    private DbBrowser browser = null;

    /** Binarni data jsou smazana, pokud chybi nebo maji stav DELETED. **/
    protected boolean isBinDataDeleted(BinaryValue bindata) {
        // The cast assumes a PlaantBinaryValue; any other BinaryValue implementation would throw
        // ClassCastException here.
        return bindata == null || BinaryDataState.DELETED.equals(((PlaantBinaryValue) bindata).getData().getState());
    }

    /**
     * Created on first use and then reused for the life of this instance.
     */
    private DbBrowser getDbBrowser() {
        if (browser == null) {
            browser = PlaantUtilities.getDbBrowser(null);
        }
        return browser;
    }

    protected RecordsIterator getSelectedRecords(String className, String where) throws QueryException {
        return getSelectedRecords(className, where, false);
    }

    /**
     * Resolves the DbObject for the class name through DbObjectService, builds a Metadata object
     * from that DbObject and the where text through the Metadata factory's two-argument
     * constructor, and lets the client context run it as a query.
     */
    protected RecordsIterator getSelectedRecords(String className, String where, boolean forUpdate) throws QueryException {
        DbObjectService plaantService = (DbObjectService) getWizardContextClient().getService(DbObjectService.class.getName());
        DbObject dbObject = (DbObject) plaantService.execute(className);
        Metadata mtd = (Metadata) getWizardContextClient().getFactory(Metadata.class).create(
                new Class[]{DbObject.class, String.class}, new Object[]{dbObject, where});
        return getWizardContextClient().applyMetadata(mtd);
    }

    /**
     * If the remote lookup fails, the failure is logged and the key itself is returned, so the
     * caller still gets displayable text.
     */
    protected String getLocalizedString(String key) {
        try {
            return getDbBrowser().getLocalizedString(null, key);
        } catch (RemoteException exc) {
            ReliefLogger.severe("Neznámý řetězec:/nException:/n" + exc);
        }
        return key;
    }

    /**
     * Metoda vrati datum posunuty o zadany pocet dni
     * @param plusDny kolik dni pricist k aktualnimu datumu 
     * @param soNe true pokud uvazovat sobotu-nedele jako dny klidu
     * @return aktualni datum + plusDny, pripadne posunuty na nejblizsi pracovni den
     */
    protected Date getDatum(int plusDny, boolean soNe) {
        Calendar cal = new GregorianCalendar();

        cal.add(java.util.Calendar.DAY_OF_MONTH, plusDny);
        if (soNe) {
            // Example: plusDny=1 on a Friday lands on Saturday and is moved on to Monday.
            while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        return cal.getTime();
    }

    /**
     * Example: a reader category with 30 days and a copy category with 14 days give a return date
     * 14 days from today, moved to Monday if it falls on a weekend.
     */
    protected void setTerminVraceniVypujcky(Record recCtenar, Record recExemplar, Record recVypujcka) {
        recVypujcka.getSimpleField("terminVraceni").setValue(getDatum(getPocetDniVypujcky(recCtenar, recExemplar), true));
    }

    /**
     * Takes the smaller of the two category day counts; when they are equal the copy's value is
     * returned, which is the same number. Example: reader 7, copy 21 gives 7.
     */
    protected int getPocetDniVypujcky(Record recCtenar, Record recExemplar) throws NullPointerException {

        OneKategorieCtenare kategorieCtenare = CacheKategorieCtenare.getItem(String.valueOf(recCtenar.getSimpleField("cKatCtenar").getValue()));
        OneKategorieExemplare kategorieExemplare = CacheKategorieExemplare.getItem(String.valueOf(recExemplar.getSimpleField("cKatExemplar").getValue()));
        int pocetDniCtenare = kategorieCtenare.pocetDni;
        int pocetDniExemplare = kategorieExemplare.pocetDni;
        if (pocetDniExemplare <= pocetDniCtenare) {
            return pocetDniExemplare;
        } else {
            return pocetDniCtenare;
        }
    }

    /**
     * With no reader category, only the warning line is added and the name is not. With a
     * category, the name comes first, then the optional weight and day lines. An empty storage
     * adds the warning and returns early, so the storage line is skipped even when ulozeni is
     * true.
     */
    protected WizardMessage startWizardCtenarInfo(Record recCtenar, WizardMessage wm, boolean vaha, boolean dny, boolean ulozeni) throws NullPointerException {

        Object comboValueKategorieCtenare = recCtenar.getSimpleField("cKatCtenar").getValue();
        if (comboValueKategorieCtenare != null) {
            OneKategorieCtenare kategorieCtenare = CacheKategorieCtenare.getItem(String.valueOf(comboValueKategorieCtenare));
            wm.addLine("Čtenář: " + recCtenar.getSimpleField("prijmeni").getValue() + " "
                    + recCtenar.getSimpleField("jmeno").getValue());
            if (vaha) {
                wm.addLine("Váha: " + kategorieCtenare.vaha);
            }
            if (dny) {
                wm.addLine("Počet dní: " + kategorieCtenare.pocetDni);
            }
            if (kategorieCtenare.ulozeni.equals("")) {
                return wm.addLine("!!! Čtenář nemá přiřazené uložení čtenáče, nemůže mu být tedy založena výpůjčka !!! ");
            }
            if (ulozeni) {
                wm.addLine("Uložení: " + kategorieCtenare.ulozeni);
            }

            return wm;
        }
        return wm.addLine("!!! Čtenář nemá přiřazenou kategorii čtenáře, nemůže mu být tedy založena výpůjčka !!! ");
    }

    protected boolean isCtenarHrisnik(Record recCtenar) {
        // The field value must not be null because toString is called on it; the test compares
        // text, so both a Boolean true and the string "true" pass.
        if ("true".equals(recCtenar.getSimpleField("hrisnik").getValue().toString())) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    protected boolean isCtenarRecStav_Active(Record recCtenar) {
        return isCtenarRecStav(recCtenar, "active");
    }

    protected boolean isCtenarRecStav_Interrupted(Record recCtenar) {
        return isCtenarRecStav(recCtenar, "interrupted");
    }

    protected boolean isCtenarRecStav_Ejected(Record recCtenar) {
        return isCtenarRecStav(recCtenar, "ejected");
    }

    protected boolean isCtenarRecStav_Preeject(Record recCtenar) {
        return isCtenarRecStav(recCtenar, "preeject");
    }

    /**
     * The match is exact and case-sensitive on the text form of stavRec, and stavRec must hold a
     * value or toString fails.
     */
    private boolean isCtenarRecStav(Record recCtenar, String stavRec) {

        ReliefLogger.severe("STAVREC: " + recCtenar.getSimpleField("stavRec").getValue().toString());
        if (stavRec.equals(recCtenar.getSimpleField("stavRec").getValue().toString())) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Returns an empty string rather than null when the reader has no category, so callers can
     * call contains on the result directly.
     */
    protected String getUlozeniCtenare(Record recCtenar) {
        Object comboValueKategorieCtenare = recCtenar.getSimpleField("cKatCtenar").getValue();
        if (comboValueKategorieCtenare != null) {
            OneKategorieCtenare kategorieCtenare = CacheKategorieCtenare.getItem(String.valueOf(comboValueKategorieCtenare));
            return kategorieCtenare.ulozeni;
        }
        return "";
    }

    protected boolean isUlozeniOK(Record recCtenar, Record recExemplar) {
        // A substring test, not an exact match: reader storage "AB" accepts a copy stored in "B".
        // The copy's ulozeni field must hold a value.
        if (getUlozeniCtenare(recCtenar).contains(recExemplar.getSimpleField("ulozeni").getValue().toString())) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Example: reader category weight 3 and copy weight 2 pass; weights 2 and 3 fail. If either
     * category is missing the result is false.
     */
    protected boolean isVahaOK(Record recCtenar, Record recExemplar) {
        Object comboValueKategorieCtenare = recCtenar.getSimpleField("cKatCtenar").getValue();
        Object comboValueKategorieExemplare = recExemplar.getSimpleField("cKatExemplar").getValue();
        if (comboValueKategorieCtenare != null && comboValueKategorieExemplare != null) {
            OneKategorieCtenare kategorieCtenare = CacheKategorieCtenare.getItem(String.valueOf(comboValueKategorieCtenare));
            OneKategorieExemplare kategorieExemplare = CacheKategorieExemplare.getItem(String.valueOf(comboValueKategorieExemplare));
            if (kategorieCtenare.vaha >= kategorieExemplare.vaha) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        // A copy without a category is reported by the callers through this flag.
        if (comboValueKategorieExemplare == null) {
            exemplarNemaKategorii = Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Creates the loan record in the loan domain and links it by key to both the reader and the
     * copy. It also adds the loan key to the reader's tVypujcka table so the reader lists the
     * loan. A failed create is printed and rethrown as WizardException.
     */
    protected Record makeVypujckaNew(Record recCtenar, Record recExemplar, String stavVypujcky, boolean nastavitTerminVraceni)
            throws ValidationException, WizardException, ApplicationErrorException, ValidationException {
        Record vypujcka = null;
        RecordWorker rw = new RecordWorker();
        try {
            vypujcka = getWizardContextClient().create(getDomenu("cz.norbebex.core.lend.Vypujcka"));
        } catch (AddException ex) {
            ex.printStackTrace();
            throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.lend.Vypujcka");
        }
        vypujcka.getReferencedField("rCtenar").setKey(recCtenar.getKey());
        vypujcka.getReferencedField("rExemplar").setKey(recExemplar.getKey());
        recCtenar.getTableField("tVypujcka").addKey(vypujcka.getKey());
        vypujcka.getSimpleField("stavVypujcky").setValue(stavVypujcky);
        rw.setZWizarda(vypujcka, true);
        // Without this the return date keeps whatever value the new record was created with.
        if (nastavitTerminVraceni) {
            setTerminVraceniVypujcky(recCtenar, recExemplar, vypujcka);
        }
        return vypujcka;

    }

    /**
     * The agenda is the full domain name, for example "cz.norbebex.core.lend.Vypujcka", passed to
     * the Domain factory.
     */
    protected Domain getDomenu(String agenda) {
        GenericFactory factory = getWizardContextClient().getFactory(Domain.class);
        return (Domain) factory.create(agenda);
    }

    /**
     * Metoda vrati cast jmena domeny za posledni teckou
     */
    protected String getJmenoAgendy(String domainName) {
        // Keeps the part after the last dot. Example: "cz.norbebex.core.lend.Vypujcka" gives
        // "Vypujcka". A name without a dot is returned unchanged.
        while (domainName.contains(".")) {
            domainName = domainName.substring(domainName.indexOf(".") + 1, domainName.length());
        }
        return domainName;
    }

    /**
     * Zjednodusena metoda, pri ktere se zadava jenom wm, zprava a zaznam
     * @param wizm
     * @param typ
     * @param zpravaLine1
     * @param zpravaLine2
     * @param zpravaLine3
     * @param zaznam
     */
    protected void addWmLog(WizardMessage wizm, String typ, String zpravaLine1, String zpravaLine2, String zpravaLine3, Record zaznam) {
        // Fills the detail values from the record according to its agenda and passes them to the
        // full overload; a null record gives a block with only the message lines.
        String lendZaznamu = null;
        String cisloZaznamu = null;
        String agenda = null;
        String hlNazev = null;
        String jmenoCtenare = null;
        if (zaznam != null) {
            // Only the part after the last dot is tested, so the checks below match short names
            // such as "Vypujcka".
            agenda = getJmenoAgendy(zaznam.getDomain().getLocalName());
            if (agenda.contains("Ctenar")) {
                lendZaznamu = (String) zaznam.getSimpleField("lendCtenar").getValue();
                cisloZaznamu = (String) zaznam.getSimpleField("idCislo").getValue();
                jmenoCtenare = (String) zaznam.getSimpleField("prijmeni").getValue() + " "
                        + (String) zaznam.getSimpleField("jmeno").getValue();
            }
            // These checks are separate ifs, not else-ifs, so a name matching several groups takes
            // values from each, and later groups overwrite earlier ones. The referenced records
            // followed in the later groups must exist for the chained calls to succeed.
            if (agenda.contains("Titul") || agenda.contains("TFDipPrace") || agenda.contains("TFKnihy")
                    || agenda.contains("TFMapy") || agenda.contains("TFMultimedia")) {
                lendZaznamu = (String) zaznam.getSimpleField("lendTitul").getValue();
                cisloZaznamu = (String) zaznam.getSimpleField("idCislo").getValue();
                hlNazev = (String) zaznam.getSimpleField("hlNazev").getValue();

            }
            if (agenda.contains("Exemplar")) {
                lendZaznamu = (String) zaznam.getSimpleField("lendExemplar").getValue();
                hlNazev = (String) zaznam.getReferencedField("rTitul").getReferencedRecord().getSimpleField("hlNazev").getValue();
            }
            if (agenda.contains("Rezervace")) {
                jmenoCtenare = (String) zaznam.getReferencedField("rCtenar").getReferencedRecord().getSimpleField("prijmeni").getValue()
                        + " " + (String) zaznam.getReferencedField("rCtenar").getReferencedRecord().getSimpleField("jmeno").getValue();
                hlNazev = (String) zaznam.getReferencedField("rTitul").getReferencedRecord().getSimpleField("hlNazev").getValue();
            }
            // Example: a loan record gives the reader's surname and first name from rCtenar, and
            // the title's main name through rExemplar and then rTitul.
            if (agenda.contains("Vypujcka")) {
                jmenoCtenare = (String) zaznam.getReferencedField("rCtenar").getReferencedRecord().getSimpleField("prijmeni").getValue()
                        + " " + (String) zaznam.getReferencedField("rCtenar").getReferencedRecord().getSimpleField("jmeno").getValue();
                hlNazev = (String) zaznam.getReferencedField("rExemplar").getReferencedRecord()
                        .getReferencedField("rTitul").getReferencedRecord().getSimpleField("hlNazev").getValue();
            }
        }
        addWmLog(wizm, typ, zpravaLine1, zpravaLine2, zpravaLine3, lendZaznamu, cisloZaznamu, agenda, hlNazev, jmenoCtenare);
    }

    /**
     * 
     * @param wizm       - samotny wizard message
     * @param typ        - typ zpravy
     * @param zpravaLineX - maximalne 3 radky navic co se mohou pripsat
     * @param lendZaznamu - identifikator zaznamu
     * @param cisloZaznamu  - cislo zaznamu (idCislo)
     * @param agenda - jmeno agendy
     * @param hlNazev - hlavni nazev titulu
     * @param jmenoCtenare - jmeno ctenare
     */
    protected void addWmLog(WizardMessage wizm, String typ, String zpravaLine1, String zpravaLine2, String zpravaLine3,
            String lendZaznamu, String cisloZaznamu, String agenda, String hlNazev, String jmenoCtenare) {
        // HTML mode makes the closing "<HR>" line render as a rule. The block is a header with the
        // type, up to three indented lines, a blank line, the details, and the rule.
        wizm.setHtml(Boolean.TRUE);
        wizm.addLine("-======- " + typ + " -======-");
        if (zpravaLine1 != null) {
            wizm.addLine("   " + zpravaLine1);
        }
        if (zpravaLine2 != null) {
            wizm.addLine("   " + zpravaLine2);
        }
        if (zpravaLine3 != null) {
            wizm.addLine("   " + zpravaLine3);
        }
        wizm.addLine("");
        // The heading appears only when at least one detail is present, so a block without a
        // record shows no empty heading.
        if (agenda != null || cisloZaznamu != null || lendZaznamu != null || hlNazev != null || jmenoCtenare != null) {
            wizm.addLine(" Informace o záznamu:");
        }
        if (agenda != null) {
            wizm.addLine("   Agenda: " + agenda);
        }
        if (cisloZaznamu != null) {
            wizm.addLine("   Číslo záznamu: " + cisloZaznamu);
        }
        if (lendZaznamu != null) {
            wizm.addLine("   Identifikátor: " + lendZaznamu);
        }
        if (hlNazev != null) {
            wizm.addLine("   Hlavní název: " + hlNazev);
        }
        if (jmenoCtenare != null) {
            wizm.addLine("   Jméno čtenáře: " + jmenoCtenare);
        }
        wizm.addLine("<HR>").addLine("");
    }

    protected void exemlarNemaKategoriiInfo(WizardMessage wm, Record exemplar) {
        addWmLog(wm, "INFORMACE", "V průběhu funkce systém narazil na exemplář, který nemá nastavenou kategorii exempláře.",
                "Tato skutečnost dělá exemplář nevypůjčitelným.", "Prosím opravte tuto nesrovnalost.", exemplar);
        // Cleared after the report so that a later copy without a category sets the flag and is
        // reported again.
        exemplarNemaKategorii = Boolean.FALSE;
    }

    /**
     * Kontrola prav uzivatele ke spusteni funkce podle jejiho bezpecnostniho kodu
     * @throws WizardException v pripade ze nemas pravo to spustit
     */
    protected void securityStartWizard(String functionSecurity) throws WizardException {

        // A setting of "0" turns all start checks off. If the setting is missing, that is logged
        // and the checks below still run.
        if (CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.bussinesfunction") != null) {
            if (CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.bussinesfunction").equals("0")) {
                return;
            }
        } else {
            ReliefLogger.severe("!!!!!!!!!!! SERVER NENI SPRAVNE NAKONFIGUROVANEJ - CHYBI TAM NASTAVENI : RC.SYS.SECURITY.RC.SYS.SECURITY.bussinesfunction");
            // pokracuje se dal
        }

        // The type comes from words in the code; for example "sys003" gives type 0, which only a
        // system admin passes.
        int securityType = getFunctionSecurityType(functionSecurity);
        ReliefUser ru = new ReliefUser(getWizardContextClient());
        String userFunctionSecurity = ru.getFuncionsSecurity();

        // A system admin passes every type, including -1.
        if (ru.isSystemAdmin()) {
            return; // pokud je to admin tak hazime vsechno
        } else {
            switch (securityType) {
                case 0: // system - nijak
                    throw new WizardException("Nemáte dostatečná práva ke spuštění této funkce.");
                case 1: // app
                    if (ru.isApplicationAdmin()) {
                        return;
                    } else {
                        throw new WizardException("Nemáte dostatečná práva ke spuštění této funkce.");
                    }
                case 2: // data
                    // For data and print functions, app admins and correctors pass and read-only
                    // users are refused. Other users pass only if their function security string
                    // lists the code.
                    if (ru.isApplicationAdmin() || ru.isCorrector()) {
                        return;
                    } else {
                        if (ru.isOnlyReader()) {
                            throw new WizardException("Nemáte dostatečná práva ke spuštění této funkce.");
                        } else {
                            // Other users pass only when their function security, as ReliefUser
                            // reads it, accepts this exact code.
                            if (ru.isSecureForBF(functionSecurity)) {
                                return;
                            } else {
                                throw new WizardException("Nemáte dostatečná práva ke spuštění této funkce.");
                            }
                        }
                    }
                default:
                    throw new WizardException("Nemáte dostatečná práva ke spuštění této funkce.");
            }
        }
    }

    /**
     * vraci typ bezpecnosti funkce
     * 0 - sys
     * 1 - app
     * 2 - data, tisk
     * -1 -nic
     */
    private int getFunctionSecurityType(String functionSecurity) {

        // The order of the tests matters: the first word found wins, so a code containing both
        // "app" and "data" is type 1.
        if (functionSecurity.contains("sys")) {
            return 0;
        }
        if (functionSecurity.contains("app")) {
            return 1;
        }
        if (functionSecurity.contains("data")) {
            return 2;
        }
        if (functionSecurity.contains("tisk")) {
            return 2;
        }

        return -1;
    }

    /**
     * Returns a next number
     *
     * @param serieName
     * @return next number
     */
    protected static Object getNextNumber(String serieName, WizardContextClient wcc) {
        Object nextNumber = null;
        try {
            // Static, so the context is passed in rather than taken from the instance. A
            // ServiceException is logged and the method returns null, so callers must expect a
            // null number.
            NumericSeriesService service = (NumericSeriesService) wcc.getService(NumericSeriesService.class.getName());
            nextNumber = service.execute(serieName);
            ReliefLogger.severe("Serie " + serieName + " -> " + nextNumber);
        } catch (ServiceException exc) {
            ReliefLogger.throwing("", serieName, exc);
        }
        return nextNumber;
    }

    /**
     * Vraci dalsi cislo z ciselne rady s predsazenym prefixem
     * @param serieName
     * @param prefix
     * @param wcc
     * @return prefix + dalsi cislo
     */
    protected static Object getFormattedNextNumber(String serieName, String prefix, WizardContextClient wcc) {
        // Example: prefix "K" and next number 15 give "K15". If getNextNumber returns null, so does
        // this method.
        Object nextNumber = getNextNumber(serieName, wcc);
        return nextNumber == null ? null : prefix + nextNumber;
    }

}
