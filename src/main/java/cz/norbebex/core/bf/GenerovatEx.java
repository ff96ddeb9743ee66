package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.UniqueKey;

import cz.norbebex.core.constants.CcoreExemplar;

/**
 * Creates "pocet" exemplars for the selected title. They all share the same price, category,
 * storage, signature and barcode.
 */
public class GenerovatEx extends BussinessFunctionMother implements CcoreExemplar {
  
  /** Securita vůči BF */
  private static final String LOCAL_SECURITY     = "data007";
  public  static final String KATEGORIE_EXEMPLARE_CLASSNAME = "cz.norbebex.core.lend.KatExemplar";

  
  private Record titul = null;
  private int pocet = 0;
  private Object cenaKc = null;
  private Object katExemplar = null;
  private Object ulozeni = null;
  private Object signatura = null;
  private Integer carKod = null;
  
  
  /**
   * Exactly one key must be selected. The title record is kept for runBusinessMethod.
   */
  public WizardMessage startWizard() throws WizardException {
    securityStartWizard(LOCAL_SECURITY);

    if (getWizardContextClient().getSelectedKeys().length != 1) {
      throw new WizardException("Pro tuto funkci musí být označen jeden pracovní záznam.");
    }

    titul = getWizardContextClient().getSelectedRecords().nextRecord();

    return null;
  }


  public WizardMessage panelLeave(String panelName) throws WizardException {
    boolean isPripraveno = false;
    
    // "pocet" is parsed from its text form, so a non-numeric value throws NumberFormatException.
    pocet = Integer.parseInt(getWizardContextClient().getWizardRecord().getSimpleField("pocet").getValue().toString());
    cenaKc = getWizardContextClient().getWizardRecord().getSimpleField("cenaKc").getValue();
    katExemplar = getWizardContextClient().getWizardRecord().getSimpleField("katExemplar").getValue();
    ulozeni = getWizardContextClient().getWizardRecord().getSimpleField("ulozeni").getValue();
    
    // Only panel "GenerovatExPanel1" is configured, and any other panel name ends the wizard with
    // an exception.
    if (panelName.equals("GenerovatExPanel1")) {
      isPripraveno = true;
      // These fixed values go into every created exemplar.
      signatura = "TESTsigantury";
      carKod = new Integer(123456789);
    }
    
    
    if (!isPripraveno) {
      throw new WizardException("Tato funkce není nakonfigurována pro vaši aplikaci.");
    }

    return null;
  }


  public WizardMessage runBusinessMethod() throws ApplicationErrorException, WizardException, ValidationException {
    WizardMessage wm = new WizardMessage();
    Record exemplar = null;
    UniqueKey katExemplareUniqueKey = null;
    int i = 0;
    
    // Only the first category record whose value matches is used. Its key goes to every exemplar.
    // For example, O'Neil is sent as 'O''Neil'.
    try {
      // apostrofy v hodnote se zdvojuji, aby nerozbily dotaz
      katExemplareUniqueKey = getSelectedRecords(KATEGORIE_EXEMPLARE_CLASSNAME, "value = '" + String.valueOf(katExemplar).replace("'", "''") + "'").nextRecord().getKey();
    } catch (QueryException ex) {
      ex.printStackTrace();
      throw new WizardException("Nastala vyjímka QueryException, při zpracování dotazu. (ex006)");
    }
    
    // With pocet 0 or less, nothing is created, yet the commit still runs and the message reports
    // 0.
    for (; i < pocet; i++) {
      try {
        exemplar = getWizardContextClient().create(getDomenu("cz.norbebex.core.doc.Exemplar"));
      } catch (AddException ex) {
        ex.printStackTrace();
        throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.doc.Exemplar");
      }
      // The link is set on both sides: the title's table gets the key and the exemplar references
      // the title.
      titul.getTableField("tExemplar").addKey(exemplar.getKey());
      
      exemplar.getReferencedField("rTitul").setKey(titul.getKey());
      exemplar.getSimpleField("signatura").setValue(signatura);
      exemplar.getSimpleField("carKod").setValue(carKod);
      exemplar.getSimpleField("cenaKc").setValue(cenaKc);
      exemplar.getSimpleField("ulozeni").setValue(ulozeni);
      exemplar.getReferencedField("rKatExemplar").setKey(katExemplareUniqueKey);
    }
    addWmLog(wm, "INFORMACE", "Bylo vytvořeno " + i + " exemplářů.", null, null, titul);
    // A single commit covers all exemplars created in the loop.
    getWizardContextClient().commit();
    
    wm.getLines();
    return wm;
  }
  
}
