/*
 * Tests three catalogue wizards on a fresh catalogue. Setup turns the security trigger off, gives
 * the Exemplar agenda a series with prefix E, and makes the copy category cKatExemplar1 and the
 * title Krakatit, keeping their ids. GenerovatEx makes copies of one selected title, PridejCislo
 * adds an issue of a periodical as a new title with one copy per filled barcode panel, and
 * ZmenaStavuZaznamu sets the record state of several selected copies. Each test also shows that a
 * missing selection or an incomplete panel stops the wizard before anything is stored.
 */
package cz.norbebex.core.bf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;

import cz.norbebex.core.HostTestBase;
import cz.norbebex.core.tools.Epocha;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B21 GenerovatEx, B22 PridejCislo and B23 ZmenaStavuZaznamu. */
class CatalogueWizardsTest extends HostTestBase
{
    /**
     * Ids of the title and the category made in catalogue, used to select the title and to check
     * the copies' references.
     */
    private String titul;
    private String kategorie;

    @BeforeEach
    void catalogue() throws Exception
    {
        // LendExemplar takes its source from idCislo, which the first test checks through
        // LENDEXEMPLAR IS NOT NULL on each copy.
        settings("RC.SYS.AppName", "sak01", "RC.SYS.SECURITY.trigger", "0", "RC.TRIG.LendExemplar.source", "idCislo");
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=cz.norbebex.core.doc.Exemplar", "prefix=E", "serieName=E");
        kategorie = id(desk("create", "cz.norbebex.core.lend.KatExemplar", "value=cKatExemplar1"));
        titul = id(desk("create", "cz.norbebex.core.doc.Titul", "hlNazev=Krakatit"));
    }

    @Test
    void generovatExMakesTheCopiesOfTheSelectedTitle() throws Exception
    {
        // Three copies get the price, category and storage place given; the category is passed by
        // its value and stored as a reference to the kategorie record.
        String out = desk("wizard", "cz.norbebex.core.bf.GenerovatEx", "--select", "cz.norbebex.core.doc.Titul:" + titul,
                "pocet=3", "cenaKc=120.50", "katExemplar=cKatExemplar1", "ulozeni=A");
        assertTrue(out.contains("Bylo vytvořeno 3 exemplářů."), out);
        assertEquals(3L, sql("SELECT COUNT(*) FROM EXEMPLAR WHERE RTITUL = ? AND RKATEXEMPLAR = ? AND ULOZENI = 'A' AND CENAKC = 120.50 AND LENDEXEMPLAR IS NOT NULL",
                Integer.valueOf(titul), Integer.valueOf(kategorie)));
        // The title's tExemplar collection now lists the copies.
        assertTrue(desk("show", "cz.norbebex.core.doc.Titul", titul).contains(" tExemplar=["));

        // Starting on GenerovatExPanel2 stops the wizard, as does a run with no title selected;
        // the copy count stays at 3.
        assertThrows(WizardException.class, () -> desk("wizard", "cz.norbebex.core.bf.GenerovatEx", "--select", "cz.norbebex.core.doc.Titul:" + titul,
                "--panel", "GenerovatExPanel2", "pocet=1", "katExemplar=cKatExemplar1"));
        assertThrows(WizardException.class, () -> desk("wizard", "cz.norbebex.core.bf.GenerovatEx", "pocet=1"));
        assertEquals(3L, sql("SELECT COUNT(*) FROM EXEMPLAR"));
    }

