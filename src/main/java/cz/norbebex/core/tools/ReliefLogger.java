package cz.norbebex.core.tools;

import java.util.logging.Logger;

/**
 * Static wrappers over a single java.util.logging logger. Each message gets the header line and
 * two trailing newlines.
 */
public class ReliefLogger {

  private static final Logger log = Logger.getLogger("cz.norbebex.relief");

  //String, který přidávám na začátek každého loggeru, aby bylo jasno, že se jedná o Reliefový loggerový výstup
  private static final String LOG_HEAD = "*** RELIEF *** : ";

  /**
   * FINE
   * @param msg : zpráva, která bude odeslána do loggeru
   */
  public static void fine(String msg) {
    // The message string is built even when the level is disabled, because the concatenation
    // happens before the call.
    log.fine(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * FINER
   * @param msg
   */
  public static void finer(String msg) {
    log.finer(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * FINEST
   * @param msg
   */
  public static void finest(String msg) {
    log.finest(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * INFO
   * @param msg
   */
  public static void info(String msg) {
    log.info(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * CONFIG
   * @param msg
   */
  public static void config(String msg) {
    log.config(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * WARNING
   * @param msg
   */
  public static void warning(String msg) {
    log.warning(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * SEVERE
   * @param msg
   */
  public static void severe(String msg) {
    log.severe(LOG_HEAD + "\n" + msg + "\n\n");
  }

  /**
   * SEVERE se zprávou výjimky a výpisem zásobníku
   * @param msg
   * @param ex
   */
  public static void severe(String msg, Exception ex) {
    String errorStackTrace = "";
    // Each stack frame is written on its own line after the exception message.
    for (int i = 0; i < ex.getStackTrace().length; i++) {
      errorStackTrace += ex.getStackTrace()[i].toString() + "\n";

    }
    log.severe(LOG_HEAD + "\n" + msg + "\n\n" + ex.getMessage() + "\n" + errorStackTrace);
  }

  /**
   * Zaloguje vyhození výjimky
   * @param msg1 : zdrojová třída
   * @param msg2 : zdrojová metoda
   * @param vyjimka
   */
  public static void throwing(String msg1, String msg2, Throwable vyjimka) {
    // The header is prefixed to the source-class argument. Logger.throwing logs at FINER level.
    log.throwing(LOG_HEAD + "\n" + msg1, msg2, vyjimka);
  }

  /**
   * SEVERE se zprávami, zprávou výjimky a výpisem zásobníku
   * @param msg1
   * @param msg2
   * @param ex
   */
  public static void severeTrace(String msg1, String msg2, Exception ex) {
    String exit = "";
    // A null msg1 or msg2 is omitted rather than printed as "null".
    if (msg1 != null) {
      exit += msg1 + "\n";
    }
    if (msg2 != null) {
      exit += msg2 + "\n";
    }
    exit += "Exception message: " + ex.getMessage() + "\n";

    StackTraceElement[] ste = ex.getStackTrace();
    // The frames are concatenated without separators, unlike in severe(String, Exception).
    for (int i = 0; i < ste.length; i++
         ) {
      exit += ste[i].toString();
    }

    log.severe(LOG_HEAD + "\n" + exit + "\n\n");

  }
}
