/*
 * Extends the current loans of one selected reader as a wizard business function. startWizard
 * checks the role, requires exactly one selected reader and rejects one who is not active or
 * interrupted, is flagged as hrisnik, or has zakazVypujcek set; it stores that reader in ctenar.
 * runBusinessMethod then walks the reader's loans and skips some by due date or exemplar category.
 * It extends each remaining loan unless an active reservation on its title belongs to an eligible
 * reader, reports each blocked loan in the returned message, and commits once at the end.
 */
package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreRezervace;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.tools.RecordWorkerContext;

import java.util.Date;

public class ProdlouzitKat extends BussinessFunctionMother implements CcoreVypujcka, CcoreRezervace {

    /**
     * Role key passed to securityStartWizard before any other check in startWizard.
     */
    private final static String LOCAL_SECURITY = "data006";  // bezpecnostni role pro toto okno

    /**
     * Set by startWizard and read by runBusinessMethod, so startWizard must run first or
     * runBusinessMethod fails on a null reader.
     */
    protected Record ctenar = null;
    /**
     * While null, the due-date filter in runBusinessMethod is off and every loan in state
     * vypujceno is considered.
     */
    protected Date datumProdlouzeni = null;

    public WizardMessage startWizard() throws WizardException {

        securityStartWizard(LOCAL_SECURITY);     // kontrola na roli ve wizardContextu

        WizardMessage wm = new WizardMessage();

           // Exactly one selected record is required; zero or several selections abort the wizard
           // before any reader is loaded.
           if (getWizardContextClient().getSelectedKeys().length != 1) { throw new WizardException("Pro tuto funkci mus\u00ed b\u00fdt ozna\u010den jeden pracovn\u00ed z\u00e1znam.");}
           ctenar = getWizardContextClient().getSelectedRecords().nextRecord();
           // The reader passes only if it is active or interrupted; the non-short-circuit |
           // evaluates both state checks either way.
           if (!(isCtenarRecStav_Active(ctenar) | isCtenarRecStav_Interrupted(ctenar)))   {throw new WizardException("\u010cten\u00e1\u0159 " + ctenar.getSimpleField("prijmeni").getValue() + " " + ctenar.getSimpleField("jmeno").getValue()  + " nen\u00ed ve spr\u00e1vn\u00e9m stavu, nemohou mu b\u00fdt prodlou\u017eeny v\u00fdp\u016fj\u010dky.");}
           if (isCtenarHrisnik(ctenar)) {                                 throw new WizardException("\u010cten\u00e1\u0159 " + ctenar.getSimpleField("prijmeni").getValue() + " " + ctenar.getSimpleField("jmeno").getValue()  + " je h\u0159\u00ed\u0161n\u00edk, nemohou mu b\u00fdt prodlou\u017eeny v\u00fdp\u016fj\u010dky."); }
           Object zakaz =  ctenar.getSimpleField("zakazVypujcek").getValue();
           // A null zakazVypujcek counts as no ban; only a stored TRUE blocks extending.
           if ( (zakaz != null) && ( ((Boolean)zakaz).booleanValue() ) == true ) { throw new WizardException("\u010cten\u00e1\u0159 v\u010das nevr\u00e1til prezen\u010dn\u00ed v\u00fdp\u016fj\u010dku a proto mu bylo zak\u00e1z\u00e1no prodlu\u017eov\u00e1n\u00ed v\u00fdp\u016fj\u010dek.");     }

        return wm;
    }

