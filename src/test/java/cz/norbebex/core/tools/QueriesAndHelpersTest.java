/*
 * Tests the query and helper classes against three copies of different storage, state, title and
 * category. Each test logs in as admin and wraps that context in a RecordWorkerContext. With the
 * lending identifier taken from signatura, every query result is read back as a list of
 * signatures. Filters and sorting are also checked through Metadata, and the tests go on to number
 * series, the mail helper, field reading and composing, and wizard message HTML.
 */
package cz.norbebex.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.metadata.Filter;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.util.PlaantUtilities;

import cz.norbebex.core.HostTestBase;
import cz.norbebex.core.doc.AutorEntity;

import host.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C32 ImplicitniFiltr, C33 ReliefNumericSeries, C37 RecordWorkerContext and ReliefFilters, C39 the other helpers. */
class QueriesAndHelpersTest extends HostTestBase
{
    private static final String EXEMPLAR = "cz.norbebex.core.doc.Exemplar";

    private Context ctx;
    private RecordWorkerContext rwc;

    @BeforeEach
    void copies() throws Exception
    {
        // Taking lendExemplar from signatura lets lend() read each copy's signature.
        settings("RC.SYS.AppName", "sak01", "RC.SYS.SECURITY.trigger", "0", "RC.TRIG.LendExemplar.source", "signatura");
        String titul = id(desk("create", "cz.norbebex.core.doc.Titul", "hlNazev=Krakatit"));
        // S3 is in A with title and category, S1 is in B with category only, and S2 is in A,
        // finished, with title.
        desk("create", EXEMPLAR, "signatura=S3", "ulozeni=A", "cKatExemplar=cKatExemplar1", "rTitul=" + titul);
        desk("create", EXEMPLAR, "signatura=S1", "ulozeni=B", "cKatExemplar=cKatExemplar1");
        desk("create", EXEMPLAR, "signatura=S2", "ulozeni=A", "stavRec=finished", "rTitul=" + titul);
        ctx = host.login("admin");
        rwc = new RecordWorkerContext((TriggerContext) ctx);
    }

    /**
     * Drains the iterator and collects lendExemplar values in iteration order; the iterator cannot
     * be reused afterwards.
     */
    private static List<Object> lend(RecordsIterator it)
    {
        List<Object> found = new ArrayList<Object>();
        while (it.hasMoreRecords())
        {
            found.add(it.nextRecord().getSimpleField("lendExemplar").getValue());
        }
        return found;
    }

    @Test
    void recordWorkerContextAnswersEveryQueryForm() throws Exception
    {
        assertEquals(Arrays.asList("S1", "S2", "S3"), lend(rwc.getZaznamy(EXEMPLAR, "signatura", false)));
        // The boolean argument sorts descending when true.
        assertEquals(Arrays.asList("S3", "S2", "S1"), lend(rwc.getZaznamy(EXEMPLAR, "signatura", true)));
        assertEquals(Arrays.asList("S3", "S2"), lend(rwc.getZaznamy(EXEMPLAR, "ulozeni", "A", null, false)));
        assertEquals(Arrays.asList("S2"), lend(rwc.getZaznamy(EXEMPLAR, "ulozeni", "A", "stavRec", "finished", null, false)));
        // Criteria can follow a reference path such as rTitul.hlNazev, and all of them must match.
        assertEquals(Arrays.asList("S3"), lend(rwc.getZaznamy(EXEMPLAR, "ulozeni", "A", "rTitul.hlNazev", "Krakatit", "cKatExemplar", "cKatExemplar1", null, false)));
        // The active state rules out the finished S2, leaving S3.
        assertEquals(Arrays.asList("S3"), lend(rwc.getZaznamy(EXEMPLAR, "rTitul.hlNazev", "Krakatit", "ulozeni", "A", "stavRec", "active", "obdobi", null, "idCislo", false)));
        assertEquals(Arrays.asList("S2", "S3"), lend(rwc.getZaznamy(EXEMPLAR, "rTitul.hlNazev", "Krakatit", "signatura", false)));
        assertEquals(1, rwc.getZaznamy(EXEMPLAR, "stavRec", "finished", null, false).getRecordsCount());
        // Only S1 has no title reference.
        assertEquals(Arrays.asList("S1"), lend(rwc.getZaznamy4xFieldIsNull(EXEMPLAR, "rTitul", null, null, null, null, false)));
        assertEquals(Arrays.asList("S3", "S2"), lend(rwc.getZaznamy4xFieldIsNotNull(EXEMPLAR, "rTitul", "ulozeni", null, null, null, false)));

        Filter filtr = new Filter();
        DbBrowser browser = PlaantUtilities.getDbBrowser(null);
        // S9 matches no copy, so the IN list yields only S1 and S3, which the descending sort
        // returns as S3 then S1.
        new ReliefFilters().addFiltrAND_CRIT_IN_LIST(filtr, EXEMPLAR, browser, "signatura", Arrays.asList("S1", "S3", "S9"));
        Metadata mtd = (Metadata) ctx.getFactory(Metadata.class).create(EXEMPLAR);
        mtd.setFilter(filtr);
        new ReliefFilters().setridPravidloSetridZaznamy(mtd, EXEMPLAR, browser, "signatura", true);
        assertEquals(Arrays.asList("S3", "S1"), lend(ctx.applyMetadata(mtd)));
    }

