/*
 * Runs the lending wizards through the inherited helpers and checks both the text each wizard
 * returns and the loan, reader and reservation records it leaves behind. The covered wizards are
 * lending, reserving, returning, extending by category or to a date, and the step-by-step lending
 * wizard. The first test method runs them with raw field strings, and the later ones mostly reuse
 * the reader ids jan and eva and the copy ids e1 to e3. The loan slip check builds its input from
 * loans that a lending wizard stored earlier in the same test.
 */
package cz.norbebex.core.bf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.LibraryTestBase;
import cz.norbebex.core.tiskoveVystupy.SablonyHTML;
import cz.norbebex.core.tools.Epocha;
import cz.norbebex.core.tools.RecordWorkerContext;

import host.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** B15 to B20, the lending wizards, and C34 the loan slip. */
class LendingWizardsTest extends LibraryTestBase
{
    /**
     * Cuts a date down to its calendar day, so that expected and stored due dates match regardless
     * of time of day; a non-Date argument fails with ClassCastException.
     */
    private static String day(Object date)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format((Date) date);
    }

    @Test
    void vypujcitLendsTheTypedCopiesForTheShorterCategoryDays() throws Exception
    {
        // E1 is typed twice, E2 has surrounding spaces, X9 matches no copy, and E3 appears only in
        // the poznamka field. The asserts below expect E2 to be lent despite the spaces, E1 to be
        // lent once, and E3 not to be lent.
        String out = wizardOn(jan, "Vypujcit", "lendExemplar1=E1", "lendExemplar2= E2 ", "lendExemplar3=E1", "lendExemplar4=X9", "poznamka=E3");
        // The header line for the reader shows weight 3, 30 days and storage list A,B, before any
        // per-copy messages.
        assertTrue(out.startsWith("Čtenář: Novák Jan\nVáha: 3\nPočet dní: 30\nUložení: A,B,\n"), out);
        // The repeated E1 and the unknown X9 each produce their own message, and the rest of the
        // list still goes ahead.
        assertTrue(out.contains("byl zadán víc než jednou") && out.contains("nebyl nalezen žádný exemplář s identifikátorem: X9"), out);

        // The header shows 30 days, yet the expected due date for E1 is 14 days out while E2 gets
        // the full 30.
        assertEquals(day(Epocha.getDatum(14, true)), day(field("Vypujcka", "terminVraceni", loan(e1, "vypujceno"))));
        assertEquals(day(Epocha.getDatum(30, true)), day(field("Vypujcka", "terminVraceni", loan(e2, "vypujceno"))));
        assertNull(loan(e3, "vypujceno"));
        // Only the two distinct, existing copies count as active loans; the duplicate and the
        // unknown identifier add nothing.
        assertEquals(2, field("Ctenar", "pocetAkVypujcek", jan));
        assertEquals(Integer.valueOf(jan), field("Vypujcka", "rCtenarVy", loan(e1, "vypujceno")));
        // The stored loan carries wizard=false even though a wizard created it.
        assertEquals(false, field("Vypujcka", "wizard", loan(e1, "vypujceno")));
    }

    @Test
    void vypujcitReportsEachCopyItCannotLend() throws Exception
    {
        // E1 is lent to jan first so that the later attempts on E1 hit the two "already lent"
        // branches.
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1");
        String dite = reader("Ema", "dite");
        // The order of creation gives this copy the identifier E4 and the next one E5; E4 is then
        // ejected.
        String ejected = copy(t1, "cKatExemplar1", "A");
        desk("update", EXEMPLAR, ejected, "stavRec=ejected");
        // An empty category string yields a copy without a category, which is E5 below.
        copy(t1, "", "A");

        assertTrue(wizardOn(eva, "Vypujcit", "lendExemplar1=E1").contains("je již součástí jiné aktivní výpůjčky"));
        assertTrue(wizardOn(jan, "Vypujcit", "lendExemplar1=E1").contains("je již tomuto čtenáři půjčen"));
        assertTrue(wizardOn(eva, "Vypujcit", "lendExemplar1=E4").contains("Exemplář je ve stavu Vyřazen"));
        assertTrue(wizardOn(eva, "Vypujcit", "lendExemplar1=E3").contains("Váha čtenáře je menší než váha exempláře"));
        assertTrue(wizardOn(dite, "Vypujcit", "lendExemplar1=E2").contains("Uložení exempláře neodpovídá uložení čtenáře"));
        String noCategory = wizardOn(eva, "Vypujcit", "lendExemplar1=E5");
        // For a copy with no category, the weight message must be absent, so the missing category
        // ends the checks for that copy.
        assertTrue(noCategory.contains("Exemplář nemá nastavenou ketegorii exempláře.") && !noCategory.contains("Váha čtenáře"), noCategory);
        // Every attempt above was refused, so only the loan from the first line of this test
        // remains.
        assertEquals(1L, sql("SELECT COUNT(*) FROM VYPUJCKA"));
    }

    @Test
    void aReaderInTheWrongStateCannotBorrowReserveOrExtend() throws Exception
    {
        // Each reader is put into a different blocked state: flagged, in debt, or ejected. Ivo
        // belongs to category neznama, and that blocks lending.
        desk("update", CTENAR, jan, "hrisnik=true");
        desk("update", CTENAR, eva, "dluh=100");
        String ema = reader("Ema", "dospely");
        desk("update", CTENAR, ema, "stavRec=ejected");
        String ivo = reader("Ivo", "neznama");
        for (String name : new String[] {"Vypujcit", "Rezervovat", "ProdlouzitKat"})
        {
            // For these readers the wizards throw instead of returning a message.
            assertThrows(WizardException.class, () -> wizardOn(jan, name), name);
            assertThrows(WizardException.class, () -> wizardOn(eva, name), name);
            assertThrows(WizardException.class, () -> wizardOn(ema, name), name);
        }
        assertThrows(WizardException.class, () -> wizardOn(ivo, "Vypujcit"));
        // Starting the wizard with no reader selected also throws.
        assertThrows(WizardException.class, () -> desk("wizard", "cz.norbebex.core.bf.Vypujcit"));
    }

    @Test
    void aReservationIsMetWhenTheCopyComesBack() throws Exception
    {
        // E1 is lent out first; after that, reserving T1 succeeds, while T2 is refused because one
        // of its copies can still be lent.
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1");
        assertTrue(wizardOn(eva, "Rezervovat", "lendTitul1=T2").contains("existuje alespoň jeden vypůjčitelný exemplář"));
        wizardOn(eva, "Rezervovat", "lendTitul1=T1");
        // Reads the reservation id so that its state can be checked after the return.
        Object rezervace = sql("SELECT ID FROM REZERVACE WHERE STAVREZERVACE = 'aktivni' AND RCTENAR = ?", Integer.valueOf(eva));
        assertNotNull(rezervace);
        assertTrue(wizardOn(eva, "Rezervovat", "lendTitul1=T1").contains("Čtenář má tento titul již zarezervován"));
        assertTrue(wizardOn(jan, "Rezervovat", "lendTitul1=T1").contains("Čtenář má tento titul již zapůjčen"));
        // An unknown title identifier throws rather than adding a message.
        assertThrows(WizardException.class, () -> wizardOn(eva, "Rezervovat", "lendTitul1=T9"));

        // Returning E1 while eva holds an active reservation on its title meets reservation R1.
        String out = desk("wizard", "cz.norbebex.core.bf.Vratit", "lendExemplar1=E1");
        assertTrue(out.contains("Splněna rezervace číslo: R1"), out);
        assertEquals("vraceno", field("Vypujcka", "stavVypujcky", loan(e1, "vraceno")));
        assertNotNull(field("Vypujcka", "datumVraceni", loan(e1, "vraceno")));
        assertEquals("splneno", field("Rezervace", "stavRezervace", rezervace.toString()));
        // The return creates a new loan on E1 in state pripraveno for the reserving reader.
        String prepared = loan(e1, "pripraveno");
        assertEquals(Integer.valueOf(eva), field("Vypujcka", "rCtenar", prepared));
        // The prepared loan already counts as active for eva, while jan drops to zero.
        assertEquals(0, field("Ctenar", "pocetAkVypujcek", jan));
        assertEquals(1, field("Ctenar", "pocetAkVypujcek", eva));

        // Lending E1 to eva switches the prepared loan to vypujceno instead of adding a second
        // loan, and gives it the 14-day due date.
        wizardOn(eva, "Vypujcit", "lendExemplar1=E1");
        assertEquals("vypujceno", field("Vypujcka", "stavVypujcky", prepared));
        assertEquals(day(Epocha.getDatum(14, true)), day(field("Vypujcka", "terminVraceni", prepared)));
    }

    @Test
    void rezervovatNeedsAllLendableCopiesOut() throws Exception
    {
        // A reader in category dite is refused because none of the title's copies would be
        // lendable to them.
        String dite = reader("Ema", "dite");
        assertTrue(wizardOn(dite, "Rezervovat", "lendTitul1=T2").contains("nemá dostatečná práva na vypůjčení žádného z exemplářů"));
        String t3 = id(desk("create", TITUL, "hlNazev=Bez exemplářů"));
        // The new title is expected to get identifier T3; t3 itself only serves as the failure
        // message.
        assertTrue(wizardOn(eva, "Rezervovat", "lendTitul1=T" + 3).contains("nemá přiřazené žádné aktivní exempláře"), t3);
        assertEquals(0L, sql("SELECT COUNT(*) FROM REZERVACE"));
    }

    @Test
    void vratitWithToEjectLosesTheLoanAndLiftsTheBan() throws Exception
    {
        // Both new copies get category cKatExemplar2 and, in creation order, become E4 and E5.
        String big = copy(t1, "cKatExemplar2", "A");
        String urged = copy(t1, "cKatExemplar2", "A");
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1", "lendExemplar2=E4", "lendExemplar3=E5");
        // Marks E5's loan as urgovano before the reader is banned.
        desk("update", VYPUJCKA, loan(urged, "vypujceno"), "stavVypujcky=urgovano");
        desk("update", CTENAR, jan, "zakazVypujcek=true");

        // With toEject, the return ejects the copy and records the loan as ztraceno, and the ban
        // stays.
        desk("wizard", "cz.norbebex.core.bf.Vratit", "lendExemplar1=E1", "toEject=true");
        assertEquals("ejected", field("Exemplar", "stavRec", e1));
        assertNotNull(loan(e1, "ztraceno"));
        assertEquals(true, field("Ctenar", "zakazVypujcek", jan));

        desk("wizard", "cz.norbebex.core.bf.Vratit", "lendExemplar1=E4");
        assertNotNull(loan(big, "vraceno"));
        // The ban lasts while the urgovano loan in the big category is still out.
        assertEquals(true, field("Ctenar", "zakazVypujcek", jan), "an urged big-category loan is still out");
        desk("wizard", "cz.norbebex.core.bf.Vratit", "lendExemplar1=E5");
        // Once the last loan is returned, the ban is lifted and the active count is zero.
        assertEquals(false, field("Ctenar", "zakazVypujcek", jan));
        assertEquals(0, field("Ctenar", "pocetAkVypujcek", jan));
        // E2 was never lent in this test, so returning it reports that no loan exists.
        assertTrue(desk("wizard", "cz.norbebex.core.bf.Vratit", "lendExemplar1=E2").contains("Na tento exemplář nebyla žádná výpůjčka."));
    }

    @Test
    void prodlouzitKatExtendsTheLoansNoReservationWaitsFor() throws Exception
    {
        // This extra copy of t1 becomes E4.
        copy(t1, "cKatExemplar2", "A");
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1", "lendExemplar2=E2", "lendExemplar3=E4");
        // eva reserves T1, so only loans on copies of other titles may be extended.
        wizardOn(eva, "Rezervovat", "lendTitul1=T1");
        String out = wizardOn(jan, "ProdlouzitKat");
        assertTrue(out.contains("Výpůjčka nebyla prodloužena."), out);

        // E1 keeps zero extensions because of the reservation, while E2 is extended once.
        assertEquals(0, field("Vypujcka", "pocetProdlouzeni", loan(e1, "vypujceno")));
        assertEquals(1, field("Vypujcka", "pocetProdlouzeni", loan(e2, "vypujceno")));
        // Every other active loan, here E4, also stays at zero extensions.
        assertEquals(0, sql("SELECT POCETPRODLOUZENI FROM VYPUJCKA WHERE STAVVYPUJCKY = 'vypujceno' AND REXEMPLAR NOT IN (?, ?)",
                Integer.valueOf(e1), Integer.valueOf(e2)));
    }

    @Test
    void prodlouzitDateMovesTheLoansDueByThenToThatDate() throws Exception
    {
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1", "lendExemplar2=E2");
        // The chosen date lies 20 days ahead, which is after E1's 14-day due date and before E2's
        // 30-day one.
        String chosen = day(Epocha.getDatum(20, false));
        String out = wizardOn(jan, "ProdlouzitDate", "terminVraceni=" + chosen);
        // The output of this wizard has the same header as lending but no storage line.
        assertTrue(out.startsWith("Čtenář: Novák Jan\nVáha: 3\nPočet dní: 30\n") && !out.contains("Uložení"), out);
        assertEquals(chosen, day(field("Vypujcka", "terminVraceni", loan(e1, "vypujceno"))));
        assertEquals(1, field("Vypujcka", "pocetProdlouzeni", loan(e1, "vypujceno")));
        // E2 falls due after the chosen date, so its date and extension count are left alone.
        assertEquals(day(Epocha.getDatum(30, true)), day(field("Vypujcka", "terminVraceni", loan(e2, "vypujceno"))));
        assertEquals(0, field("Vypujcka", "pocetProdlouzeni", loan(e2, "vypujceno")));

        // An empty date throws, and the earlier extension count stays at one.
        assertThrows(WizardException.class, () -> wizardOn(jan, "ProdlouzitDate", "terminVraceni="));
        assertEquals(1, field("Vypujcka", "pocetProdlouzeni", loan(e1, "vypujceno")));
    }

    @Test
    void pujcitPostupneClearsTheIdentifierOnEachPanel() throws Exception
    {
        // Drives the wizard object directly, setting its context before starting it.
        Context ctx = host.login("admin");
        PujcitPostupne wizard = new PujcitPostupne();
        wizard.setWizardContext(ctx);
        wizard.startWizard();
        ctx.getWizardRecord().getSimpleField("lendExemplar").setValue("E1");
        // Leaving the panel clears the typed identifier, so the business method then finds nothing
        // to lend.
        wizard.panelLeave("PujcitPostupnePanel1");
        assertNull(ctx.getWizardRecord().getSimpleField("lendExemplar").getValue());
        assertTrue(wizard.runBusinessMethod().getLines().isEmpty());
        assertEquals(0L, sql("SELECT COUNT(*) FROM VYPUJCKA"));
    }

    @Test
    void theLoanSlipNamesTheCopiesAndTheirDueDates() throws Exception
    {
        // The width setting must appear in the window.open call of the slip.
        settings("RC.SablonyHTML.sablonaRC_VypujcitTisk.SirkaOkna", "640");
        wizardOn(jan, "Vypujcit", "lendExemplar1=E1", "lendExemplar2=E2");
        Context ctx = host.login("admin");
        Vector<Record> loans = new Vector<Record>();
        for (String copy : new String[] {e1, e2})
        {
            // Loads the loan record for each copy by its rExemplar reference and takes the first
            // match.
            loans.add(new RecordWorkerContext((WizardContextClient) ctx).getZaznamy(VYPUJCKA, "rExemplar", copy, null, false).nextRecord());
        }
        WizardMessage wm = new WizardMessage();
        new SablonyHTML(wm).sablonaRC_VypujcitTisk("Knihovník <b>", "Jan \"Novák\"", loans);

        String slip = String.join("\n", wm.getLines());
        assertTrue(slip.startsWith("<script> Tiskni = window.open(\"\", \"\", \"width=640, height=500\"); </script>"), slip);
        assertTrue(slip.contains("write(\"E1\")") && slip.contains("write(\"E2\")"), slip);
        // The due date is expected in the toString form of java.util.Date, so the stored value is
        // first rewrapped as a plain Date.
        assertTrue(slip.contains(new Date(((Date) field("Vypujcka", "terminVraceni", loan(e1, "vypujceno"))).getTime()).toString()), slip);
        // Librarian and reader names are HTML-escaped, for both angle brackets and quotes.
        assertTrue(slip.contains("Knihovník &lt;b&gt;") && slip.contains("Jan &quot;Novák&quot;"), slip);
        assertTrue(slip.endsWith("<script> Tiskni.window.print(); </script>\n<script> Tiskni.window.close(); </script>"), slip);
    }
}