    /**
     * No per-panel validation; returning null leaves panel navigation unchanged.
     */
    public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
        return null;
    }


    public WizardMessage runBusinessMethod()  throws ApplicationErrorException, WizardException, ValidationException  {

        boolean prodlouzit = true;
        boolean commiting = false;
        Record vypujcka  = null;
        Record exemplar = null;
        Record ctenarRezervace = null;
        RecordsIterator vypujckyCtenare = null;
        RecordsIterator rezervaceNaTitul = null;

        RecordWorkerContext rSeeker = new RecordWorkerContext(this.getWizardContextClient());

        // Assumes the selected reader has a non-null lendCtenar, since toString is called on it
        // directly.
        String lendCtenar = ctenar.getSimpleField("lendCtenar").getValue().toString();
        String lendTitul = "";
        String ulozeniKnihovnika = "";

        WizardMessage wm = new WizardMessage();
        Date terminVraceni = null;

                // kontrola na nastaveni ulozeni knihovnika
                if ("none".equals(ulozeniKnihovnika)) {
                    addWmLog(wm, "Upozorneni", "Nem\u00e1te dostate\u010dn\u00e9 opr\u00e1vn\u011bn\u00ed k prodlu\u017eov\u00e1n\u00ed v\u00fdp\u016fj\u010dek.", null, null, null);
                    return wm;
                }

        try {
            // Collects the reader's loans filtered on rCtenar.lendCtenar equal to this reader and
            // stavVypujcky equal to vypujceno; a query failure is logged and turned into a
            // WizardException.
            vypujckyCtenare = rSeeker.getZaznamy( "cz.norbebex.core.lend.Vypujcka",
                                                  "rCtenar.lendCtenar",
                                                  lendCtenar,
                                                  "stavVypujcky",
                                                  "vypujceno", null, null , null, null, null, false);
        } catch (QueryException ex) {
            ex.printStackTrace();
            throw new WizardException("Nastala vyj\u00edmka QueryException, p\u0159i zpracov\u00e1n\u00ed dotazu. (ex008)");
        }


        while (vypujckyCtenare.hasMoreRecords())  {
               vypujcka = vypujckyCtenare.nextRecord();
               // Reset for each loan so a reservation that blocked the previous loan does not
               // block this one.
               prodlouzit = true;

               // prodlouzit pouze vypujcky, ktere vyprsi do data prodlouzeni
               terminVraceni = (Date) vypujcka.getSimpleField("terminVraceni").getValue();
               // Example: with datumProdlouzeni on the 10th, a loan due on the 15th is skipped,
               // while one due on the 10th or earlier goes on.
               if (datumProdlouzeni != null) { if (terminVraceni.after(datumProdlouzeni)) { continue; } }

               // kontrola kategorie exemplare
               exemplar = vypujcka.getReferencedField("rExemplar").getReferencedRecord();
               // Loans with no exemplar, or whose exemplar has category cKatExemplar2 or
               // cKatExemplar5, are skipped without being added to tVypujcka or reported.
               if (exemplar == null) { continue; }
               if ( (  "cKatExemplar2".equals(exemplar.getSimpleField("cKatExemplar").getValue())) ||
                    (  "cKatExemplar5".equals(exemplar.getSimpleField("cKatExemplar").getValue())) ) { continue;  }

               // The title's lendTitul keys the reservation lookup; the loan key goes into the
               // reader's tVypujcka before that lookup, so blocked loans are added too.
               lendTitul = exemplar.getReferencedField("rTitul").getReferencedRecord().getSimpleField("lendTitul").getValue().toString();
               (ctenar.getTableField("tVypujcka")).addKey(vypujcka.getKey());

                // Reservations are searched per loan, filtered on the title's lendTitul and
                // stavRezervace equal to aktivni.
                try {
                    rezervaceNaTitul = rSeeker.getZaznamy( "cz.norbebex.core.lend.Rezervace",
                                                              "rTitul.lendTitul",
                                                              lendTitul,
                                                              "stavRezervace",
                                                              "aktivni", null, null , null, null, null, false);
                } catch (QueryException ex) {
                    ex.printStackTrace();
                    throw new WizardException("Nastala vyj\u00edmka QueryException, p\u0159i zpracov\u00e1n\u00ed dotazu. (ex008)");
                }
                // The first reservation whose reader is not hrisnik and passes both isUlozeniOK
                // and isVahaOK blocks the extension and ends the scan; reservations failing any of
                // these never block.
                if (rezervaceNaTitul.hasMoreRecords())   {
                   // aktivni rezervace na titul muze prodlouzeni zabranit
                   while (rezervaceNaTitul.hasMoreRecords()) {
                      // kontrola hrisnika, ulozeni a vahy u ctenare s rezervaci
                       ctenarRezervace =  rezervaceNaTitul.nextRecord().getReferencedField("rCtenar").getReferencedRecord();
                       if ( ( !isCtenarHrisnik(ctenarRezervace) ) &&
                            ( isUlozeniOK(ctenarRezervace, exemplar)) &&
                            ( isVahaOK(ctenarRezervace, exemplar))    ) {
                            prodlouzit = false;
                            break;
                       }
                       if (exemplarNemaKategorii) { exemlarNemaKategoriiInfo(wm,exemplar); }
                   }
                }
               // Extending sets the new due date, raises the extension count and sets the wizard
               // flag to TRUE; commiting records that at least one loan changed.
               if (prodlouzit) { setTerminVraceniVypujcky(ctenar,exemplar, vypujcka); zvysitPocetProdlouzeniVypujcky(vypujcka); vypujcka.getSimpleField("wizard").setValue(Boolean.TRUE); commiting = true; }
               else            {  addWmLog(wm,"UPOZORN\u011aN\u00cd", "V\u00fdp\u016fj\u010dka nebyla prodlou\u017eena.", "Na dan\u00fd titul existuje aktivn\u00ed rezervace.", null, vypujcka);}
        }

        // One commit after the loop, made only when at least one loan was extended.
        if ( commiting )  {  this.getWizardContextClient().commit(); }

        return wm;
    }


    /**
     * A null pocetProdlouzeni becomes 1; otherwise the stored value is parsed from its text and
     * increased by one, e.g. 2 becomes 3. Text that is not a number throws NumberFormatException.
     */
    protected void zvysitPocetProdlouzeniVypujcky(Record recVypujcka) {
        int pocetProdlouzeniOld = 0;

        if (recVypujcka.getSimpleField("pocetProdlouzeni").getValue() == null) {
            recVypujcka.getSimpleField("pocetProdlouzeni").setValue( new Integer(1) );
        } else {
            pocetProdlouzeniOld = Integer.parseInt(recVypujcka.getSimpleField("pocetProdlouzeni").getValue().toString());
            recVypujcka.getSimpleField("pocetProdlouzeni").setValue( new Integer( ++pocetProdlouzeniOld) );
        }

    }

}
