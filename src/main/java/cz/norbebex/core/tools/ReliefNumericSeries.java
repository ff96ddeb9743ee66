package cz.norbebex.core.tools;

import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.services.ServiceException;
import com.amaio.plaant.businessFunctions.services.numseries.NumericSeriesService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Trida vysilajici praci s ciselnou radou. 
 */
public class ReliefNumericSeries extends ReliefContextsCommon {
  
  /** SQL prikaz pro ziskani PREFIX serie a jmena ciselne rady daneho typu agendy. */
   private static final String SELECT_SERIE_NAME_SQL = "SELECT PREFIX,SERIENAME FROM RECINFO WHERE AGENDA = ?";
  
  /** Konstruktor pro Trigger Context.
   * 
   * @param tc Trigger Context
   */
    public ReliefNumericSeries(TriggerContext tc) {
        super(tc);
    }
    
  /** Konstruktor pro Wizard Context Client.
   * 
   * @param wcc Wizard Context Client
   */
    public ReliefNumericSeries(WizardContextClient wcc) {
        super(wcc);
    }
    
  /** Vrati dalsi poradove cislo z ciselne rady daneho jmena.
   * 
   * @param serieName Jmeno ciselne rady z niz se ma nacitat cislo
   * @return Dalsi cislo ve forme Java.lang.Object
   */
    public Object getNextNumber(String serieName) {
        Object nextNumber = null;
        try {
            // The service is looked up by the full name of its interface on every call.
            NumericSeriesService service = (NumericSeriesService) bfc.getService(NumericSeriesService.class.getName());
            nextNumber = service.execute(serieName);
            ReliefLogger.fine("Serie " + serieName + " -> " + nextNumber);
        } catch (ServiceException exc) {
            // On a ServiceException the error is only logged and null is returned; the formatted
            // numbers below are then null too.
            ReliefLogger.throwing("Chyba pri vytahovani dalsiho cilsa z ciselne rady: ", serieName, exc);
        }
        return nextNumber;
    }
    
  /** Vrati dalsi poradove cislo s prefixem; prefix a jmeno ciselne rady se nactou z tabulky RECINFO podle nazvu agendy.
   * 
   * @return Cislo s prefixem na zacatku
   */
    public Object getFormattedNextNumber() {
        Utilities ut = new Utilities();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The RECINFO lookup key is the name produced by Utilities.getClassName, with the "Entity"
        // part cut off.
        String classname = ut.getClassName();
        String prefix = "";
        String serieName = "";
        try {
            con = DirectConnection.getConnection();
            stmt = con.prepareStatement(SELECT_SERIE_NAME_SQL);
            ReliefLogger.fine("Looking for num. serie parameters for " + classname + ".");
            stmt.setString(1, classname);
            rs = stmt.executeQuery();
            
            // If several rows match the agenda, the last row read wins. With no row, prefix and
            // serie name stay empty strings.
            while (rs.next()) {
                prefix = rs.getString(1);
                serieName = rs.getString(2);
                ReliefLogger.fine("PREFIX = '" + prefix + "', SERIE = '" + serieName + "'");
            }
        } catch (SQLException exc) {
            // After an SQL error a number is still drawn, using whatever prefix and serie name
            // were read up to that point.
            ReliefLogger.throwing("", "", exc);
        } finally {
            // Resources are closed in reverse order of opening.
            DirectConnection.close(rs, stmt, con);
        }
        // Example: prefix "FA" and next number 42 give "FA42".
        return getFormattedNextNumber(serieName, prefix);
    }
    
  /** Vrati dalsi poradove cislo z ciselne rady daneho jmena s predpokladanym prefixem.
   * 
   * @param serieName Jmeno ciselne rady
   * @param prefix Predpokladany prefix
   * @return Cislo s prefixem na zacatku
   */
  public Object getFormattedNextNumber(String serieName, String prefix) {
    
    // No RECINFO lookup is done here; the caller supplies both the serie name and the prefix.
    Object nextNumber = this.getNextNumber(serieName);
    return nextNumber == null ? null : prefix + nextNumber;
  }

}
