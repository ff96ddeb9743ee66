package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.RecordsIterator;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreCisloPeriodika;
import cz.norbebex.core.constants.CcoreExemplar;
import cz.norbebex.core.constants.CcorePeriodikum;
import cz.norbebex.core.tools.Epocha;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;
import cz.norbebex.core.tools.Utilities;

import java.math.BigDecimal;

/**
 * Adds a new issue to the selected periodical. The issue gets up to two exemplars, taken from
 * barcode slots 1 and 2 of the wizard.
 */
public class PridejCislo extends BussinessFunctionMother implements CcorePeriodikum, CcoreCisloPeriodika, CcoreExemplar {
  
  private Record periodikum = null;
  private RecordsIterator cislaPeriodika = null;
  private int rok = 0;

  
  /**
   * Exactly one key must be selected. The "rok" field is prefilled with the current year as a
   * String.
   */
  public WizardMessage startWizard() throws ValidationException, WizardException {
    ReliefWizardMessage rwm = new ReliefWizardMessage();
    
    if (getWizardContextClient().getSelectedKeys().length != 1) {
      throw new WizardException("Pro tuto funkci musí být označen jeden pracovní záznam.");
    } else {
      periodikum = getWizardContextClient().getSelectedRecords().nextRecord();
    }
    
    rwm.addLine("Název periodika: " + periodikum.getSimpleField("hlNazev").getValue());
    
    getWizardContextClient().getWizardRecord().getSimpleField("rok").setValue(String.valueOf(Epocha.getYear()));
    
    return rwm;
  }
  
  
  /**
   * Rules: at least one barcode must be filled, and each filled barcode needs both its storage and
   * its category. For example, carKod1 set with cUlozeni1 empty fails, while an empty carKod2
   * makes its other fields irrelevant.
   */
  public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
    Boolean allRight = Boolean.TRUE;
    ReliefWizardMessage rwm = new ReliefWizardMessage();
    
    if (getWizardContextClient().getWizardRecord().getSimpleField("carKod1").getValue() == null &&
        getWizardContextClient().getWizardRecord().getSimpleField("carKod2").getValue() == null) {
      allRight = Boolean.FALSE;
    }
    
    if (getWizardContextClient().getWizardRecord().getSimpleField("carKod1").getValue() != null &&
        (getWizardContextClient().getWizardRecord().getSimpleField("cUlozeni1").getValue() == null || 
            getWizardContextClient().getWizardRecord().getSimpleField("cKatExemplar1").getValue() == null)) {
      allRight = Boolean.FALSE;
    }
    if (getWizardContextClient().getWizardRecord().getSimpleField("carKod2").getValue() != null &&
        (getWizardContextClient().getWizardRecord().getSimpleField("cUlozeni2").getValue() == null || 
            getWizardContextClient().getWizardRecord().getSimpleField("cKatExemplar2").getValue() == null)) {
      allRight = Boolean.FALSE;
    }
    
    if (!allRight) {
      // The error is always attached to field carKod1, even when slot 2 caused it.
      ValidationException vex = (ValidationException) getWizardContextClient().getFactory(ValidationException.class).create("CHYBA");
      vex.addField("carKod1", "carovy kod", "Musíte zadat alespoň jeden čárový kód"+
                   " a ke každému zadanému vyplnit kategorii a uložení.", false);
      throw vex;
    }
    
    return rwm;
  }
  

  /**
   * The issue record is created first and linked both ways to the periodical. The commit happens
   * only if at least one exemplar was added.
   */
  public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
    Boolean commit = Boolean.FALSE; 
    Record cisloPeriodika = null;
    ReliefWizardMessage rwm = new ReliefWizardMessage();
    
    try {
      cisloPeriodika = getWizardContextClient().create(getDomenu("cz.norbebex.core.serial.CisloPeriodika"));
    } catch (AddException ex) {
      ReliefLogger.severe("Doslo k chybe pri zakladani noveho zaznamu v agende: " + ex);
      throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.serial.CisloPeriodika");
    }
    // Both directions are set: the periodical's table holds the issue key and the issue references
    // the periodical.
    periodikum.getTableField("tCisloPeriodika").addKey(cisloPeriodika.getKey());
    cisloPeriodika.getReferencedField("rPeriodikum").setKey(periodikum.getKey());
    cisloPeriodika.getSimpleField("rok").setValue(getWizardContextClient().getWizardRecord().getSimpleField("rok").getValue());
    cisloPeriodika.getSimpleField("cislo").setValue(getWizardContextClient().getWizardRecord().getSimpleField("cislo").getValue());
    cisloPeriodika.getSimpleField("rocnik").setValue(getWizardContextClient().getWizardRecord().getSimpleField("rocnik").getValue());
    cisloPeriodika.getSimpleField("podnazev").setValue(getWizardContextClient().getWizardRecord().getSimpleField("podnazev").getValue());
    
    if (getWizardContextClient().getWizardRecord().getSimpleField("carKod1").getValue() != null) {
      commit = Boolean.TRUE;
      addExemplarToCisloPeriodika(cisloPeriodika, "1");
    }
    if (getWizardContextClient().getWizardRecord().getSimpleField("carKod2").getValue() != null) {
      commit = Boolean.TRUE;
      addExemplarToCisloPeriodika(cisloPeriodika, "2");
    }
    
    // Without a barcode nothing is committed, including the new issue record.
    if (commit) {
      getWizardContextClient().commit();
    }
    return rwm;
  }
  

  /**
   * "poradi" is the slot suffix "1" or "2". It selects the wizard fields, for example carKod1,
   * cUlozeni1 and cKatExemplar1.
   */
  private void addExemplarToCisloPeriodika(Record cisloPeriodika, String poradi) throws ApplicationErrorException, WizardException {
    Record exemplar = null;
    
    try {
      exemplar = getWizardContextClient().create(getDomenu("cz.norbebex.core.doc.Exemplar"));
    } catch (AddException ex) {
      ReliefLogger.severe("Doslo k chybe pri zakladani noveho zaznamu v agende: " + ex);
      throw new WizardException("Došlo k chybě při zakládání záznamu v agendě: cz.norbebex.core.doc.Exemplar");
    }

    cisloPeriodika.getTableField("tExemplar").addKey(exemplar.getKey());
    // The barcode passes through Utilities.orezMezery with argument 3 and is then parsed as a
    // BigDecimal. A non-numeric result throws NumberFormatException. The caller ensures the
    // barcode is not null.
    exemplar.getSimpleField("prirCislo").setValue(new BigDecimal(Utilities.orezMezery(String.valueOf(getWizardContextClient().getWizardRecord().getSimpleField("carKod" + poradi).getValue()), 3)));
    exemplar.getSimpleField("cKatExemplar").setValue(getWizardContextClient().getWizardRecord().getSimpleField("cKatExemplar" + poradi).getValue());
    exemplar.getSimpleField("ulozeni").setValue(getWizardContextClient().getWizardRecord().getSimpleField("cUlozeni" + poradi).getValue());
  }
  
}
