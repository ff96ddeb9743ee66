/*
 * Names the record info class and its prefix, agenda and series name properties, with no Javadoc
 * of its own.
 */
package cz.norbebex.core.constants;

public interface CcoreRecInfo extends CcoreTrigger {
  
  public static final String CLASSNAME_RECINFO = "cz.norbebex.core.basic.RecInfo";
  
  public static final String RECINFO_prefix = "prefix" ;
  /**
   * The same "agenda" string is used by RECORDGRAVEYARD_agenda in CcoreRecordGraveyard.
   */
  public static final String RECINFO_agenda = "agenda" ;
  public static final String RECINFO_serieName = "serieName" ;
  
  
  
}
