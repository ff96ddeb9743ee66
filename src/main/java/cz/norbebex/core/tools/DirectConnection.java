/*
 * Obtains JDBC connections from the container data source found through JNDI, and closes JDBC
 * resources. Each getConnection call performs a new JNDI lookup. Failures are logged as severe and
 * not thrown, so a caller receives null and must check for it.
 */
package cz.norbebex.core.tools;

import java.io.Serializable;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DirectConnection implements Serializable {

  private static final Logger LOG = Logger.getLogger(DirectConnection.class.getName());

  /**
   * If the lookup fails, the resulting NullPointerException is caught and null is returned. If
   * only the metadata call fails, the connection already obtained is still returned.
   */
  public static Connection getConnection() {

    Connection con = null;
    try {
      con = getDataSource().getConnection();
      LOG.log(Level.FINE, "New connection from pool: {0}", con.getMetaData().getDatabaseProductVersion());
    } catch (Exception ex) {
      LOG.log(Level.SEVERE, null, ex);
    }

    return con;

  }

  /**
   * Closes the given result sets, statements and connections in the order given, skipping nulls;
   * a failure to close one is logged and the rest are still closed.
   */
  public static void close(AutoCloseable... resources) {

    for (AutoCloseable resource : resources) {
      try {
        if (resource != null) {
          resource.close();
        }
      } catch (Exception ex) {
        LOG.log(Level.WARNING, "DB resource was unable to close.", ex);
      }
    }

  }

  /**
   * Returns null when the name cannot be resolved or the result is not a DataSource, because the
   * cast happens inside the try.
   */
  private static DataSource getDataSource() {

    DataSource dataSource = null;

    try {
      InitialContext initCtx = new InitialContext();
      dataSource = (DataSource) initCtx.lookup("java:comp/env/jdbc/PlaantEJBDataSource");
    } catch (Exception ex) {
      LOG.log(Level.SEVERE, null, ex);
    }

    return dataSource;

  }

}
