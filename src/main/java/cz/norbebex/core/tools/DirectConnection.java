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
   * Returns null when the lookup or the pool fails; callers must check for null and close the
   * connection.
   */
  public static Connection getConnection() {

    Connection con = null;
    try {
      con = getDataSource().getConnection();
      // If only this metadata call fails, the exception is logged but the open connection is still
      // returned.
      LOG.log(Level.FINE, "New connection from pool: {0}", con.getMetaData().getDatabaseProductVersion());
    } catch (Exception ex) {
      LOG.log(Level.SEVERE, null, ex);
    }

    return con;

  }

  /**
   * Returns null on lookup failure; getConnection then fails on null, logs and returns null.
   */
  private static DataSource getDataSource() {

    DataSource dataSource = null;

    try {
      InitialContext initCtx = new InitialContext();
      // Name is resolved in the component's environment, so it must be mapped in the deployment.
      dataSource = (DataSource) initCtx.lookup("java:comp/env/jdbc/PlaantEJBDataSource");
    } catch (Exception ex) {
      LOG.log(Level.SEVERE, null, ex);
    }

    return dataSource;

  }

}
