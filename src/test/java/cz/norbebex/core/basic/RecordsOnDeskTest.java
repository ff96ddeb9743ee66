/*
 * Tests work records, core system desks and list desks by running desk commands on a fresh
 * in-memory database per test. Each test first sets the security trigger, which decides whether a
 * new record needs an owner. Assertions read either the printed desk output, where fields appear
 * as space-delimited name=value pairs, or the database directly through sql. The tests cover
 * numbering from a RecInfo series, audit stamps on create, finish and reopen, the graveyard entry
 * a delete leaves, who may add, change or remove settings and imports, and how list choices are
 * ordered and labelled per language.
 */
package cz.norbebex.core.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;

import cz.norbebex.core.HostTestBase;

import org.junit.jupiter.api.Test;

/** A1 work records, A2 the system core desks, A3 lists. */
class RecordsOnDeskTest extends HostTestBase
{
    /**
     * Domain class names as the desk commands take them; AUTOR is the work record the numbering
     * and ownership tests use.
     */
    private static final String AUTOR = "cz.norbebex.core.doc.Autor";
    private static final String CONFIG = "cz.norbebex.core.basic.Config";
    private static final String JAZYK = "cz.norbebex.core.list.DlistJazyk";

    @Test
    void workRecordIsNumberedStampedAndBuried() throws Exception
    {
        // With the trigger off, admin, who has no zarazeni property here, can create authors
        // without the securityOwner refusal shown in the next test.
        settings("RC.SYS.SECURITY.trigger", "0");
        // The RecInfo row ties the agenda to prefix AU, so authors are numbered AU1, AU2 in the
        // order they are created.
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=" + AUTOR, "prefix=AU", "serieName=autor");

        String first = desk("create", AUTOR, "jmeno=Karel", "prijmeni=Capek");
        String second = desk("create", AUTOR, "jmeno=Josef", "prijmeni=Capek");
        // Each field is matched with a space on both sides, so " idCislo=AU1 " cannot match AU10
        // or AU11.
        assertTrue(first.contains(" idCislo=AU1 ") && first.contains(" zalUser=admin ") && first.contains(" stavRec=active "), first);
        assertTrue(first.contains(" zalDate="), first);
        assertTrue(second.contains(" idCislo=AU2 "), second);

        // Finishing stamps finUser and finDate as well as ediUser; reopening to active must clear
        // both fin fields again.
        String finished = desk("update", AUTOR, id(first), "stavRec=finished");
        assertTrue(finished.contains(" finUser=admin ") && finished.contains(" finDate=") && finished.contains(" ediUser=admin "), finished);
        String reopened = desk("update", AUTOR, id(first), "stavRec=active");
        assertTrue(!reopened.contains("finDate") && !reopened.contains("finUser"), reopened);

        // Delete removes the row outright (count 0) and writes a RecordGraveyard entry naming the
        // user, the agenda, the record id and a memorial of the record's key and idCislo.
        desk("delete", AUTOR, id(second));
        assertEquals(0L, sql("SELECT COUNT(*) FROM AUTOR WHERE ID = ?", Integer.valueOf(id(second))));
        String grave = desk("list", "cz.norbebex.core.basic.RecordGraveyard");
        assertTrue(grave.contains(" uzivatel=admin ") && grave.contains(" agenda=" + AUTOR + " ") && grave.contains(" recordId=" + id(second) + " "), grave);
        assertTrue(grave.contains(" memorial=" + AUTOR + ":" + id(second) + " idCislo=AU2 "), grave);
        assertTrue(grave.contains(" datum="), grave);
    }

    @Test
    void aNewWorkRecordTakesTheUsersZarazeniAsOwner() throws Exception
    {
        // With the trigger on and no zarazeni on admin, create fails validation on securityOwner
        // and no row is stored.
        settings("RC.SYS.SECURITY.trigger", "1");
        ValidationException refused = assertThrows(ValidationException.class, () -> desk("create", AUTOR, "jmeno=Jan"));
        assertTrue(refused.getFieldMessages().containsKey("securityOwner"));
        assertEquals(0L, sql("SELECT COUNT(*) FROM AUTOR"));

        // Once admin has a zarazeni it becomes the new record's securityOwner; with no RecInfo for
        // the agenda, idCislo stays null.
        user("admin", "cz.norbebex.relief.security.zarazeni", "oddeleni1");
        assertTrue(desk("create", AUTOR, "jmeno=Jan").contains(" securityOwner=oddeleni1 "));
        assertNull(sql("SELECT IDCISLO FROM AUTOR"), "no series is named for the agenda");

        // A series without a prefix numbers plainly: the first author gets 1, the next 2.
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=" + AUTOR, "serieName=autor");
        assertTrue(desk("create", AUTOR, "jmeno=Eva").contains(" idCislo=1 "));
        assertTrue(desk("create", AUTOR, "jmeno=Ema").contains(" idCislo=2 "));
        // A RecInfo without serieName gives the record no idCislo at all.
        desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=cz.norbebex.core.doc.Inst");
        assertFalse(desk("create", "cz.norbebex.core.doc.Inst").contains("idCislo"));
    }

