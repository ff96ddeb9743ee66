/*
 * Names the base record class and the properties every interface extending it inherits:
 * identifier, the creating, editing and finishing user and date pairs, status, notes and security
 * owner. Each value equals the text after the RECORD_ prefix. A subtype interface that declares a
 * property with one of these names would hide the inherited constant within that interface.
 */
package cz.norbebex.core.constants;

/**
 * Zaznam v evidenci
 * 
 * 
 */
public interface CcoreRecord extends CcoreTrigger {

  public static final String CLASSNAME_RECORD = "cz.norbebex.core.basic.Record";
  public static final String RECORD_idCislo = "idCislo";
  /**
   * The zal, edi and fin properties each come as a date and user pair.
   */
  public static final String RECORD_zalDate = "zalDate";
  public static final String RECORD_zalUser = "zalUser";
  public static final String RECORD_ediDate = "ediDate";
  public static final String RECORD_ediUser = "ediUser";
  public static final String RECORD_finDate = "finDate";
  public static final String RECORD_finUser = "finUser";
  public static final String RECORD_stavRec = "stavRec";
  public static final String RECORD_poznRec = "poznRec";
  public static final String RECORD_stavPozn = "stavPozn";
  public static final String RECORD_securityOwner = "securityOwner";

}
