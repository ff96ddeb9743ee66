package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A loan-extension variant in which the user picks the new return date instead of having it
 * derived.
 */
public class ProdlouzitDate extends ProdlouzitKat {

  @Override
  public WizardMessage startWizard() throws WizardException {
    super.startWizard();
    WizardMessage wm = new WizardMessage();
    try {
      // A NullPointerException here is reported to the user as a reader without a reader category.
      startWizardCtenarInfo(ctenar, wm, true, true, false);
    } catch (NullPointerException ex) {
      ex.printStackTrace();
      throw new WizardException("Čtenář nemá přiřazenou kategorii čtenáře, zjednejte nápravu.");
    }
    // The proposed default is getDatum(30, true), and the user may change it on the panel.
    getWizardContextClient().getWizardRecord().getSimpleField("terminVraceni").setValue(getDatum(30, true));
    return wm;
  }
  

  @Override
  public WizardMessage panelLeave(String panelName) throws WizardException {
    // The chosen date is kept for setTerminVraceniVypujcky. The field must hold a Date.
    datumProdlouzeni = (Date) getWizardContextClient().getWizardRecord().getSimpleField("terminVraceni").getValue();
    if (datumProdlouzeni == null) {
      throw new WizardException("Nezadali jste termín vrácení.");
    }
    return null;
  }


  /**
   * set the return date of exemplar
   * 
   * @param recCtenar The reader.
   * @param recExemplar The exemplar.
   * @param recVypujcka The loan.
   */
  @Override
  protected void setTerminVraceniVypujcky(Record recCtenar, Record recExemplar, Record recVypujcka) {
    // The loan gets exactly the date chosen on the panel, with no adjustment.
    Calendar cal = new GregorianCalendar();
    cal.setTime(datumProdlouzeni);
    recVypujcka.getSimpleField("terminVraceni").setValue(cal.getTime());
  }
  
}
