package cz.norbebex.core.tools;

import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

import java.util.List;

/** Trida reprezentuje standardni zpravy pro uzivatele pri interakci v aplikaci.
 *
 *
 */
public class ReliefWizardMessage extends WizardMessage {

  /** Instance Parseru HTML tagu. */
  private ParserHTML ph = new ParserHTML();

  /** Konstruktor. */
  public ReliefWizardMessage() {
    // Every message is built from HTML tags, so HTML rendering is switched on at construction.
    this.setHtml(Boolean.TRUE);
  }

  /** Metoda vraci string reprezentujici vodorovnou carou.
   *
   * @return Rozpoznatelny string
   */
  public String addHorisental() {
    return "<hr>";
  }

  /** Vraci zacatek zarovnani, na stred.
   *
   * @return Zacatek zarovnani
   */
  public String addCenterStart() {
    // Must be followed by addCenterEnd so the paragraph is closed.
    return "<p style=\"text-align: center\">";
  }

  /** Vraci konec zarovnani, na stred.
   *
   * @return Konec zarovnani
   */
  public String addCenterEnd() {
    return "</p>";
  }

  /** Pridava formaovanou zpravu typu Upozorneni. V seznamu dis. ignorovane.
   *
   * @param line1 Radka 1 nebo null
   * @param line2 Radka 2 nebo null
   * @param line3 Radka 3 nebo null
   * @param line4 Radka 4 nebo null
   * @param zaznam Record entity
   * @param typZaznmu Typ zaznamu
   */
  public void addUpozorneni(String line1, String line2, String line3, String line4, Record zaznam, int typZaznmu) {
    String finishMessage = "";
    // The three message types differ only in heading text and in the third argument passed to
    // HTMLtagsDiv.
    addLine(this.ph.HTMLtagsDiv("-= Upozornění =-", "medium", 2, true, false, false, true, "center"));
    // Null lines are skipped. If every line is null, an empty line is still added before the rule.
    if (line1 != null) {
      finishMessage = this.ph.HTMLtagsDiv(line1, "x-small", 0, false, false, false, false, "left");
    }
    if (line2 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line2, "x-small", 0, false, false, false, false, "left");
    }
    if (line3 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line3, "x-small", 0, false, false, false, false, "left");
    }
    if (line4 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line4, "x-small", 0, false, false, false, false, "left");
    }
    addLine(finishMessage);
    // Each message ends with the same rule that addHorisental returns.
    addLine("<hr>");
  }

  /** Pridava formaovanou zpravu typu Upozorneni.
   *
   * @param line1 Radka 1 nebo null
   * @param line2 Radka 2 nebo null
   * @param line3 Radka 3 nebo null
   * @param line4 Radka 4 nebo null
   * @param seznam Seznam
   */
  public void addUpozorneni(String line1, String line2, String line3, String line4, List seznam) {
    String finishMessage = "";
    addLine(this.ph.HTMLtagsDiv("-= Upozornění =-", "medium", 2, true, false, false, true, "center"));
    if (line1 != null) {
      finishMessage = this.ph.HTMLtagsDiv(line1, "x-small", 0, false, false, false, false, "left");
    }
    if (line2 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line2, "x-small", 0, false, false, false, false, "left");
    }
    if (line3 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line3, "x-small", 0, false, false, false, false, "left");
    }
    if (line4 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line4, "x-small", 0, false, false, false, false, "left");
    }
    addLine(finishMessage);
    // seznam must not be null. Items are turned into text by concatenation, so a null item is
    // shown as "null".
    for (Object item : seznam) {
      addLine(this.ph.HTMLtagsDiv("" + item, "x-small", 0, false, false, false, false, "left"));
    }
    addLine("<hr>");
  }

  /** Pridava formaovanou zpravu typu Informace. V seznamu dis. ignorovane.
   *
   * @param line1 Radka 1 nebo null
   * @param line2 Radka 2 nebo null
   * @param line3 Radka 3 nebo null
   * @param line4 Radka 4 nebo null
   * @param zaznam Record entity
   * @param typZaznmu Typ zaznamu
   */
  public void addInfo(String line1, String line2, String line3, String line4, Record zaznam, int typZaznmu) {
    String finishMessage = "";
    addLine(this.ph.HTMLtagsDiv("-= Informace =-", "medium", 3, true, false, false, true, "center"));
    if (line1 != null) {
      finishMessage = this.ph.HTMLtagsDiv(line1, "x-small", 0, false, false, false, false, "left");
    }
    if (line2 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line2, "x-small", 0, false, false, false, false, "left");
    }
    if (line3 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line3, "x-small", 0, false, false, false, false, "left");
    }
    if (line4 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line4, "x-small", 0, false, false, false, false, "left");
    }
    addLine(finishMessage);
    addLine("<hr>");
  }

  /** Pridava formaovanou zpravu typu Chyba. V seznamu dis. ignorovane.
   *
   * @param line1 Radka 1 nebo null
   * @param line2 Radka 2 nebo null
   * @param line3 Radka 3 nebo null
   * @param line4 Radka 4 nebo null
   * @param zaznam Record entity
   * @param typZaznmu Typ zaznamu
   */
  public void addChyba(String line1, String line2, String line3, String line4, Record zaznam, int typZaznmu) {
    String finishMessage = "";
    addLine(this.ph.HTMLtagsDiv("-= Chyba =-", "medium", 1, true, false, false, true, "center"));
    if (line1 != null) {
      finishMessage = this.ph.HTMLtagsDiv(line1, "x-small", 0, false, false, false, false, "left");
    }
    if (line2 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line2, "x-small", 0, false, false, false, false, "left");
    }
    if (line3 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line3, "x-small", 0, false, false, false, false, "left");
    }
    if (line4 != null) {
      finishMessage += this.ph.HTMLtagsDiv(line4, "x-small", 0, false, false, false, false, "left");
    }
    addLine(finishMessage);
    addLine("<hr>");
  }

  /** Pridava mensi formaovanou zpravu typu Informace.
   *
   * @param lines Radky textu
   */
  public void addInfoMini(String ... lines) {
    String finishMessage = "";
    // A call with no arguments adds an empty line followed by the rule.
    for (int i = 0; i < lines.length; i++) {
      if (lines[i] != null) {
        finishMessage += this.ph.HTMLtagsDiv(lines[i], "x-small", 0, false, false, false, false, "left");
      }
    }
    addLine(finishMessage);
    addLine("<hr>");
  }

}
