/*
 * Runs the lending wizard for one selected reader. startWizard checks the reader's state, the
 * hrisnik flag and the lending ban, then fills reader info into the message. panelLeave captures
 * the wizard record's fields. runBusinessMethod looks up each entered copy identifier and sorts it
 * into a new loan or an already prepared loan of this reader. It then stores both kinds, commits,
 * and rewrites the reader's active-loan count over a direct JDBC connection. Problems with single
 * copies are added as log lines to the returned message rather than thrown, so one bad copy does
 * not stop the others.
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

import cz.norbebex.core.constants.CcoreCtenar;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.lend.CtenarEntity;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.RecordWorkerContext;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.Utilities;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Obsluhuje workflow Bussiness function Vypujcit.
 * 
 */
public class Vypujcit
        extends BussinessFunctionMother
        implements CcoreExemplar, CcoreCtenar {

    private static final Logger LOG = Logger.getLogger(Vypujcit.class.getName());
    private static final String LOCAL_SECURITY = "data001";
    /**
     * Reader chosen in startWizard, kept for runBusinessMethod and for the ownership check in
     * testJeExemplarVypujcen.
     */
    private Record ctenar = null;
    /**
     * Record ID of the reader, placed into the SQL that rewrites the active-loan count.
     */
    private String ctenarId = null;
    /**
     * Wizard record fields captured on panel leave; runBusinessMethod scans them for copy
     * identifiers, so panelLeave has to run before it.
     */
    private Field polePanelu[] = null;

    /**
     * start wizard - zkontroluje oprávnění spustit tento wizard. <br/>
     * Nastaví kontext. <br/>
     * <b>Výjimka pokud uživatel nemá oprávnění</b>
     */
    @Override
    public WizardMessage startWizard()
            throws WizardException {
        // The permission check comes first, so a user without rights is stopped before any record
        // is read.
        securityStartWizard(Vypujcit.LOCAL_SECURITY);
        WizardMessage wm = new WizardMessage();

        // Exactly one reader must be selected, because the loans are created for a single reader;
        // zero or several selections are refused.
        if (getWizardContextClient().getSelectedKeys().length != 1) {
            throw new WizardException("Pro tuto funkci mus\u00ed b\u00fdt ozna\u010den jeden pracovn\u00ed z\u00e1znam.");
        }

        ctenar = getWizardContextClient().getSelectedRecords().nextRecord();
        ctenarId = RecordWorker.getRecordID(ctenar.getKey());

        // Only readers in the active or interrupted state may borrow; any other state throws, with
        // a message built from the prijmeni and jmeno fields.
        if (!(isCtenarRecStav_Active(ctenar) | isCtenarRecStav_Interrupted(ctenar))) {
            throw new WizardException("\u010cten\u00e1\u0159 " + ctenar.getSimpleField("prijmeni").getValue() + " " + ctenar.getSimpleField("jmeno").getValue() + " nen\u00ed ve spr\u00e1vn\u00e9m stavu, nem\u016f\u017ee mu b\u00fdt zjedn\u00e1na dal\u0161\u00ed v\u00fdp\u016fj\u010dka.");
        }

        if (isCtenarHrisnik(ctenar)) {
            throw new WizardException("\u010cten\u00e1\u0159 " + ctenar.getSimpleField("prijmeni").getValue() + " " + ctenar.getSimpleField("jmeno").getValue() + " je h\u0159\u00ed\u0161n\u00edk, nem\u016f\u017ee mu b\u00fdt zjedn\u00e1na dal\u0161\u00ed v\u00fdp\u016fj\u010dka.");
        }

        // The ban field may be unset; null counts as no ban, so only an explicit true blocks the
        // wizard.
        Object zakaz = ctenar.getSimpleField("zakazVypujcek").getValue();
        if (zakaz != null && (Boolean) zakaz) {
            throw new WizardException("\u010cten\u00e1\u0159 v\u010das nevr\u00e1til prezen\u010dn\u00ed v\u00fdp\u016fj\u010dku a proto mu byly zak\u00e1z\u00e1ny v\u00fdp\u016fj\u010dky.");
        }


        // A NullPointerException from the info step is treated as a reader without a category: it
        // is logged with the reader and turned into a wizard error.
        try {
            startWizardCtenarInfo(ctenar, wm, true, true, true);
        } catch (NullPointerException ex) {
            ReliefLogger.warning("Ctenar nema prirazenou kategorii. "
                    + RecordWorker.getLendCtenar(ctenar) + " :exception: " + ex);
            throw new WizardException("\u010cten\u00e1\u0159 nem\u00e1 p\u0159i\u0159azenou kategorii \u010dten\u00e1\u0159e.");
        }

        return wm;

    }

    /**
     * Opuštění panelu. <br/>
     * Uloží si čísla pro výpůjčku.
     */
    @Override
    public WizardMessage panelLeave(String panelName)
            throws WizardException {
        // Every panel leave overwrites the captured fields, so the values from the last panel left
        // are the ones lent.
        polePanelu = getWizardContextClient().getWizardRecord().getFields();
        return null;
    }

    /**
     * Spustí výpůjčku.
     * <li>Projde zadaná čísla exemplářů a podle údajů z tabulek (<i>Exemplar
     * a Vypujcka</i>) provede výpůjčku.
     * <li>Pokud nastane jakýkoli problém upozorní na něj knihovníka.
     * <li>Nakonec přepočítá čtenáři počet aktivních výpůjček.
     */
    @Override
    public WizardMessage runBusinessMethod()
            throws ApplicationErrorException, WizardException, ValidationException {
        WizardMessage wm = new WizardMessage();
        Connection conn = null;
        RecordsIterator rit = null;
        Record exemplar = null;
        // Copies with no open loan, to become new loans, and this reader's prepared loans found
        // while checking; both are filled in the loop and stored only after it.
        Vector<Record> pujcovaneExemplare = new Vector<Record>(0);
        Vector<Record> pripraveneVypujcky = new Vector<Record>(0);
        boolean pujcit = true;

        // Only non-null fields whose local name contains lendExemplar are treated as copy
        // identifiers; all other fields are skipped.
        for (int i = 0; i < polePanelu.length; i++) {
            // Reset for each field so that a rejected copy does not block the next one.
            pujcit = true;
            if (polePanelu[i].getValue() != null) {
                if (polePanelu[i].getLocalName().contains("lendExemplar")) {

                    try {
                        // The entered value is normalised with the same Utilities calls as in
                        // testJeExemplarVypujcen, and its quotes are doubled by escapeLiteral
                        // before it goes into the query condition.
                        rit = getSelectedRecords("cz.norbebex.core.doc.Exemplar", "lendExemplar = '" + escapeLiteral(Utilities.orezString(Utilities.orezMezery(String.valueOf(polePanelu[i].getValue()), 3), "0", 1)) + "'");
                    } catch (QueryException ex) {
                        LOG.log(Level.SEVERE, null, ex);
                        throw new WizardException("Nastala vyj\u00edmka QueryException, p\u0159i zpracov\u00e1n\u00ed dotazu.");
                    }

                    // A hit is used only when it is unique; two or more copies with the same
                    // identifier are reported as an error and that copy is not lent.
                    if (rit.hasMoreRecords()) {
                        exemplar = rit.nextRecord();
                        if (rit.hasMoreRecords()) {
                            addWmLog(wm, "CHYBA",
                                    "V datab\u00e1zi bylo nalezeno v\u00edce exempl\u00e1\u0159\u016f se stejn\u00fdm identifik\u00e1torem.",
                                    "Zjednejte pros\u00edm n\u00e1pravu, do t\u00e9 doby nem\u016f\u017ee b\u00fdt tento exempl\u00e1\u0159 p\u016fj\u010den.",
                                    null, exemplar);
                        } else if (exemplar.getSimpleField("stavRec").getValue() != null && ((String) exemplar.getSimpleField("stavRec").getValue()).equalsIgnoreCase("ejected")) {
                            // Copies whose stavRec is ejected, in any letter case, are refused
                            // with a warning.
                            addWmLog(wm, "UPOZORN\u011aN\u00cd",
                                    "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.",
                                    "Exempl\u00e1\u0159 je ve stavu Vy\u0159azen.",
                                    "Dokud tuto nesrovnalost neoprav\u00edte, exempl\u00e1\u0159 nebude mo\u017eno vyp\u016fj\u010dit.",
                                    exemplar);
                        } else {

                            // The return code sorts the copy. 3 means no open loan, so storage and
                            // weight checks follow. 0 means this reader's prepared loan, already
                            // added to pripraveneVypujcky by the test. 4 means that prepared loan
                            // was seen again. 2 means the copy is already lent to this reader. 1
                            // means it is on another reader's loan. -1 means the loan query
                            // failed.
                            switch (testJeExemplarVypujcen(ctenar, exemplar, pripraveneVypujcky)) {
                                case 3:
                                    // Storage and weight must both pass; the first failing check
                                    // decides the warning, and the weight check is not reached
                                    // when storage fails.
                                    if (!isUlozeniOK(ctenar, exemplar)) {
                                        addWmLog(wm, "UPOZORN\u011aN\u00cd", "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.", "Ulo\u017een\u00ed exempl\u00e1\u0159e neodpov\u00edd\u00e1 ulo\u017een\u00ed \u010dten\u00e1\u0159e.", null, exemplar);
                                        pujcit = false;
                                    } else if (!isVahaOK(ctenar, exemplar)) {

                                        if (exemplarNemaKategorii) {
                                            addWmLog(wm, "UPOZORN\u011aN\u00cd", "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.", "Exempl\u00e1\u0159 nem\u00e1 nastavenou ketegorii exempl\u00e1\u0159e.", "Dokud tuto nesrovnalost neoprav\u00edte, exempl\u00e1\u0159 nebude mo\u017eno vyp\u016fj\u010dit.", exemplar);
                                        } else {
                                            addWmLog(wm, "UPOZORN\u011aN\u00cd", "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.", "V\u00e1ha \u010dten\u00e1\u0159e je men\u0161\u00ed ne\u017e v\u00e1ha exempl\u00e1\u0159e.", null, exemplar);
                                        }
                                        // Reset after the report so that this copy's missing
                                        // category does not change the message for the next copy.
                                        exemplarNemaKategorii = false;
                                        pujcit = false;
                                    }

                                    if (pujcit) {
                                        // Entering the same copy twice yields one loan; the repeat
                                        // only adds a warning.
                                        if (!pujcovaneExemplare.contains(exemplar)) {
                                            pujcovaneExemplare.add(exemplar);
                                        } else {
                                            addWmLog(wm, "UPOZORN\u011aN\u00cd", "Identifik\u00e1toy tohoto titulu byl zad\u00e1n v\u00edc ne\u017e jednou..", "Duplicitn\u00ed zad\u00e1n\u00ed byla ignorov\u00e1na.", null, exemplar);
                                        }
                                    }
                                    break;
                                case 4:
                                    pujcit = false;
                                    addWmLog(wm, "UPOZORN\u011aN\u00cd", "Identifik\u00e1toy tohoto titulu byl zad\u00e1n v\u00edc ne\u017e jednou..", "Duplicitn\u00ed zad\u00e1n\u00ed byla ignorov\u00e1na.", null, exemplar);
                                    break;
                                case 2:
                                    //exemplar je jiz vypujcen tomuto ctenari
                                    pujcit = false;
                                    addWmLog(wm,
                                            "UPOZORN\u011aN\u00cd",
                                            "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.",
                                            "Jeliko\u017e exempl\u00e1\u0159 je ji\u017e tomuto \u010dten\u00e1\u0159i p\u016fj\u010den.",
                                            null,
                                            exemplar);
                                    break;
                                case 1:
                                    //exemplar je soucasti vypujcky jineho ctenare
                                    pujcit = false;
                                    addWmLog(wm, "UPOZORN\u011aN\u00cd", "Na tento exempl\u00e1\u0159 nebyla zalo\u017eena nov\u00e1 v\u00fdp\u016fj\u010dka.", "Jeliko\u017e exempl\u00e1\u0159 je ji\u017e sou\u010d\u00e1st\u00ed jin\u00e9 aktivn\u00ed v\u00fdp\u016fj\u010dky.", null, exemplar);
                                    break;
                                case 0:
                                    //pripravena vypujcka tohoto ctenare, vypujci se nize
                                    break;
                                default:
                                    pujcit = false;
                                    addWmLog(wm,
                                            "CHYBA",
                                            "Nastala nerozpoznan\u00e1 chyba v rozhoduj\u00edc\u00edm procesu, p\u0159i zpracov\u00e1n\u00ed po\u017eadavku na v\u00fdp\u016fj\u010dku exempl\u00e1\u0159e.",
                                            "V\u00fdp\u016fj\u010dka nebyla uskute\u010dn\u011bna.",
                                            null,
                                            null);
                            }

                        }
                    } else {
                        // Nothing matched the identifier; the message quotes the raw entered
                        // value, not the normalised one.
                        addWmLog(wm, "UPOZORN\u011aN\u00cd", "V datab\u00e1zi nebyl nalezen \u017e\u00e1dn\u00fd exempl\u00e1\u0159 s identifik\u00e1torem: " + polePanelu[i].getValue(), "Zkontrolujte pros\u00edm va\u0161e zad\u00e1n\u00ed identifik\u00e1toru.", "Syst\u00e9m je citliv\u00fd na mal\u00e1 velk\u00e1 p\u00edsmena.", null);
                    }
                }
            }
        }


        //uloz vypujcky, ktere nejsou pripravene
        for (int i = 0; i < pujcovaneExemplare.size(); i++) {
            // New loans are created in the state vypujceno; the commit below persists them
            // together with the prepared loans.
            makeVypujckaNew(ctenar, pujcovaneExemplare.get(i), "vypujceno", true);
        }

        //uloz vypujcky ktere jsou pripraveny
        for (int i = 0; i < pripraveneVypujcky.size(); i++) {
            // Prepared loans are switched to lent rather than created anew.
            makeVypujckaPripraveno(ctenar, pripraveneVypujcky.get(i));
        }

        //COMMIT ZMEN

        if (pripraveneVypujcky.size() > 0 || pujcovaneExemplare.size() > 0) {
            // Commits only when at least one loan was made, so a run where every copy was rejected
            // writes nothing through the wizard context.
            getWizardContextClient().commit();
        }



        //updatuje ctenarovi pocet vypujcek
        try {
            //Open a database connection
            conn = DirectConnection.getConnection();

            // The count is recomputed after the commit through CtenarEntity and written on a
            // separate JDBC connection, which commits on its own.
            Statement stmt = conn.createStatement();

            //SQL String
            String sql = "update ctenar set pocetAkVypujcek = " + CtenarEntity.getActiveVypujckaCount(ctenarId)
                    + " where id = " + ctenarId;
            LOG.log(Level.FINEST, "DEBUG - SQL UPDATE: {0}", sql);

            //Get result from UPDATE
            int resultUpdate = stmt.executeUpdate(sql);
            LOG.log(Level.FINEST, "DEBUG - UPDATE RESULT: {0}", resultUpdate);

            //Commit this JDBC session
            conn.commit();

            //Close statement
            stmt.close();

        } catch (Throwable ex) {
            // Any failure here is only logged; the loans are already committed and the message is
            // still returned.
            LOG.log(Level.SEVERE, null, ex);
        } finally {
            try {
                conn.close();
            } catch (Throwable ex) {
                LOG.log(Level.WARNING, "DB connection was unable to close.", ex);
            }
        }
        return wm;
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; for example O'Neil
     * becomes O''Neil. Null is returned as null.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * True only when the loan references a reader whose key equals the given reader's key; a loan
     * without a reader counts as not this reader's.
     */
    protected boolean isVypujckaCtenare(Record recCtenar, Record recVypujcka) {

        if (recVypujcka.getReferencedField("rCtenar").getReferencedRecord() == null) {
            return false;
        }
        if (recCtenar.getKey().equals(recVypujcka.getReferencedField("rCtenar").getReferencedRecord().getKey())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the text of stavVypujcky with pripraveno, so the field is expected to hold a value.
     */
    protected boolean isVypujckaPripraveno(Record recVypujcka) {
        if ("pripraveno".equals(recVypujcka.getSimpleField("stavVypujcky").getValue().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up loans by the copy's normalised lendExemplar and inspects only the first record
     * returned. As a side effect, this reader's prepared loan is added to pripraveneVypujcky the
     * first time it is seen.
     */
    protected int testJeExemplarVypujcen(Record recCtenar, Record recExemplar, Vector<Record> pripraveneVypujcky) {
        Record vypujcka = null;
        RecordsIterator rit = null;

        String lendExemplar = Utilities.orezString(Utilities.orezMezery(String.valueOf(recExemplar.getSimpleField("lendExemplar").getValue()), 3), "0", 1);

        RecordWorkerContext rSeeker = new RecordWorkerContext(getWizardContextClient());
        try {
            rit = rSeeker.getZaznamy("cz.norbebex.core.lend.Vypujcka", "rExemplar.lendExemplar", lendExemplar, "datumVraceni", null, null, null, null, null, null, false);
        } catch (QueryException ex) {
            LOG.log(Level.SEVERE, null, ex);
            // an unknown result: the caller reports the error and lends nothing
            return -1;
        }

        if (rit.hasMoreRecords()) {
            vypujcka = rit.nextRecord();
            if (!isVypujckaCtenare(ctenar, vypujcka)) {
                return 1;
            }
            if (isVypujckaPripraveno(vypujcka)) {
                // A second entry of the same copy finds the loan already listed and returns 4, so
                // it is not prepared twice.
                if (!pripraveneVypujcky.contains(vypujcka)) {
                    pripraveneVypujcky.add(vypujcka);
                    return 0;
                } else {
                    return 4;
                }
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    /**
     * Links the loan into the reader's tVypujcka table, sets its state to vypujceno, marks it
     * through RecordWorker, and sets its return date from the reader and the copy; nothing is
     * committed here.
     */
    private void makeVypujckaPripraveno(Record recCtenar, Record recVypujcka)
            throws WizardException, ValidationException, ApplicationErrorException {
        RecordWorker rw = new RecordWorker();
        Record exemplar = recVypujcka.getReferencedField("rExemplar").getReferencedRecord();
        recCtenar.getTableField("tVypujcka").addKey(recVypujcka.getKey());
        //edit zaznam
        recVypujcka.getSimpleField("stavVypujcky").setValue("vypujceno");
        rw.setZWizarda(recVypujcka, true);
        setTerminVraceniVypujcky(recCtenar, exemplar, recVypujcka);
    }
}
