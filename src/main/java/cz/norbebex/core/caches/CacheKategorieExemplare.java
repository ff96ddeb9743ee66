/*
 * Holds a static map from an item category's DLISTS value to its weight and day count, loaded with
 * one query. Like the reader-category cache, the constructor and getItem reload only when the map
 * is empty, and reloadCache clears then refills it.
 */
package cz.norbebex.core.caches;

import cz.norbebex.core.constants.CcoreKatExemplar;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.ReliefLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class CacheKategorieExemplare implements CcoreKatExemplar
{
    /**
     * Static and shared; empty means not loaded, so a query returning no rows is repeated on each
     * lookup.
     */
    private static Hashtable<String,OneKategorieExemplare> cacheKategorieExemplare = new Hashtable<String,OneKategorieExemplare>();

    public CacheKategorieExemplare()
    {
        if(cacheKategorieExemplare.isEmpty())
        {
            reloadCache();
        }
    }


    /***
     * najde polozku a vrati ji
     * pokud je kesh prazdny nahraje ho
     * @param parName hodnota kategorie exemplare (DLISTS.VALUE)
     * @return polozka nebo null
     */
    public static OneKategorieExemplare getItem(String parName)
    {
        if(cacheKategorieExemplare.isEmpty())
        {
            reloadCache();
        }
        return cacheKategorieExemplare.get(parName);
    }

    /***
     * nahraje data z DB
     */
    public static void reloadCache()
    {
        // The WHERE test on DLISTS.CLASSNAME drops categories without a matching DLISTS row, so
        // the left join keeps only matched ones.
        final String DOTAZ_SQL_KATEGORIE_EXEMPLARE = "SELECT DLISTS.VALUE, KATEGORIE.POCETDNI, KATEGORIE.VAHA FROM KATEGORIE LEFT JOIN DLISTS " +
                "ON DLISTS.ID = KATEGORIE.ID WHERE DLISTS.CLASSNAME = 'cz.norbebex.core.lend.KatExemplar'";

        Connection con               = null;
        Statement stmt               = null;
        ResultSet rs = null;

        cacheKategorieExemplare.clear();

        try
        {
            con = DirectConnection.getConnection();

            stmt = con.createStatement();

            rs = stmt.executeQuery(DOTAZ_SQL_KATEGORIE_EXEMPLARE);

            // zapnu priiiiiiiiiiiiiidu cyklus
            while (rs.next())
            {
                // Skips rows without a VALUE, which Hashtable could not use as a key.
                if(rs.getString("VALUE") != null)
                {
                    int pocetDni;
                    int vaha;

                    // A NULL POCETDNI or VAHA is stored as 0.
                    if(rs.getObject("POCETDNI") == null) pocetDni = 0;
                    else pocetDni = rs.getInt("POCETDNI");

                    if(rs.getObject("VAHA") == null) vaha = 0;
                    else vaha = rs.getInt("VAHA");

                    // Duplicate VALUEs keep the last row read.
                    cacheKategorieExemplare.put(rs.getString("VALUE"),
                                                new OneKategorieExemplare(
                                                        vaha,
                                                        pocetDni)
                                               );

                    ReliefLogger.severe("CACHE KATEGORIE CTENARE: " + rs.getString("VALUE") + " - " + pocetDni + " - " + vaha);
                }
            }

            // Reached only when every row was read without an SQLException.
            ReliefLogger.severe("Cache KatExemplar reloaded successfuly.");
        }
        catch(SQLException exc)
        {
            // Logged and swallowed; the map keeps rows stored before the failure.
            ReliefLogger.severe("Chyba pri vytvareni CacheKategorieExemplare: " + exc);
        }
        finally
        {
            DirectConnection.close(rs, stmt, con);
        }
    }
}
