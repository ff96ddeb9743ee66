/*
 * Creates a reservation of a title for one selected reader, but only when each usable active copy
 * of the title is currently lent out. startWizard checks the permission and that exactly one
 * reader is selected. It also requires that the reader is active or interrupted, is not flagged by
 * isCtenarHrisnik and is not barred by zakazVypujcek, then keeps the reader in the ctenar field.
 * panelLeave stores the title identifier typed in the panel in lendTitul. runBusinessMethod needs
 * both fields: it finds the single matching title, refuses when the reader already has an active
 * reservation or a matching loan, and walks the title's active copies to decide.
 * commitRezervaceNew creates and commits the record.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreCtenar;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcoreRezervace;
import cz.norbebex.core.constants.CcoreTitul;
import cz.norbebex.core.tools.RecordWorkerContext;

/**
 *
 * Testuje:
 * Uložení exempláře -- isUlozeniOK
 * Váha knihy -- isVahaOK
 * Exempláře kategorie cKatExemplar2 a cKatExemplar5 se ignorují!
 * Rezervuje se jen titul s aktivními exempláři, které jsou všechny vypůjčené.
 *
 */


public class Rezervovat extends BussinessFunctionMother implements CcoreExemplar, CcoreRezervace, CcoreTitul, CcoreCtenar {
    /**
     * Permission code passed to securityStartWizard.
     */
    private static final String LOCAL_SECURITY = "data004";
    /**
     * Set by startWizard and read by runBusinessMethod and commitRezervaceNew, so startWizard must
     * have run on the same instance first.
     */
    private Record ctenar = null;
    /**
     * Holds the panel input at first; runBusinessMethod later overwrites it with the value stored
     * on the found title.
     */
    private String lendTitul = "";

    public WizardMessage startWizard() throws WizardException {
        securityStartWizard(LOCAL_SECURITY);
        WizardMessage wm = new WizardMessage();

        // Zero or several selected records are both rejected, since the reservation belongs to
        // exactly one reader.
        if (getWizardContextClient().getSelectedKeys().length != 1) {
            throw new WizardException ("Pro tuto funkci musí být označen jeden pracovní záznam.");
            }

        ctenar = getWizardContextClient().getSelectedRecords().nextRecord();
        // The non-short-circuit | evaluates both state tests; the reader passes when either one
        // holds.
        if (!(isCtenarRecStav_Active(ctenar)|isCtenarRecStav_Interrupted(ctenar))) {
            throw new WizardException ("Čtenář " + String.valueOf(ctenar.getSimpleField("prijmeni").getValue()) + " " + String.valueOf(ctenar.getSimpleField("jmeno").getValue()) + " není ve správném stavu, nemůže si nic rezervovat.");
        }

        if (isCtenarHrisnik(ctenar)) {
            throw new WizardException ("Čtenář " + String.valueOf(ctenar.getSimpleField("prijmeni").getValue()) + " " + String.valueOf(ctenar.getSimpleField("jmeno").getValue()) + " je hříšník, nemůže si nic rezervovat.");
        }

        Object zakaz=ctenar.getSimpleField("zakazVypujcek").getValue();
        // A null zakazVypujcek counts as no ban; only a stored true blocks reservations.
        if ((zakaz!=null)&&((Boolean)zakaz==true)) {
           throw new WizardException ("Čtenář včas nevrátil prezenční výpůjčku a proto mu byly zakázány rezervace.");
        }

        try {
            // Any NullPointerException raised while building the reader info is reported as a
            // missing reader category.
            startWizardCtenarInfo(ctenar, wm, true, true, true);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                throw new WizardException("Čtenář nemá přiřazenou kategorii čtenáře, zjednejte nápravu.");
            }
        return wm;
        }

    public WizardMessage panelLeave(String panelName) {
        // identifikator titulu zadany v panelu pruvodce
        lendTitul = getWizardContextClient().getWizardRecord().getSimpleField("lendTitul1").getValue().toString();
       return null;
    }

