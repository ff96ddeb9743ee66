/*
 * Names the graveyard record class and its user, date, agenda, record id and memorial properties;
 * it extends nothing, so none of the CcoreRecord property names are inherited.
 */
package cz.norbebex.core.constants;

public interface CcoreRecordGraveyard {

  /**
   * The value is the graveyard class name, whatever the constant name suggests.
   */
  public static final String CLASSNAME_CONFIG = "cz.norbebex.core.basic.RecordGraveyard";

  public static final String RECORDGRAVEYARD_uzivatel = "uzivatel";
  public static final String RECORDRGAVEYARD_datum = "datum";
  public static final String RECORDGRAVEYARD_agenda = "agenda";
  public static final String RECORDGRAVEYARD_recordId = "recordId";
  public static final String RECORDGRAVEYARD_memorial = "memorial";

}