    @Test
    void pridejCisloAddsAnIssueWithItsCopies() throws Exception
    {
        String periodikum = id(desk("create", "cz.norbebex.core.serial.Periodikum", "hlNazev=Vesmír"));
        String select = "cz.norbebex.core.serial.Periodikum:" + periodikum;
        // Issue 3 of volume 12 with two barcode panels; the barcode " 1001 " is given with spaces
        // and is stored as 1001.
        String out = desk("wizard", "cz.norbebex.core.bf.PridejCislo", "--select", select, "cislo=3", "rocnik=12",
                "carKod1= 1001 ", "cUlozeni1=A", "cKatExemplar1=cKatExemplar1", "carKod2=1002", "cUlozeni2=B", "cKatExemplar2=cKatExemplar1");
        assertTrue(out.startsWith("Název periodika: Vesmír"), out);

        // The issue is a CISLOPERIODIKA row whose id is also a TITUL id; its title joins name,
        // year, issue and volume, as in "Vesmír - <Epocha.getYear()> / 3 / 12 / ".
        Object cislo = sql("SELECT ID FROM CISLOPERIODIKA WHERE RPERIODIKUM = ?", Integer.valueOf(periodikum));
        assertNotNull(cislo);
        assertEquals("Vesmír - " + Epocha.getYear() + " / 3 / 12 / ", sql("SELECT HLNAZEV FROM TITUL WHERE ID = ?", cislo));
        // Each barcode becomes the PRIRCISLO of the copy in its place: 1001 in A and 1002 in B.
        assertEquals(new BigDecimal(1001), sql("SELECT PRIRCISLO FROM EXEMPLAR WHERE RTITUL = ? AND ULOZENI = 'A'", cislo));
        assertEquals(new BigDecimal(1002), sql("SELECT PRIRCISLO FROM EXEMPLAR WHERE RTITUL = ? AND ULOZENI = 'B'", cislo));
    }

    @Test
    void pridejCisloRefusesAPanelWithoutABarcodeOrWithAnIncompleteOne() throws Exception
    {
        String select = "cz.norbebex.core.serial.Periodikum:" + id(desk("create", "cz.norbebex.core.serial.Periodikum", "hlNazev=Vesmír"));
        String wizard = "cz.norbebex.core.bf.PridejCislo";
        // Refused in turn: no barcode at all, a barcode without a storage place, and one without a
        // category.
        assertThrows(ValidationException.class, () -> desk("wizard", wizard, "--select", select, "cislo=3"));
        assertThrows(ValidationException.class, () -> desk("wizard", wizard, "--select", select, "carKod1=1", "cKatExemplar1=cKatExemplar1"));
        assertThrows(ValidationException.class, () -> desk("wizard", wizard, "--select", select, "carKod2=1", "cUlozeni2=A"));
        // A complete panel 1 does not carry a bare barcode in panel 2; the refusal is keyed to
        // carKod1.
        ValidationException refused = assertThrows(ValidationException.class,
                () -> desk("wizard", wizard, "--select", select, "carKod1=1", "cUlozeni1=A", "cKatExemplar1=cKatExemplar1", "carKod2=2"));
        assertTrue(refused.getFieldMessages().containsKey("carKod1"));
        // No selection stops the wizard, and none of the refused runs stored an issue.
        assertThrows(WizardException.class, () -> desk("wizard", wizard));
        assertEquals(0L, sql("SELECT COUNT(*) FROM CISLOPERIODIKA"));

        // Panel 2 alone is enough when complete, giving one copy.
        desk("wizard", wizard, "--select", select, "carKod2=5", "cUlozeni2=A", "cKatExemplar2=cKatExemplar1");
        assertEquals(1L, sql("SELECT COUNT(*) FROM EXEMPLAR"));
    }

    @Test
    void zmenaStavuZaznamuSetsTheStateOfEverySelectedRecord() throws Exception
    {
        String e1 = id(desk("create", "cz.norbebex.core.doc.Exemplar", "rTitul=" + titul));
        String e2 = id(desk("create", "cz.norbebex.core.doc.Exemplar", "rTitul=" + titul));
        // Both copies are selected at once by joining their ids with a comma.
        String out = desk("wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", "cz.norbebex.core.doc.Exemplar:" + e1 + "," + e2,
                "newStavZaznamu=finished");
        assertTrue(out.contains("Počet označených záznamů: 2"), out);
        // Both become finished with finUser admin and a finDate.
        assertEquals(2L, sql("SELECT COUNT(*) FROM EXEMPLAR WHERE STAVREC = 'finished' AND FINUSER = 'admin' AND FINDATE IS NOT NULL"));

        // Without a new state, or without a selection, the wizard stops and both copies stay
        // finished.
        assertThrows(WizardException.class, () -> desk("wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "--select", "cz.norbebex.core.doc.Exemplar:" + e1));
        assertThrows(WizardException.class, () -> desk("wizard", "cz.norbebex.core.bf.ZmenaStavuZaznamu", "newStavZaznamu=active"));
        assertEquals(2L, sql("SELECT COUNT(*) FROM EXEMPLAR WHERE STAVREC = 'finished'"));
    }
}
