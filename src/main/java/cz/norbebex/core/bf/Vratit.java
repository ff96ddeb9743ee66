/*
 * Processes the return of library copies entered in a wizard panel. For each panel field whose
 * name contains lendExemplar, it finds the single copy with that code and closes its active loan,
 * either as returned or, when the eject flag is set, as lost with the copy marked ejected. It may
 * then lift the reader's lending ban, and it offers a returned copy to the first eligible active
 * reservation on its title, which creates a new loan. startWizard and panelLeave must run first,
 * because runBusinessMethod reads the field snapshot and eject flag they store. Record changes are
 * committed once through the wizard context, and afterwards each touched reader's active-loan
 * count is rewritten over a direct JDBC connection.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Field;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreRezervace;
import cz.norbebex.core.constants.CcoreTitul;
import cz.norbebex.core.lend.CtenarEntity;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.Utilities;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Vratit extends BussinessFunctionMother implements CcoreExemplar, CcoreTitul, CcoreRezervace {

    private static final Logger LOG = Logger.getLogger(Vratit.class.getName());
    /**
     * Passed to securityStartWizard when the wizard starts.
     */
    private static final String LOCAL_SECURITY = "data003";
    /**
     * Snapshot of all wizard record fields, taken in panelLeave; it stays null until a panel has
     * been left, so runBusinessMethod relies on panelLeave having run.
     */
    private Field[] polePanelu = null;
    /**
     * Copied from the toEject field in panelLeave. startWizard sets that field to FALSE, so the
     * plain return path is taken unless the user changes it.
     */
    private Boolean isEject;

    @Override
    public WizardMessage startWizard() throws WizardException {
        // The security check runs before any default is written to the wizard record.
        securityStartWizard(LOCAL_SECURITY);
        // Defaults to not ejecting, so a run where the user leaves this alone closes loans as
        // returned rather than lost.
        this.getWizardContextClient().getWizardRecord().getSimpleField("toEject").setValue(Boolean.FALSE);
        return null;
    }

    @Override
    public WizardMessage panelLeave(String panelName) {
        polePanelu = this.getWizardContextClient().getWizardRecord().getFields();
        // Read together with the field snapshot, so both reflect the record as it was when the
        // panel was left.
        isEject = (Boolean) this.getWizardContextClient().getWizardRecord().getSimpleField("toEject").getValue();
        return null;
    }

    @Override
    public WizardMessage runBusinessMethod() throws ApplicationErrorException, WizardException, ValidationException {

        // Set once any loan is closed or any reservation is fulfilled; the wizard context is
        // committed only when it is true.
        boolean commiting = false;
        boolean isCtenarClear = true;
        Record exemplar = null;
        Record exemplarCheck = null;
        Record vypujcka = null;
        Record vypujckaCheck = null;
        Record rezervace = null;
        Record ctenarVracejiciVypujcku = null;
        Record ctenarRezervace = null;
        Record novaVypujcka = null;
        RecordsIterator rit = null;
        RecordsIterator ritVypujcky = null;
        RecordsIterator ritVypujckyCheck = null;
        RecordsIterator ritRezervace = null;
        RecordWorkerContext rSeeker = new RecordWorkerContext(this.getWizardContextClient());
        RecordWorker rw = new RecordWorker();
        String lendExemplar = "";
        String lendTitul = "";
        WizardMessage wm = new WizardMessage();
        // IDs of readers whose active-loan count must be recomputed after the commit; duplicates
        // are filtered on insert, so each reader is updated once.
        List<String> lCtenarID = new LinkedList<String>();

        // Every wizard field is examined. Fields that are null or whose local name lacks
        // lendExemplar are skipped, so one run can return several copies.
        for (int i = 0; i < polePanelu.length; i++) {

            if (polePanelu[i].getValue() != null && polePanelu[i].getLocalName().contains("lendExemplar")) {

                // The raw panel value is normalized with the Utilities helpers, and the same
                // normalized string is used for the copy query, the loan search and the messages.
                lendExemplar = Utilities.orezString(Utilities.orezMezery(String.valueOf(polePanelu[i].getValue()), 3), "0", 1);



                try {
                    // Single quotes are doubled so the code stays one SQL literal; for example O'B
                    // becomes 'O''B' inside the filter.
                    rit = this.getSelectedRecords("cz.norbebex.core.doc.Exemplar", "lendExemplar = '" + lendExemplar.replace("'", "''") + "'");

                    // Kontrola zdali je v databazi exemplar s timto oznacenim
                    if (rit.hasMoreRecords()) {

                        exemplar = rit.nextRecord();
                        // Pokud narazi na dva exemplare v databazi se stejnym cislem tak dava chybu a tu nactenou polozku neosetruje.
                        if (rit.hasMoreRecords()) {

                            // A second match makes the code ambiguous. Only a warning is added and
                            // this copy gets no further processing, but the loop goes on with the
                            // remaining fields.
                            addWmLog(wm,
                                    "POZOR CHYBA",
                                    "Nalezeno více exemplářů s označením: " + exemplar.getSimpleField("lendExemplar").getValue(),
                                    "Zjednejte prosím nápravu, do té doby nemůže být s tímto exemplářem pracováno.",
                                    null, null);

                        } else {

                            // Vyhledava aktivni (nevracene) vypujcky exemplare zadaneho v panelu
                            ritVypujcky = rSeeker.getZaznamy(
                                    "cz.norbebex.core.lend.Vypujcka",
                                    "rExemplar.lendExemplar",
                                    lendExemplar,
                                    "datumVraceni", null,
                                    null, null, null, null, null, false);

                            // Per the comment above, passing datumVraceni with a null value
                            // selects only loans not yet returned for this copy.
                            if (ritVypujcky.hasMoreRecords()) {

                                // kontrola vice aktivnich vypujcek na stejny exemplar
                                if (ritVypujcky.getRecordsCount() > 1) {
                                    // Throwing here aborts the whole run before the commit at the
                                    // end, so no changes from earlier fields in this run are saved
                                    // either.
                                    throw new WizardException("Na exemplář " + lendExemplar + " existuje více jak jedna aktivní výpůjčka, prosím vyřešte tento rozpor.");
                                }
                                // Set before the reader check, but an early return below skips the
                                // commit, so that flag then has no effect.
                                commiting = true;

                                // Vypujka je unikatni tim ze kazdy exemplar muze byt vypujcen v jeden okamzik pouze jednou.
                                vypujcka = ritVypujcky.nextRecord();

                                ctenarVracejiciVypujcku = vypujcka.getReferencedField("rCtenar").getReferencedRecord();
                                if (ctenarVracejiciVypujcku == null) {
                                    addWmLog(wm, "ZÁVAŽNÁ CHYBA",
                                            "Byla nalezena výpůjčka, která nemá vyplněného čtenáře. - " + vypujcka.getSimpleField("idCislo").getValue(),
                                            "Tato chyba způsobila úplné ukončení Funkce, žádný exemplář nebyl vrácen! Opravte tuto nesrovnalost, do té doby bude nemožné tento exemplář vrátit.",
                                            null, exemplar);
                                    // Returning here skips the commit and the count update, so
                                    // nothing from this run is saved, as the message tells the
                                    // user.
                                    return wm;
                                }

                                // pridat vypujku do tabulky ctenare tVypujcka
                                ctenarVracejiciVypujcku.getTableField("tVypujcka").addKey(vypujcka.getKey());

                                // Ctenar pro prepocet aktivnich vypujcek
                                String tempID = RecordWorker.getRecordID(ctenarVracejiciVypujcku.getKey());
                                // A reader returning several copies in one run is recounted only
                                // once.
                                if (!lCtenarID.contains(tempID)) {
                                    lCtenarID.add(tempID);
                                }

                                // Pri vyrazeni se vypujcka oznaci jako ztracena a exemplar jako vyrazeny, jinak jako vracena
                                if (isEject) {
                                    vypujcka.getSimpleField("stavVypujcky").setValue("ztraceno");
                                    exemplar.setAnnotation("ignoreLend", (String) vypujcka.getSimpleField("idCislo").getValue());
                                    exemplar.getSimpleField("stavRec").setValue("ejected");

                                } else {
                                    vypujcka.getSimpleField("stavVypujcky").setValue("vraceno");
                                }
                                // The return date is set to the current time in both branches.
                                vypujcka.getSimpleField("datumVraceni").setValue(new Date());
                                rw.setZWizarda(vypujcka, true);

                                // Zakaz vypujcek se zrusi, pokud ctenar uz nema vypujcen zadny exemplar kategorie 2 nebo 5
                                if (ctenarVracejiciVypujcku.getSimpleField("zakazVypujcek").getValue().equals(Boolean.TRUE)) {

                                    // Only returning a copy of category cKatExemplar2 or
                                    // cKatExemplar5, compared case-insensitively, can lift the
                                    // ban.
                                    Object oKategorieExemplare = exemplar.getSimpleField("cKatExemplar").getValue();
                                    if (oKategorieExemplare != null
                                            && (((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar2") || ((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar5"))) {


                                        isCtenarClear = true;

                                        // Scans every loan in the reader's tVypujcka table,
                                        // including the one just closed. That loan now has state
                                        // vraceno or ztraceno, so it does not count as held.
                                        ritVypujckyCheck = ctenarVracejiciVypujcku.getTableField("tVypujcka").getTableRecords();

                                        while (ritVypujckyCheck.hasMoreRecords()) {
                                            vypujckaCheck = ritVypujckyCheck.nextRecord();
                                            // je vypujceno nebo urgovano
                                            if ("vypujceno".equals(vypujckaCheck.getSimpleField("stavVypujcky").getValue()) || "urgovano".equals(vypujckaCheck.getSimpleField("stavVypujcky").getValue())) {

                                                exemplarCheck = vypujckaCheck.getReferencedField("rExemplar").getReferencedRecord();
                                                // vypujcka bez exemplare by jinak zpusobila NullPointerException
                                                if (exemplarCheck == null) {
                                                    continue;
                                                }
                                                oKategorieExemplare = exemplarCheck.getSimpleField("cKatExemplar").getValue();
                                                if (oKategorieExemplare != null
                                                        && (((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar2") || ((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar5"))) {
                                                    // A single held copy of category 2 or 5 keeps the
                                                    // ban. The loop keeps going, but nothing sets the
                                                    // flag back to true.
                                                    isCtenarClear = false;
                                                }
                                            }
                                        }
                                        if (isCtenarClear) {
                                            // The ban is cleared only if no held category 2 or 5
                                            // copy was found.
                                            ctenarVracejiciVypujcku.getSimpleField("zakazVypujcek").setValue(false);
                                        }
                                    }
                                }

                            } else {
                                // A copy without an active loan gets only a warning and still
                                // reaches the reservation step, so it can still fulfil a
                                // reservation.
                                addWmLog(wm, "UPOZORNĚNÍ", "Na tento exemplář nebyla žádná výpůjčka.",
                                        "Exemplář pravděpodobně neprošel běžným výpůjčním procesem.",
                                        null, exemplar);
                            }

                            // Vyrazeny exemplar se dal nezpracovava
                            if (exemplar.getSimpleField("stavRec").getValue() != null) {
                                // Ejected copies, whether ejected in this run or before it, are
                                // not offered to reservations; continue moves on to the next panel
                                // field.
                                if ("ejected".equalsIgnoreCase((String) exemplar.getSimpleField("stavRec").getValue())) {
                                    continue;
                                }
                            }

                            // pokud nema kategorii nebo je to velka kategorie tak ho nebudu hledat do rezervací
                            Object oKategorieExemplare = exemplar.getSimpleField("cKatExemplar").getValue();
                            // Copies with no category, or with category 2 or 5, never fulfil
                            // reservations.
                            if (oKategorieExemplare == null
                                    || ((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar2") || ((String) oKategorieExemplare).equalsIgnoreCase("cKatExemplar5")) {
                                continue;
                            }

                            // Hledam titul k jeho exemplari
                            lendTitul = (String) ((exemplar.getReferencedField("rTitul").getReferencedRecord()).getSimpleField("lendTitul").getValue());

                            // Aktivni rezervace na titul vraceneho exemplare
                            ritRezervace = rSeeker.getZaznamy(
                                    "cz.norbebex.core.lend.Rezervace",
                                    "rTitul.lendTitul",
                                    lendTitul,
                                    "stavRezervace", "aktivni",
                                    null, null, null, null, "zalDate", false);

                            // Reservations in state aktivni on this title are returned in zalDate
                            // order, so the first one that passes the checks below gets the copy.
                            while (ritRezervace.hasMoreRecords()) {
                                // serazeno podle data zalozeni rezervace
                                rezervace = ritRezervace.nextRecord();


                                ctenarRezervace = rezervace.getReferencedField("rCtenar").getReferencedRecord();
                                if (ctenarRezervace == null) {
                                    addWmLog(wm, "ZÁVAŽNÁ CHYBA",
                                            "Byla nalezena rezervace, která nemá vyplněného čtenáře. - " + rezervace.getSimpleField("idCislo").getValue(),
                                            "Tato chyba způsobila úplné ukončení funkce, žádný exemplář nebyl vrácen! Opravte tuto nesrovnalost, do té doby bude nemožné tento exemplář vrátit.",
                                            null, exemplar);
                                    // As with a loan that has no reader, this return skips the
                                    // commit, so the loan closed above for this copy is not saved.
                                    return wm;
                                }

                                // Hrisnici se preskakuji, ulozeni i vaha musi odpovidat.
                                if (!isCtenarHrisnik(ctenarRezervace) && isUlozeniOK(ctenarRezervace, exemplar) && isVahaOK(ctenarRezervace, exemplar)) {
                                    commiting = true;



                                    // Pridat do tabulky ctenare splnenou rezervaci
                                    String tempID = RecordWorker.getRecordID(ctenarRezervace.getKey());
                                    // The reservation's reader is recounted as well, because a new
                                    // loan is created for them.
                                    if (!lCtenarID.contains(tempID)) {
                                        lCtenarID.add(tempID);
                                    }
                                    ctenarRezervace.getTableField("tRezervace").addKey(rezervace.getKey());

                                    rezervace.getSimpleField("stavRezervace").setValue("splneno");
                                    rezervace.getSimpleField("datumSplneni").setValue(new Date());

                                    // The new loan for the reservation's reader and this copy is
                                    // created in state pripraveno; its idCislo is reported in the
                                    // message below.
                                    novaVypujcka = makeVypujckaNew(ctenarRezervace, exemplar, "pripraveno", false);

                                    addWmLog(wm, "INFORMACE", "Splněna rezervace číslo: " + rezervace.getSimpleField("idCislo").getValue(),
                                            "Založena výpůjčka do stavu připraveno, číslo výpůjčky: " + novaVypujcka.getSimpleField("idCislo").getValue(),
                                            null, rezervace);


                                    // Exemplar muze splnit jen jednu rezervaci
                                    break;
                                } else {
                                    if (exemplarNemaKategorii) {
                                        exemlarNemaKategoriiInfo(wm, exemplar);
                                    }
                                }
                            }
                        }
                    } else {
                        // This overload of addWmLog receives the normalized code itself, because
                        // no copy record exists to attach.
                        addWmLog(wm,
                                "UPOZORNĚNÍ",
                                "Exemplář nebyl nalezen v databázi!",
                                "Zkontrolujte, zdali jste správně zadali identifikátor exempláře.",
                                null, lendExemplar, null, null, null, null);
                    }
                } catch (QueryException ex) {
                    // A failed query is only logged. That field is skipped, while the other fields
                    // are still processed and the commit can still happen.
                    LOG.log(Level.SEVERE, null, ex);
                }
            }
        }
        // A single commit covers all loans, copies, readers and reservations changed in the loop.
        if (commiting) {
            this.getWizardContextClient().commit();
        }
        // This runs after the wizard commit and outside it. Each reader's update is committed on
        // its own, so an error partway through leaves the earlier readers already updated.
        if (lCtenarID.size() > 0) {
            Connection conn = null;
            try {
                conn = DirectConnection.getConnection();
                Statement stmt = conn.createStatement();
                for (String ctenarId : lCtenarID) {
                    // The reader ID comes from RecordWorker.getRecordID and is placed unquoted in
                    // the WHERE clause; the new value is whatever
                    // CtenarEntity.getActiveVypujckaCount returns for that ID.
                    String sql = "update ctenar set pocetAkVypujcek = " + CtenarEntity.getActiveVypujckaCount(ctenarId) + " where id = " + ctenarId;
                    LOG.log(Level.FINEST, "DEBUG - SQL UPDATE: {0}", sql);
                    int resultUpdate = stmt.executeUpdate(sql);
                    LOG.log(Level.FINEST, "DEBUG - UPDATE RESULT: {0}", resultUpdate);
                    conn.commit();
                }
                stmt.close();
            } catch (Throwable ex) {
                LOG.log(Level.SEVERE, null, ex);
            } finally {
                try {
                    // Closing happens in finally, so it is attempted whether or not the updates
                    // succeeded; a failure to close is logged as a warning.
                    conn.close();
                } catch (Throwable ex) {
                    LOG.log(Level.WARNING, "DB connection was unable to close.", ex);
                }
            }
        }
        // Returns all warnings and information messages gathered for every processed copy.
        return wm;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static final void synchronize() {
    }
}
