/*
 * Creates and updates catalogue records through the desk helper and checks the derived field
 * values in the text it prints. The records covered are attached files, titles, periodical issues
 * and subscriptions, author, institution and attachment links, and the small part records. Each
 * test starts from the sak01 settings applied before it. The part test later switches to nkp01 to
 * check the other type values.
 */
package cz.norbebex.core.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.norbebex.core.HostTestBase;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A4 files, A10 titles and periodicals, A11 authors, institutions and attachments, A12 parts. */
class CatalogueTest extends HostTestBase
{
    private static final String SOUBOR = "cz.norbebex.core.basic.Soubor";

    @BeforeEach
    void catalogue() throws Exception
    {
        // Sets the application to sak01, turns security to 0, and takes the title and copy lending
        // identifiers from idCislo.
        settings("RC.SYS.AppName", "sak01", "RC.SYS.SECURITY.trigger", "0", "RC.TRIG.LendTitul.source", "idCislo",
                "RC.TRIG.LendExemplar.source", "idCislo");
    }

    @Test
    void anAttachedFileFillsItsNameSizeTypeAndImageSize(@TempDir Path dir) throws Exception
    {
        Path png = dir.resolve("obalka.png");
        // A 40 by 30 PNG and a 3000-byte text file give one file with image dimensions and one
        // without.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        Path text = dir.resolve("poznamky.txt");
        Files.writeString(text, "x".repeat(3000));

        String image = desk("create", SOUBOR, "bSoubor=@" + png);
        // The image gets name, MIME type, size 0 and a rozmer of 40x30; the 3000-byte text file is
        // expected to show size 3 and no rozmer.
        assertTrue(image.contains(" nazev=obalka.png typ=image/png velikost=0 ") && image.contains(" rozmer=40x30"), image);
        String file = desk("create", SOUBOR, "bSoubor=@" + text);
        assertTrue(file.contains(" nazev=poznamky.txt typ=text/plain velikost=3 ") && !file.contains("rozmer"), file);

        // Updating only the description keeps the derived name and dimensions.
        String again = desk("update", SOUBOR, id(image), "popis=obálka");
        assertTrue(again.contains(" nazev=obalka.png ") && again.contains(" rozmer=40x30"), again);
        // Clearing bSoubor removes every derived field, and the stored column becomes NULL.
        String removed = desk("update", SOUBOR, id(image), "bSoubor=");
        assertTrue(!removed.contains("nazev") && !removed.contains("velikost") && !removed.contains("typ=") && !removed.contains("rozmer"), removed);
        assertEquals(null, sql("SELECT BSOUBOR FROM SOUBOR WHERE ID = ?", Integer.valueOf(id(image))));
    }

    @Test
    void titlesAndIssuesGetTheirDefaultsIdentifiersAndNames() throws Exception
    {
        // A RecInfo row for the Titul agenda with prefix T makes the first title T1, and lendTitul
        // copies it.
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=cz.norbebex.core.doc.Titul", "prefix=T", "serieName=titul");
        String titul = desk("create", "cz.norbebex.core.doc.Titul", "hlNazev=Krakatit");
        assertTrue(titul.contains(" idCislo=T1 ") && titul.contains(" lendTitul=T1 pocetStran=0 vyskaVcm=0"), titul);

        String periodikum = id(desk("create", "cz.norbebex.core.serial.Periodikum", "hlNazev=Vesmír"));
        // The issue name joins periodical name, year, number, volume and subtitle with separators,
        // leaving gaps blank where a part is missing.
        String cislo = desk("create", "cz.norbebex.core.serial.CisloPeriodika", "rPeriodikum=" + periodikum, "rok=2024", "rocnik=12");
        assertTrue(cislo.contains(" hlNazev=Vesmír - 2024 /  / 12 /  "), cislo);
        // Setting number and subtitle on update recomposes the name.
        String changed = desk("update", "cz.norbebex.core.serial.CisloPeriodika", id(cislo), "cislo=3", "podnazev=Léto");
        assertTrue(changed.contains(" hlNazev=Vesmír - 2024 / 3 / 12 / Léto "), changed);
        // Without a periodical, the name still keeps every separator.
        String bezPeriodika = desk("create", "cz.norbebex.core.serial.CisloPeriodika", "cislo=1");
        assertTrue(bezPeriodika.contains(" hlNazev= -  / 1 /  /  "), bezPeriodika);
        // Issues appear in the Titul listing.
        assertTrue(desk("list", "cz.norbebex.core.doc.Titul").contains("cz.norbebex.core.serial.CisloPeriodika:" + id(cislo) + " "));

        String predplatne = desk("create", "cz.norbebex.core.serial.Predplatne", "rPeriodikum=" + periodikum, "cena=450", "zaplaceno=true");
        assertTrue(predplatne.contains(" stavRec=active cena=450 zaplaceno=true rPeriodikum=" + periodikum), predplatne);
        // The subscription is attached with +=, after which the periodical shows both its issue
        // and subscription lists.
        desk("update", "cz.norbebex.core.serial.Periodikum", periodikum, "tPredplatne+=" + id(predplatne));
        assertTrue(desk("show", "cz.norbebex.core.serial.Periodikum", periodikum).contains(" tCisloPeriodika=[" + id(cislo) + "] tPredplatne=[" + id(predplatne) + "]"));
    }

