/*
 * Checks the record rules of the lending domain: reader, loan, category, reservation and copy
 * records are saved through the desk helper, and the expected defaults, validations, counts and
 * rejections are asserted. Some tests switch settings part way through, to sak01 or nkp01 rules
 * and other identifier sources, to show how one rule changes its result. The final test logs in as
 * users with different department and role settings and compares what each one may see, change or
 * create on a copy.
 */
package cz.norbebex.core.lend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;

import cz.norbebex.core.LibraryTestBase;
import cz.norbebex.core.caches.CacheKategorieCtenare;
import cz.norbebex.core.caches.CacheKategorieExemplare;
import cz.norbebex.core.tools.Epocha;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** A5 readers, A6 loans, A7 categories and storage places, A8 reservations, A9 copies. */
class LendingRecordsTest extends LibraryTestBase
{
    /**
     * Drops the time part so that dates compare by day.
     */
    private static String day(Object date)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format((Date) date);
    }

    @Test
    void readersGetTheirDefaultsAndTheSak01Rules() throws Exception
    {
        String created = desk("show", CTENAR, jan);
        assertTrue(created.contains(" lendCtenar=C1 hrisnik=false ") && created.contains(" prefJazyk=cs"), created);

        // Under sak01 a reader needs an email; the exception names that field.
        ValidationException noEmail = assertThrows(ValidationException.class, () -> desk("create", CTENAR, "jmeno=Ivo"));
        assertTrue(noEmail.getFieldMessages().containsKey("email"));
        // The stored email is trimmed of its surrounding spaces.
        String ivo = id(desk("create", CTENAR, "jmeno=Ivo", "email=  ivo@example.org "));
        assertEquals("ivo@example.org", field("Ctenar", "email", ivo));

        // A debt of 0.5 leaves lending allowed, while a debt of 20 sets zakazVypujcek.
        desk("update", CTENAR, ivo, "dluh=0.5");
        assertEquals(false, field("Ctenar", "zakazVypujcek", ivo));
        desk("update", CTENAR, ivo, "dluh=20");
        assertEquals(true, field("Ctenar", "zakazVypujcek", ivo));

        // With source "prijmeni;rKatCtenar.value", the parts are joined without a separator, so
        // Malá in category dite gives Maládite.
        settings("RC.TRIG.LendCtenar.source", "prijmeni;rKatCtenar.value", "RC.SYS.AppName", "nkp01");
        String kategorie = sql("SELECT ID FROM DLISTS WHERE VALUE = 'dite'").toString();
        String ema = desk("create", CTENAR, "prijmeni=Malá", "rKatCtenar=" + kategorie);
        assertTrue(ema.contains(" lendCtenar=Maládite ") && !ema.contains("prefJazyk"), ema);
        // When the category is missing, only the surname is used.
        assertTrue(desk("create", CTENAR, "prijmeni=Bílá").contains(" lendCtenar=Bílá "));
    }

    @Test
    void aReadersActiveLoansAreRecountedOnSave() throws Exception
    {
        String loan = id(desk("create", VYPUJCKA, "rCtenar=" + jan, "rExemplar=" + e1));
        // The loan is attached to the reader, yet the count is only checked after a later save of
        // the reader.
        desk("update", CTENAR, jan, "tVypujcka+=" + loan);
        desk("update", CTENAR, jan, "jmeno=Honza");
        assertEquals(1, field("Ctenar", "pocetAkVypujcek", jan));
        desk("update", VYPUJCKA, loan, "stavVypujcky=vraceno");
        // Returning the loan changes nothing until the reader is saved again, which recounts it to
        // zero.
        desk("update", CTENAR, jan, "jmeno=Jan");
        assertEquals(0, field("Ctenar", "pocetAkVypujcek", jan));
    }

    @Test
    void aCopyCannotHaveTwoActiveLoansExceptOnceFromAWizard() throws Exception
    {
        String first = desk("create", VYPUJCKA, "rCtenar=" + jan, "rExemplar=" + e1);
        // A loan created directly gets zero extensions, state vypujceno and wizard=false, with a
        // due date 30 days out.
        assertTrue(first.contains(" pocetProdlouzeni=0 stavVypujcky=vypujceno wizard=false"), first);
        assertEquals(day(Epocha.getDatum(30, true)), day(field("Vypujcka", "terminVraceni", id(first))));

        // A second active loan on the same copy is refused on create, and moving another loan onto
        // it is refused on update.
        assertThrows(AddException.class, () -> desk("create", VYPUJCKA, "rCtenar=" + eva, "rExemplar=" + e1));
        String other = id(desk("create", VYPUJCKA, "rCtenar=" + eva, "rExemplar=" + e2));
        assertThrows(UpdateException.class, () -> desk("update", VYPUJCKA, other, "rExemplar=" + e1));
        // Updating the existing loan on e1 is allowed, so the check does not count the loan
        // against itself.
        desk("update", VYPUJCKA, id(first), "terminVraceni=2030-01-31");

        // wizard=true lets a second loan on e1 through, but the stored flag turns false, so any
        // later update is refused.
        String fromWizard = id(desk("create", VYPUJCKA, "rCtenar=" + eva, "rExemplar=" + e1, "wizard=true"));
        assertEquals(false, field("Vypujcka", "wizard", fromWizard));
        assertThrows(UpdateException.class, () -> desk("update", VYPUJCKA, fromWizard, "pocetProdlouzeni=1"));
    }

    @Test
    void categoriesStartAtZeroAndSavingOneReloadsTheCaches() throws Exception
    {
        // New reader categories start with zero days and weight.
        assertTrue(desk("create", "cz.norbebex.core.lend.KatCtenar", "value=senior").contains(" pocetDni=0 vaha=0"));
        assertEquals("A,B,", CacheKategorieCtenare.getItem("dospely").ulozeni);
        assertEquals("A,", CacheKategorieCtenare.getItem("dite").ulozeni);

        try (Connection con = host.connect())
        {
            // Changes the weights straight in the database, which the caches do not see at first.
            con.createStatement().executeUpdate("UPDATE KATEGORIE SET VAHA = 9");
        }
        assertEquals(2, CacheKategorieExemplare.getItem("cKatExemplar3").vaha);
        // Saving a copy category reloads only the copy category cache; the reader cache still
        // shows 3 until a reader category is saved.
        desk("create", "cz.norbebex.core.lend.KatExemplar", "value=cKatExemplar6");
        assertEquals(9, CacheKategorieExemplare.getItem("cKatExemplar3").vaha);
        assertEquals(3, CacheKategorieCtenare.getItem("dospely").vaha);
        desk("update", "cz.norbebex.core.lend.KatCtenar", sql("SELECT ID FROM DLISTS WHERE VALUE = 'senior'").toString(), "pocetDni=7");
        assertEquals(9, CacheKategorieCtenare.getItem("dospely").vaha);
    }

    @Test
    void aReservationIsActiveForAYear() throws Exception
    {
        String rezervace = desk("create", REZERVACE, "rCtenar=" + jan, "rTitul=" + t1);
        assertTrue(rezervace.contains(" idCislo=R1 ") && rezervace.contains(" stavRezervace=aktivni"), rezervace);
        // A new reservation is R1, aktivni, and due to be met 365 days out.
        assertEquals(day(Epocha.getDatum(365, true)), day(field("Rezervace", "terminSplneni", id(rezervace))));
    }

    @Test
    void copiesGetTheirIdentifierAndCannotBeEjectedWhileLent() throws Exception
    {
        assertEquals("E1", field("Exemplar", "lendExemplar", e1));
        // With this source, a copy without carKod gets no lending identifier, since a missing part
        // leaves it null.
        settings("RC.TRIG.LendExemplar.source", "signatura;carKod");
        String bezCisla = id(desk("create", EXEMPLAR, "signatura=S1"));
        assertNull(field("Exemplar", "lendExemplar", bezCisla));
        // Ejecting a copy that has no idCislo fails validation.
        ValidationException noNumber = assertThrows(ValidationException.class, () -> desk("update", EXEMPLAR, bezCisla, "stavRec=ejected"));
        assertTrue(noNumber.getMessage().contains("nemá zadané přírůstkové číslo"), noNumber.getMessage());
        assertEquals("S2X", field("Exemplar", "lendExemplar", id(desk("create", EXEMPLAR, "signatura=S2", "carKod=X"))));
        // Restores the idCislo source so the remaining steps match the other tests.
        settings("RC.TRIG.LendExemplar.source", "idCislo");

        String loan = id(desk("create", VYPUJCKA, "rCtenar=" + jan, "rExemplar=" + e1));
        // Ejection is refused while the loan is vypujceno, pripraveno or urgovano, and allowed
        // once it is vraceno.
        assertThrows(ValidationException.class, () -> desk("update", EXEMPLAR, e1, "stavRec=ejected"));
        desk("update", VYPUJCKA, loan, "stavVypujcky=pripraveno");
        assertThrows(ValidationException.class, () -> desk("update", EXEMPLAR, e1, "stavRec=ejected"));
        desk("update", VYPUJCKA, loan, "stavVypujcky=urgovano");
        assertThrows(ValidationException.class, () -> desk("update", EXEMPLAR, e1, "stavRec=ejected"));
        desk("update", VYPUJCKA, loan, "stavVypujcky=vraceno");
        assertTrue(desk("update", EXEMPLAR, e1, "stavRec=ejected").contains(" stavRec=ejected "));
    }

    @Test
    void theCopyDeskGivesEachUserTheRightsOfTheirRoles() throws Exception
    {
        // Each user gets a zarazeni department, roles, or both; the copy appears to belong to
        // odd1.
        user("cizi", "cz.norbebex.relief.security.zarazeni", "odd2");
        user("vlastnik", "cz.norbebex.relief.security.zarazeni", "odd1");
        user("dohled", "cz.norbebex.relief.security.zarazeni", "odd2", "cz.norbebex.relief.security.roles", "superreader");
        user("ctenar", "cz.norbebex.relief.security.roles", "onlyreader;appexemplar");
        user("katalog", "cz.norbebex.relief.security.zarazeni", "odd1", "cz.norbebex.relief.security.roles", "appexemplar");
        user("fotograf", "cz.norbebex.relief.security.zarazeni", "odd1", "cz.norbebex.relief.security.roles", "fotograf");

        // Under sak01, users without a role get empty output and cannot see the copy, even in the
        // same department.
        assertEquals("", deskAs("cizi", "show", EXEMPLAR, e1));
        assertEquals("", deskAs("vlastnik", "show", EXEMPLAR, e1));
        // Both superreader and onlyreader see the copy read-only and cannot remove it.
        assertTrue(deskAs("dohled", "show", EXEMPLAR, e1).contains(":" + e1 + " readonly removeForbidden "));
        assertTrue(deskAs("ctenar", "show", EXEMPLAR, e1).contains(" readonly removeForbidden "));
        assertThrows(AddException.class, () -> deskAs("cizi", "create", EXEMPLAR));
        assertThrows(AddException.class, () -> deskAs("ctenar", "create", EXEMPLAR));
        // Create prints nothing for katalog, yet the copy is stored with ZALUSER set to katalog.
        assertEquals("", deskAs("katalog", "create", EXEMPLAR, "rTitul=" + t1, "signatura=K1"));
        assertEquals("katalog", sql("SELECT ZALUSER FROM EXEMPLAR WHERE SIGNATURA = 'K1'"));

        // Under nkp01, department odd1 alone with appexemplar gives full access, and fotograf gets
        // read-only with lendExemplar marked ro.
        settings("RC.SYS.AppName", "nkp01");
        String own = deskAs("katalog", "show", EXEMPLAR, e1);
        assertTrue(own.startsWith(EXEMPLAR + ":" + e1 + " idCislo=E1 "), own);
        String photo = deskAs("fotograf", "show", EXEMPLAR, e1);
        assertTrue(photo.contains(" readonly removeForbidden ") && photo.contains(" lendExemplar(ro)=E1 "), photo);
        assertEquals("", deskAs("vlastnik", "show", EXEMPLAR, e1));
        // Moving katalog to odd2 hides the copy again.
        user("katalog", "cz.norbebex.relief.security.zarazeni", "odd2");
        assertEquals("", deskAs("katalog", "show", EXEMPLAR, e1));
    }
}