    @Test
    void recordWorkerContextFillsReferencesFromCombosAndMakesRecords() throws Exception
    {
        // Creates a copy category whose value equals the cKatExemplar value of S1.
        String kategorie = id(desk("create", "cz.norbebex.core.lend.KatExemplar", "value=cKatExemplar1"));
        Record copy = rwc.getZaznamy(EXEMPLAR, "signatura", "S1", null, false).nextRecord();
        // Finds the category record by the combo value and points rKatExemplar at it; the key
        // string is "domain:id", so the id is its second part.
        rwc.createCombo2Reference(copy, "cKatExemplar", "rKatExemplar");
        assertEquals(kategorie, copy.getReferencedField("rKatExemplar").getReferencedRecord().getKey().toString().split(":")[1]);

        Record autor = rwc.getNewRecord("cz.norbebex.core.doc.Autor", true);
        autor.getSimpleField("jmeno").setValue("Karel");
        assertEquals("cz.norbebex.core.doc.Autor", rwc.getDomenu("cz.norbebex.core.doc.Autor").getLocalName());
        // Adds Autor as a root domain before the commit; the commit stores both the new author and
        // the reference set on S1.
        rwc.addRootDomain("cz.norbebex.core.doc.Autor");
        ctx.commit();
        assertEquals("Karel", sql("SELECT JMENO FROM AUTOR"));
        assertEquals(kategorie, sql("SELECT RKATEXEMPLAR FROM EXEMPLAR WHERE SIGNATURA = 'S1'").toString());
    }

    @Test
    void implicitniFiltrOrsUpToFourValuesIntoGivenMetadata() throws Exception
    {
        ImplicitniFiltr filtr = new ImplicitniFiltr(ctx);
        Metadata all = (Metadata) ctx.getFactory(Metadata.class).create(EXEMPLAR);
        // Values are ORed on lendExemplar, and the unmatched S9 and the null are simply ignored.
        assertEquals(Arrays.asList("S3", "S1"), lend(ctx.applyMetadata(filtr.addImplFiltr01(all, EXEMPLAR, "lendExemplar", "S3", "S1", "S9", null))));
        // A null in the second slot stops the list: S3 in the third slot is not matched.
        assertEquals(Arrays.asList("S1"), lend(ctx.applyMetadata(filtr.addImplFiltr01(all, EXEMPLAR, "lendExemplar", "S1", null, "S3", null))));
        // Reusing all does not narrow later calls; four values still match all three copies.
        assertEquals(3, ctx.applyMetadata(filtr.addImplFiltr01(all, EXEMPLAR, "lendExemplar", "S1", "S2", "S3", "S4")).getRecordsCount());
        assertEquals(2, ctx.applyMetadata(filtr.addImplFiltr01(all, EXEMPLAR, "lendExemplar", "S1", "S2", null, null)).getRecordsCount());

        Filter onlyA = new Filter();
        new ReliefFilters().pridatPravidloFiltruAND(onlyA, EXEMPLAR, PlaantUtilities.getDbBrowser(null), "ulozeni", "A");
        Metadata inA = (Metadata) ctx.getFactory(Metadata.class).create(EXEMPLAR);
        inA.setFilter(onlyA);
        // The filter already set on the given metadata is kept alongside, so only S3 in A matches.
        assertEquals(Arrays.asList("S3"), lend(ctx.applyMetadata(filtr.addImplFiltr01(inA, EXEMPLAR, "lendExemplar", "S3", "S1", "S9", null))));
    }