    @Test
    void coreDesksAreForSystemAdministrators() throws Exception
    {
        settings("RC.SYS.SECURITY.trigger", "1");
        // tester has no roles and spravce has appadmin; admin creates the setting the later calls
        // work on.
        user("tester");
        user("spravce", "cz.norbebex.relief.security.roles", "appadmin");
        String setting = id(desk("create", CONFIG, "parName=RC.SYS.AppName", "parValue=sak01"));

        // Neither tester nor appadmin may add settings or RecInfo rows; tester also sees an empty
        // settings list and may not change a setting.
        assertThrows(AddException.class, () -> deskAs("tester", "create", CONFIG, "parName=x"));
        assertThrows(AddException.class, () -> deskAs("spravce", "create", "cz.norbebex.core.basic.RecInfo", "prefix=X"));
        assertEquals("", deskAs("tester", "list", CONFIG));
        assertThrows(UpdateException.class, () -> deskAs("tester", "update", CONFIG, setting, "parValue=nkp01"));
        // appadmin sees the setting flagged readonly and removeForbidden, and update and delete
        // are refused to match; only admin changes the value.
        assertTrue(deskAs("spravce", "list", CONFIG).contains(CONFIG + ":" + setting + " readonly removeForbidden parName=RC.SYS.AppName "));
        assertThrows(UpdateException.class, () -> deskAs("spravce", "update", CONFIG, setting, "parValue=nkp01"));
        assertThrows(DeleteException.class, () -> deskAs("spravce", "delete", CONFIG, setting));
        assertTrue(desk("update", CONFIG, setting, "parValue=nkp01").contains("parValue=nkp01"));

        // Import needs an owner under the trigger, so admin first gets a zarazeni; imports then
        // list as readonly, removeForbidden and cannot be deleted even by admin.
        user("admin", "cz.norbebex.relief.security.zarazeni", "oddeleni1");
        String imported = id(desk("create", "cz.norbebex.core.basic.Import", "fileName=a.csv"));
        assertTrue(desk("list", "cz.norbebex.core.basic.Import").contains(" readonly removeForbidden "));
        assertThrows(DeleteException.class, () -> desk("delete", "cz.norbebex.core.basic.Import", imported));
    }

    @Test
    void listChoicesComeInTheUsersLanguageBlankFirst() throws Exception
    {
        settings("RC.SYS.SECURITY.trigger", "1");
        String cs = desk("create", JAZYK, "value=cs", "cz=Čeština", "en=Czech");
        // A new list entry defaults to use=true and poradi=0.
        assertTrue(cs.contains(" use=true poradi=0"), cs);
        desk("create", JAZYK, "value=de", "cz=Němčina", "en=German");
        desk("create", JAZYK, "value=sq", "cz=Albánština", "en=Albanian");
        desk("create", JAZYK, "value=aa", "cz=Afarština", "en=Afar", "poradi=1");
        String zarazeni = id(desk("create", "cz.norbebex.core.list.DzarazeniUser", "value=odd1", "cz=Oddělení 1"));

        // Each combo starts with a blank [null] choice; the poradi-0 entries keep creation order
        // and aa, with poradi 1, comes last.
        assertEquals("[null]=\ncs=Czech\nde=German\nsq=Albanian\naa=Afar\n", desk("combo", JAZYK, "en"));
        // pl has no label column of its own, so the cz labels are shown.
        assertEquals("[null]=\ncs=Čeština\nde=Němčina\nsq=Albánština\naa=Afarština\n", desk("combo", JAZYK, "pl"));
        // Alphabetizing sorts only within one poradi: Albanian, Czech, German, while Afar stays
        // last although it would come first by name.
        assertEquals("[null]=\nsq=Albanian\ncs=Czech\nde=German\naa=Afar\n", desk("combo", JAZYK, "en", "--alphabetize"));

        user("tester");
        // tester may not add list entries, and the value of a DzarazeniUser entry cannot be
        // changed afterwards, not even by admin.
        assertThrows(AddException.class, () -> deskAs("tester", "create", JAZYK, "value=fr"));
        assertThrows(UpdateException.class, () -> desk("update", "cz.norbebex.core.list.DzarazeniUser", zarazeni, "value=odd2"));
    }
}
