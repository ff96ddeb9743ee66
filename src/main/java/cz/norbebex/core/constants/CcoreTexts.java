/*
 * Holds two Czech user messages that refuse an action for lack of permission.
 */
package cz.norbebex.core.constants;

/**
 * Obcene pouzivane texty systemu
 * 
 * 
 */
public interface CcoreTexts {

  /**
   * Shown when the user may not change records of an agenda.
   */
  public static final String TXT_SECURITY_TRIGGER_NO_PERMISSION = 
    "Nemáte dostatečné oprávnění pro zásah do této agendy.";

  /**
   * Shown when the user may not run a business function.
   */
  public static final String TXT_SECURITY_BF_NO_PERMISSION = 
    "Nemáte dostatečné oprávnění pro použití této funkce.";

}