    @Test
    void reliefNumericSeriesDrawsNumbersWithAPrefix() throws Exception
    {
        ReliefNumericSeries series = new ReliefNumericSeries((TriggerContext) ctx);
        // Each series name counts from 1 on its own, and the formatted call puts the prefix before
        // the next number from the same counter.
        assertEquals("1", series.getNextNumber("faktury"));
        assertEquals("2", series.getNextNumber("faktury"));
        assertEquals("1", series.getNextNumber("dodaci"));
        assertEquals("FA3", series.getFormattedNextNumber("faktury", "FA"));
        // An empty series name and a missing RecInfo both give null.
        assertNull(series.getNextNumber(""));
        assertNull(series.getFormattedNextNumber());

        // A RecInfo for the Utilities agenda supplies prefix U and series faktury, so the next
        // number is U4.
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=" + Utilities.class.getName(), "prefix=U", "serieName=faktury");
        assertEquals("U4", series.getFormattedNextNumber());
    }

    @Test
    void entityHelpersSendMailThroughTheMailService() throws Exception
    {
        List<String> logged = new ArrayList<String>();
        // Catches root logger messages to observe the mail helper, which is checked through its
        // log output.
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                logged.add(record.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger.getLogger("").addHandler(handler);
        try
        {
            // A local subclass is used to call sendMail from an entity.
            class Upominka extends AutorEntity
            {
                void send()
                {
                    sendMail(new String[] {"jan@example.org"}, "Upomínka", "Vraťte knihu.");
                }
            }
            Upominka entity = new Upominka();
            entity.setTriggerContext(ctx);
            entity.send();
            assertTrue(logged.stream().anyMatch(m -> m.contains("[jan@example.org]: Upomínka\nVraťte knihu.")), logged.toString());

            // Without a trigger context, sending fails and the failure is logged together with the
            // subject.
            entity.setTriggerContext(null);
            entity.send();
            assertTrue(logged.stream().anyMatch(m -> m.contains("Nepodařilo se odeslat e-mail!") && m.contains("Subject: Upomínka")), logged.toString());
            assertEquals("cz.norbebex.core.doc.Autor", new AutorEntity().getClassName());
        }
        finally
        {
            // Removes the handler so later tests log as before.
            Logger.getLogger("").removeHandler(handler);
        }
    }

    @Test
    void recordWorkerReadsAndComposesFields() throws Exception
    {
        Record copy = rwc.getZaznamy(EXEMPLAR, "signatura", "S3", null, false).nextRecord();
        assertEquals("S3", RecordWorker.getLendExemplar(copy));
        assertNull(RecordWorker.getLendCtenar(null));
        // An empty carKod returns the default 7.
        assertEquals(7, RecordWorker.getIntField(copy, "carKod", 7));
        assertEquals("S3", RecordWorker.getSimpleFieldToString(copy.getSimpleField("signatura")));
        Object zalDate = copy.getSimpleField("zalDate").getValue();
        assertEquals(zalDate.toString(), RecordWorker.getSimpleFieldToString(copy.getSimpleField("zalDate")));
        // A BigDecimal keeps its scale, so 12.50 stays "12.50".
        copy.getSimpleField("cenaKc").setValue(new BigDecimal("12.50"));
        assertEquals("12.50", RecordWorker.getSimpleFieldToString(copy.getSimpleField("cenaKc")));
        assertNull(RecordWorker.getSimpleFieldToString(copy.getSimpleField("obdobi")));
        // Boolean true becomes "1", a Long gives null, and null stays null.
        copy.getSimpleField("obdobi").setValue(Boolean.TRUE);
        assertEquals("1", RecordWorker.getSimpleFieldToString(copy.getSimpleField("obdobi")));
        copy.getSimpleField("obdobi").setValue(Long.valueOf(5));
        assertNull(RecordWorker.getSimpleFieldToString(copy.getSimpleField("obdobi")));

        settings("RC.TRIG.LendExemplar.source", "signatura;rTitul.hlNazev");
        // Joins signatura and the title name with no separator, giving S3Krakatit.
        RecordWorker.setLend(copy, "lendExemplar", "RC.TRIG.LendExemplar.source", true);
        assertEquals("S3Krakatit", copy.getSimpleField("lendExemplar").getValue());
        Record bezTitulu = rwc.getZaznamy(EXEMPLAR, "signatura", "S1", null, false).nextRecord();
        // S1 has no title, so with true the whole value becomes null, and with false the missing
        // part is skipped, giving S1.
        RecordWorker.setLend(bezTitulu, "lendExemplar", "RC.TRIG.LendExemplar.source", true);
        assertNull(bezTitulu.getSimpleField("lendExemplar").getValue());
        RecordWorker.setLend(bezTitulu, "lendExemplar", "RC.TRIG.LendExemplar.source", false);
        assertEquals("S1", bezTitulu.getSimpleField("lendExemplar").getValue());
        // An unknown settings key leaves the identifier null.
        RecordWorker.setLend(bezTitulu, "lendExemplar", "RC.TRIG.chybi", false);
        assertNull(bezTitulu.getSimpleField("lendExemplar").getValue());

        // A copy has no wizard field, and setZWizarda does not add one.
        new RecordWorker().setZWizarda(copy, true);
        assertFalse(copy.hasField("wizard"));
    }

    @Test
    void reliefWizardMessageFormatsItsKinds()
    {
        ReliefWizardMessage rwm = new ReliefWizardMessage();
        // The null arguments are skipped in the joined line, while a null in the list still prints
        // as "null".
        rwm.addUpozorneni("a", null, "c", null, Arrays.asList("x", null));
        // An error block is a red heading, its text and a rule; addInfoMini adds an empty line and
        // a rule.
        rwm.addChyba("e", null, null, null, null, 0);
        rwm.addInfoMini();
        assertTrue(rwm.isHtml());
        assertEquals(Arrays.asList(
                "<div style=\"color:orange;font-size:medium;text-align:center;font-weight:bold;text-decoration:blink;\">-= Upozornění =-</div>",
                "<div style=\"color:black;font-size:x-small;text-align:left;\">a</div><div style=\"color:black;font-size:x-small;text-align:left;\">c</div>",
                "<div style=\"color:black;font-size:x-small;text-align:left;\">x</div>",
                "<div style=\"color:black;font-size:x-small;text-align:left;\">null</div>",
                "<hr>",
                "<div style=\"color:red;font-size:medium;text-align:center;font-weight:bold;text-decoration:blink;\">-= Chyba =-</div>",
                "<div style=\"color:black;font-size:x-small;text-align:left;\">e</div>",
                "<hr>", "", "<hr>"), rwm.getLines());
        // The center helpers wrap content in a centered paragraph.
        assertEquals("<p style=\"text-align: center\">x</p>", rwm.addCenterStart() + "x" + rwm.addCenterEnd());
    }
}
