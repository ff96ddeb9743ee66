/*
 * Keeps a static map from a reader category's DLISTS value to its weight, day count and storage
 * list, read from the database. The constructor and getItem fill it lazily when it is empty, and
 * reloadCache, the only writer, clears and rebuilds it. A reload reads each category row of the
 * KatCtenar class, then runs one more query per category on a second statement to collect its
 * storage entries.
 */
package cz.norbebex.core.caches;

import cz.norbebex.core.constants.CcoreKatCtenar;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.ReliefLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

@SuppressWarnings({"JoinDeclarationAndAssignmentJava"})
public class CacheKategorieCtenare implements CcoreKatCtenar
{
    // Shared by every instance; empty means not loaded, so a database with no matching rows
    // triggers a reload on each lookup.
    private static Hashtable<String,OneKategorieCtenare> cacheKategorieCtenare = new Hashtable<String,OneKategorieCtenare>();

    public CacheKategorieCtenare()
    {
        if(cacheKategorieCtenare.isEmpty())
        {
            reloadCache();
        }
    }


    /***
     * najde polozku a vrati ji
     * pokud je kesh prazdny nahraje ho
     * @param parName hodnota kategorie ctenare (DLISTS.VALUE)
     * @return polozka nebo null
     */
    public static OneKategorieCtenare getItem(String parName)
    {
        if(cacheKategorieCtenare.isEmpty())
        {
            reloadCache();
        }
        return cacheKategorieCtenare.get(parName);
    }

    /***
     * nahraje data z DB
     */
    public static void reloadCache()
    {
        final String DOTAZ_SQL_KATEGORIE_CTENARE = "SELECT DLISTS.VALUE, KATEGORIE.POCETDNI, KATEGORIE.VAHA, KATEGORIE.ID FROM KATEGORIE,DLISTS " +
                "WHERE DLISTS.ID = KATEGORIE.ID AND " +
                "DLISTS.CLASSNAME = 'cz.norbebex.core.lend.KatCtenar'";
        // The numeric category ID of the current outer row is appended to this text to complete
        // the query.
        final String DOTAZ_SQL_ULOZENI_CTENARE = "SELECT ULOZENI FROM ULOZENI LEFT JOIN KATEGORIE ON KATEGORIE.ID = ULOZENI.RKATCTENARUL WHERE KATEGORIE.ID = ";

        Connection con               = null;
        Statement stmtKategorie      = null;
        Statement stmtUlozeni        = null;
        ResultSet rsKategorieCtenare = null;
        ResultSet rsUlozeni          = null;

        // Readers see an empty or partly filled map while a reload runs or after it fails.
        cacheKategorieCtenare.clear();

        try
        {
            con = DirectConnection.getConnection();

            stmtKategorie = con.createStatement();
            // A separate statement is needed because running a new query on stmtKategorie would
            // close the result set still being looped over.
            stmtUlozeni   = con.createStatement();

            rsKategorieCtenare = stmtKategorie.executeQuery(DOTAZ_SQL_KATEGORIE_CTENARE);

            // zapnu priiiiiiiiiiiiiidu cyklus
            while (rsKategorieCtenare.next())
            {
                // Hashtable rejects null keys, so rows without a VALUE are skipped.
                if(rsKategorieCtenare.getString("VALUE") != null)
                {
                    String ulozeni = "";
                    int pocetDni;
                    int vaha;

                    if(rsKategorieCtenare.getObject("POCETDNI") == null) pocetDni = 0;
                    else pocetDni = rsKategorieCtenare.getInt("POCETDNI");

                    if(rsKategorieCtenare.getObject("VAHA") == null) vaha = 0;
                    else vaha = rsKategorieCtenare.getInt("VAHA");

                    rsUlozeni = stmtUlozeni.executeQuery(DOTAZ_SQL_ULOZENI_CTENARE + rsKategorieCtenare.getInt("ID"));

                    while(rsUlozeni.next())
                    {
                        // Each storage row adds its text and a comma: rows A and B give "A,B,",
                        // and no rows leave "".
                        ulozeni = ulozeni + rsUlozeni.getString("ULOZENI") + ",";
                    }

                    cacheKategorieCtenare.put(rsKategorieCtenare.getString("VALUE"),
                                              new OneKategorieCtenare(
                                                      vaha,
                                                      pocetDni,
                                                      ulozeni)
                                             );

                    ReliefLogger.severe("CACHE KATEGORIE CTENARE: " + rsKategorieCtenare.getString("VALUE") + " - " + pocetDni + " - " + vaha + " - " + ulozeni);
                }
            }
        }
        catch(SQLException exc)
        {
            // Only logged, so callers keep whatever entries were stored before the failure.
            ReliefLogger.severe("Chyba pri vytvareni CacheKategorieCtenare: " + exc);
        }
        finally
        {
            DirectConnection.close(rsKategorieCtenare, rsUlozeni, stmtKategorie, stmtUlozeni, con);
        }

    }
}