    public WizardMessage runBusinessMethod() throws ApplicationErrorException, WizardException, ValidationException {
        int stav=0;

        Record titul = null;
        Record exemplar = null;
        RecordsIterator exemplarIt = null;
        RecordsIterator titulIt = null;
        RecordsIterator rit= null;
        RecordWorkerContext rSeeker=new RecordWorkerContext(getWizardContextClient());

        String lendCtenar = "";
        String lendExemplar = "";

        WizardMessage wm = new WizardMessage();

        try {
          // Single quotes are doubled so the identifier stays inside the quoted literal: O'Neil
          // becomes 'O''Neil'.
          titulIt = getSelectedRecords("cz.norbebex.core.doc.Titul", "lendTitul = '"+lendTitul.replace("'", "''")+"'");
        } catch (QueryException ex) {
           ex.printStackTrace();
           throw new WizardException("Nastala vyjímka při vyhledávání zadaného titulu v databázi. (QueryException)");
        }

        if (titulIt.hasMoreRecords())
        {
            titul = titulIt.nextRecord();
        } else {
            throw new WizardException ("Titul s tímto identifikačním číslem: " + lendTitul + " nebyl nalezen v databázi.");
        }

        // A second match means the identifier is not unique, so the function stops rather than
        // pick one of the titles.
        if (titulIt.hasMoreRecords())
        {
            throw new WizardException ("Existuje více titulů s tímto identifikačním číslem: " + lendTitul + ". Zjednejte prosím nápravu.");


        }

        try {
            lendCtenar = ctenar.getSimpleField("lendCtenar").getValue().toString();
           } catch (NullPointerException ex) {
               ex.printStackTrace();
               throw new WizardException("U čtenáře není vyplněno pole lendCtenar. (ex003)");
           }
        try {
            // From here on, queries use the title's own stored identifier instead of the typed
            // text.
            lendTitul = titul.getSimpleField("lendTitul").getValue().toString();
           } catch (NullPointerException ex) {
               ex.printStackTrace();
               throw new WizardException("U titulu není vyplněno pole lendTitul. (ex004)");
           }

        try {
            // The same "aktivni" state is written by commitRezervaceNew, so this check stops a
            // second active reservation of the same title.
            rit=rSeeker.getZaznamy("cz.norbebex.core.lend.Rezervace", "rCtenar.lendCtenar", lendCtenar,
                                                         "rTitul.lendTitul", lendTitul,
                                                         "stavRezervace", "aktivni", null, null, null, false);
        } catch (QueryException ex) {
            ex.printStackTrace();
            throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu. (ex002)");
        }
        if (rit.hasMoreRecords()) {
            addWmLog(wm,"UPOZORNĚNÍ", "Rezervace nebyla založena.", "Čtenář má tento titul již zarezervován.",null,titul);
            return wm;
        }


        try {
            // Any loan matching the reader, this title and the datumVraceni filter counts as the
            // reader already having the title.
            rit=rSeeker.getZaznamy("cz.norbebex.core.lend.Vypujcka", "rCtenar.lendCtenar", lendCtenar,
                                                    "rExemplar.rTitul.lendTitul", lendTitul,
                                                    "datumVraceni", null, null, null, null, false);
        } catch (QueryException ex) {
            ex.printStackTrace();
            throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu. (ex002)");
        }
        if (rit.hasMoreRecords()) {
            addWmLog(wm,"UPOZORNĚNÍ", "Rezervace nebyla založena.", "Čtenář má tento titul již zapůjčen.",null,titul);
            return wm;
        }

        try {
            // exemplarIt keeps iterating the copies, while rit is reused for the per-copy loan
            // query inside the loop.
            exemplarIt = rit=rSeeker.getZaznamy("cz.norbebex.core.doc.Exemplar", "stavRec", "active", "rTitul.lendTitul", lendTitul, null,false);
        } catch (QueryException ex) {
            ex.printStackTrace();
            throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu. (ex005)");
        }

        // stav ends as 0 when no copy passed the checks, 2 when the last checked copy was lent,
        // and 1 when a free copy was found. Example: copy A in cKatExemplar2 is skipped, B passes
        // and is lent (stav 2), C passes with no open loan (stav 1, break), so no reservation.
        // With only A and B, stav stays 2 and the reservation is created.
        if (exemplarIt.hasMoreRecords()) {
        while (exemplarIt.hasMoreRecords()) {
            exemplar = exemplarIt.nextRecord();

            Object oKategorieexemplare = exemplar.getSimpleField("cKatExemplar").getValue();
            // exempláře kategorie cKatExemplar2 a cKatExemplar5 se přeskakují
            if (
                (oKategorieexemplare!=null)&&(((String)oKategorieexemplare).equalsIgnoreCase("cKatExemplar2")||
                                              ((String)oKategorieexemplare).equalsIgnoreCase("cKatExemplar5"))
               ) {
                // The category match ignores case; a copy with no category is not skipped here.
                continue;
            }

            lendExemplar = (String) exemplar.getSimpleField("lendExemplar").getValue();

            // Copies the reader may not take by storage or weight are skipped without changing
            // stav. When the inherited exemplarNemaKategorii flag is set after these checks, an
            // info line about the copy is added.
            if ( !isUlozeniOK(ctenar, exemplar) || !isVahaOK(ctenar, exemplar) ) {
                if (exemplarNemaKategorii) {exemlarNemaKategoriiInfo(wm,exemplar);}
                continue;
            }


            try {
                rit = rSeeker.getZaznamy("cz.norbebex.core.lend.Vypujcka", "rExemplar.lendExemplar", lendExemplar, "datumVraceni", null, null, null, null, null, null, false);
            } catch (QueryException qEx) {qEx.printStackTrace(); throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu. (ex005)");}

            if ( rit.hasMoreRecords())
            {
               // The loop goes on, because a later copy may still be free.
               stav=2;
            } else {
               stav=1;
               // One free usable copy is enough to refuse the reservation, so the remaining copies
               // are not checked.
               break;
            }


        }


            // Case 0 also covers the case where every active copy was skipped by category, storage
            // or weight.
            switch (stav) {
                case 0:
                    addWmLog(wm,"UPOZORNĚNÍ", "Rezervace nebyla založena.", "Čtenář nemá dostatečná práva na vypůjčení žádného z exemplářů pro tento titul.",null,titul);
                    return wm;
                case 1:
                    addWmLog(wm,"UPOZORNĚNÍ", "Rezervace nebyla založena.", "Pro čtenáře existuje alespoň jeden vypůjčitelný exemplář od tohoto titulu",null,titul);
                    return wm;
                case 2:
                   // Only here is a reservation stored; wm is returned without an added line.
                   commitRezervaceNew(ctenar, titul,"aktivni");
                   return wm;
                default:
                   return wm;
            }

        } else {
            addWmLog(wm,"UPOZORNĚNÍ", "Tento titul nemá přiřazené žádné aktivní exempláře.", null,null,titul);
            return wm;
        }
   }

   /**
    * Creates the reservation in the wizard context and links it to the reader and the title by
    * key. It also adds its key to the reader's tRezervace table so the reader side refers to it
    * too, sets the state, and commits. A failure to create the record is reported as a
    * WizardException.
    */
   private void commitRezervaceNew(Record recCtenar, Record recTitul, String stavRezervace) throws ValidationException, WizardException, ApplicationErrorException, ValidationException {
       Record rezervace;
       try {
           rezervace = getWizardContextClient().create(getDomenu("cz.norbebex.core.lend.Rezervace"));
       } catch (AddException ex) {
            ex.printStackTrace();
            throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.lend.Rezervace");
       }
       rezervace.getReferencedField("rCtenar").setKey(recCtenar.getKey());
       rezervace.getReferencedField("rTitul").setKey(recTitul.getKey());
       recCtenar.getTableField("tRezervace").addKey(rezervace.getKey());
       rezervace.getSimpleField("stavRezervace").setValue(stavRezervace);
       // This commit persists both the new reservation and the change to the reader's tRezervace
       // table.
       getWizardContextClient().commit();
   }
}
