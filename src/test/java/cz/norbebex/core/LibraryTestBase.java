package cz.norbebex.core;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;

/**
 * A small library, set up on the desk as a librarian would (sak01, lend identifiers from idCislo):
 * storage places A and B; reader category dospely (30 days, weight 3, A and B) and dite (14 days,
 * weight 1, A); copy categories cKatExemplar1 to 5 (days 14, 3, 60, 30, 1; weights 1, 1, 2, 5, 1);
 * readers jan and eva (dospely); titles T1 and T2; copies E1 (T1, category 1, A), E2 (T2, 3, B)
 * and E3 (T2, 4, A).
 */
public abstract class LibraryTestBase extends HostTestBase
{
    protected static final String CTENAR = "cz.norbebex.core.lend.Ctenar";
    protected static final String VYPUJCKA = "cz.norbebex.core.lend.Vypujcka";
    protected static final String REZERVACE = "cz.norbebex.core.lend.Rezervace";
    protected static final String EXEMPLAR = "cz.norbebex.core.doc.Exemplar";
    protected static final String TITUL = "cz.norbebex.core.doc.Titul";

    protected String jan;
    protected String eva;
    protected String t1;
    protected String t2;
    protected String e1;
    protected String e2;
    protected String e3;

    @BeforeEach
    void setUpLibrary() throws Exception
    {
        settings("RC.SYS.AppName", "sak01", "RC.SYS.SECURITY.trigger", "1", "RC.TRIG.LendCtenar.source", "idCislo",
                "RC.TRIG.LendTitul.source", "idCislo", "RC.TRIG.LendExemplar.source", "idCislo");
        user("admin", "cz.norbebex.relief.security.zarazeni", "odd1");
        for (String agenda : Arrays.asList(CTENAR + " C", TITUL + " T", EXEMPLAR + " E", VYPUJCKA + " V", REZERVACE + " R"))
        {
            String[] prefix = agenda.split(" ");
            desk("create", "cz.norbebex.core.basic.RecInfo", "agenda=" + prefix[0], "prefix=" + prefix[1], "serieName=" + prefix[1]);
        }
        String a = id(desk("create", "cz.norbebex.core.lend.Ulozeni", "ulozeni=A"));
        String b = id(desk("create", "cz.norbebex.core.lend.Ulozeni", "ulozeni=B"));
        String a2 = id(desk("create", "cz.norbebex.core.lend.Ulozeni", "ulozeni=A"));
        desk("create", "cz.norbebex.core.lend.KatCtenar", "value=dospely", "pocetDni=30", "vaha=3", "tUlozeni+=" + a, "tUlozeni+=" + b);
        desk("create", "cz.norbebex.core.lend.KatCtenar", "value=dite", "pocetDni=14", "vaha=1", "tUlozeni+=" + a2);
        int[][] kategorie = {{14, 1}, {3, 1}, {60, 2}, {30, 5}, {1, 1}};
        for (int i = 0; i < kategorie.length; i++)
        {
            desk("create", "cz.norbebex.core.lend.KatExemplar", "value=cKatExemplar" + (i + 1), "pocetDni=" + kategorie[i][0], "vaha=" + kategorie[i][1]);
        }
        reloadCaches();
        jan = reader("Jan", "dospely");
        eva = reader("Eva", "dospely");
        t1 = id(desk("create", TITUL, "hlNazev=Krakatit"));
        t2 = id(desk("create", TITUL, "hlNazev=Válka s mloky"));
        e1 = copy(t1, "cKatExemplar1", "A");
        e2 = copy(t2, "cKatExemplar3", "B");
        e3 = copy(t2, "cKatExemplar4", "A");
    }

    protected String reader(String jmeno, String kategorie) throws Exception
    {
        return id(desk("create", CTENAR, "jmeno=" + jmeno, "prijmeni=Novák", "email=" + jmeno + "@example.org", "cKatCtenar=" + kategorie));
    }

    protected String copy(String titul, String kategorie, String ulozeni) throws Exception
    {
        return id(desk("create", EXEMPLAR, "rTitul=" + titul, "cKatExemplar=" + kategorie, "ulozeni=" + ulozeni));
    }

    /** Runs a business function as admin on the selected reader. */
    protected String wizardOn(String reader, String name, String... fields) throws Exception
    {
        String[] command = new String[fields.length + 4];
        command[0] = "wizard";
        command[1] = "cz.norbebex.core.bf." + name;
        command[2] = "--select";
        command[3] = CTENAR + ":" + reader;
        System.arraycopy(fields, 0, command, 4, fields.length);
        return desk(command);
    }

    /** A field of a record as the database holds it. */
    protected Object field(String table, String field, String id) throws Exception
    {
        return sql("SELECT \"" + field + "\" FROM \"" + table + "\" WHERE ID = ?", Integer.valueOf(id));
    }

    /** The id of the loan of a copy in a state, or null. */
    protected String loan(String copy, String stav) throws Exception
    {
        Object id = sql("SELECT ID FROM VYPUJCKA WHERE REXEMPLAR = ? AND STAVVYPUJCKY = ?", Integer.valueOf(copy), stav);
        return id == null ? null : id.toString();
    }
}
