package cz.norbebex.core.caches;

import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.ReliefLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

@SuppressWarnings({"JoinDeclarationAndAssignmentJava"})
public class CacheCoreSetting
{
    private static Hashtable<String,String> coreSettings = new Hashtable<String,String>();

    public CacheCoreSetting()
    {
        // An instance only triggers a load when the cache is empty; a filled cache is kept as it
        // is.
        if(coreSettings.isEmpty())
        {
            reloadSettings();
        }
    }

    /***
     * najde parametr a vysledek vrati
     * pokud je cache prazdna nahraje ho nejdrive
     * @param parName parametr
     * @return hodnota parametru nebo null
     */
    public static String getCoreSetting(String parName)
    {
        // Empty means not loaded, so with no usable CONFIG rows every call queries the database
        // again.
        if(coreSettings.isEmpty())
        {
            reloadSettings();
        }
        return coreSettings.get(parName);
    }

    /***
     * nahraje parametry z DB do cache
     * musi se volat ve chvili kdy dojde ke zmene parametru a nebo
     * se meni hodnota nektere polozky v DB
     */
    public static void reloadSettings()
    {
        final String DOTAZ_SQL = "SELECT PARNAME, PARVALUE FROM CONFIG";

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        // Cleared before the query, so a failed load leaves only the rows read before the
        // exception.
        coreSettings.clear();

        try
        {
            con = DirectConnection.getConnection();

            stmt = con.createStatement();
            rs = stmt.executeQuery(DOTAZ_SQL);

            // zapnu cyklus
            while (rs.next())
            {
                // Rows with a null name or value are skipped, since Hashtable rejects null keys
                // and values.
                if(rs.getString("PARNAME") != null &&
                   rs.getString("PARVALUE") != null)
                {
                    coreSettings.put(rs.getString("PARNAME"), rs.getString("PARVALUE"));
                }
            }
        }
        catch(SQLException exc)
        {
            ReliefLogger.throwing("","",exc);
        }
        finally
        {
            DirectConnection.close(rs, stmt, con);
        }
    }
}