    @Test
    void authorsInstitutionsAndAttachmentsHangOnTheirTitle() throws Exception
    {
        String autor = id(desk("create", "cz.norbebex.core.doc.Autor", "jmeno=Karel", "prijmeni=Čapek"));
        String inst = id(desk("create", "cz.norbebex.core.doc.Inst", "nazevInst=Národní knihovna"));
        String vydavatel = id(desk("create", "cz.norbebex.core.doc.InsVydavatel", "nazevInst=Aventinum"));
        String xAutor = desk("create", "cz.norbebex.core.doc.XTiAutor", "rAutor=" + autor);
        // An author link with no role given defaults to roleAutor=autor.
        assertTrue(xAutor.contains(" rAutor=" + autor + " roleAutor=autor"), xAutor);
        String xInst = id(desk("create", "cz.norbebex.core.doc.XTiInst", "rInst=" + inst, "roleInst=vlastnik"));
        String privazek = id(desk("create", "cz.norbebex.core.doc.Privazek", "poznamka=mapa", "poradi=1"));

        // Each link record exists before the title and is attached with +=.
        String titul = desk("create", "cz.norbebex.core.doc.Titul", "hlNazev=Krakatit", "rInsVydavatel=" + vydavatel,
                "tXTiAutor+=" + id(xAutor), "tXTiInst+=" + xInst, "tPrivazek+=" + privazek);
        assertTrue(titul.contains(" tPrivazek=[" + privazek + "]") && titul.contains(" tXTiAutor=[" + id(xAutor) + "]") && titul.contains(" tXTiInst=[" + xInst + "]"), titul);
        // Attaching the links sets their back reference to the new title.
        assertEquals(Integer.valueOf(id(titul)), sql("SELECT RTITUL FROM XTIAUTOR"));
        assertTrue(desk("show", "cz.norbebex.core.doc.Privazek", privazek).contains(" rTitul=" + id(titul) + " "));
        assertTrue(desk("show", "cz.norbebex.core.doc.InsVydavatel", vydavatel).contains(" nazevInst=Aventinum"));
    }

    @Test
    void partsTakeTheirTypesAndTheNkp01Variants() throws Exception
    {
        assertTrue(desk("create", "cz.norbebex.core.part.Adresa", "mesto=Praha").contains(" typ=kontaktni "));
        assertTrue(desk("create", "cz.norbebex.core.part.Kontakt", "hodnota=jan@example.org").contains(" typ=email "));
        // CISBN ends up with typ=isbn even when issn is passed, and CJazyk likewise forces its
        // type and listJazyk=cz.
        assertTrue(desk("create", "cz.norbebex.core.part.CISBN", "typ=issn").contains(" typ=isbn"));
        assertTrue(desk("create", "cz.norbebex.core.part.CJazyk", "listJazyk=en").contains(" typ=jazykDokumentu listJazyk=cz"));
        assertTrue(desk("create", "cz.norbebex.core.part.CZeme").contains(" typ=zemeVydani"));
        assertTrue(desk("create", "cz.norbebex.core.part.CKlicSlovo", "klicSlovo=robot").contains(" klicSlovo=robot"));
        // CFyz and CNazev print only their key line, so no field gets a default value.
        assertTrue(desk("create", "cz.norbebex.core.part.CFyz").matches("cz.norbebex.core.part.CFyz:\\d+\\R"));
        assertTrue(desk("create", "cz.norbebex.core.part.CNazev").matches("cz.norbebex.core.part.CNazev:\\d+\\R"));

        // Under nkp01, Adresa and Kontakt take different default type values.
        settings("RC.SYS.AppName", "nkp01");
        assertTrue(desk("create", "cz.norbebex.core.part.Adresa").contains(" typ=taKontaktni"));
        assertTrue(desk("create", "cz.norbebex.core.part.Kontakt").contains(" typ=tkEmail"));
        String ctenar = desk("create", "cz.norbebex.core.lend.Ctenar", "prijmeni=Malá", "tAdresa+=" + id(desk("create", "cz.norbebex.core.part.Adresa")));
        assertTrue(ctenar.contains(" tAdresa=["), ctenar);
    }
}
