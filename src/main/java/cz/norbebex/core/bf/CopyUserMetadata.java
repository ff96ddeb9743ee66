package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchUserException;

import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefWizardMessage;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Business funkce ktera nahradi Metadata vybraneho UZIVATELE hodnotami z vybraneho uzivatele.
 * 
 */
public class CopyUserMetadata extends BussinessFunctionMother {
   /** Securita vůči startWizard*/
   private static final String LOCAL_SECURITY = "sys00X";
  
  /**
   * The wizard may start only with exactly one selected record, because panelLeave reads the
   * target login from that record.
   */
  public WizardMessage startWizard() throws ValidationException, WizardException {
    securityStartWizard(LOCAL_SECURITY);
    //kontrola jestli je oznacen rekord
    if (getWizardContextClient().getSelectedRecords().getRecordsCount() != 1) {
      throw new WizardException("Pro tuto funkci musí být označen právě jeden záznam.");
    }
    return null;
  }
  
  
  /**
   * The whole copy happens here on leaving the panel, and runBusinessMethod does nothing. The
   * source user's metadata properties overwrite the target user's, character by character.
   */
  public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
    ReliefWizardMessage rwm = new ReliefWizardMessage();
    String userNameTarget = (String) getWizardContextClient().getSelectedRecords().nextRecord().getSimpleField("login").getValue();
    Object userNameSource = getWizardContextClient().getWizardRecord().getSimpleField("userName").getValue();
    Boolean potvrzeni = (Boolean) getWizardContextClient().getWizardRecord().getSimpleField("potvrzeni").getValue();    
    
    //kontrola zadan potvrzovaci checkbox
    if (!potvrzeni) {
      throw new ValidationException("Nepotvrdili jste prováděnou akci zaškrtnutím checkboxu.");
    }
    //kontrola zadan zdrojovy uzivatel
    if (userNameSource == null) {
      throw new ValidationException("Nezadali jste žádného zdrojového uživatele.");
    }
    // Attach must come before getCurrentSession. The finally block always closes the session and
    // detaches, even when an exception is thrown.
    RepositoryController.attach();
    RepositoryHandler rHandler = RepositoryController.getCurrentSession();
    
    try {
      Reader readIt = rHandler.getRepositoryAdministrator().getIdentityPropsReader((String) userNameSource, "com.amaio.plaant.metadata");
      Writer writeIt = rHandler.getRepositoryAdministrator().getIdentityPropsWriter(userNameTarget, "com.amaio.plaant.metadata");     
      int data;     
      // read returns -1 at end of stream, so an empty source writes no characters.
      while ((data = readIt.read()) != -1) {
        writeIt.write(data);
      }      
      // Flush comes before close so the last buffered characters reach the target.
      writeIt.flush();
      readIt.close();
      writeIt.close();
      ReliefLogger.info("PROPERTIES COPYED SUCCESSFULLY:\nSourceUser: "+userNameSource+"\nTrgetUser: "+userNameTarget+"\n");           
    } catch (NoSuchUserException ex) {
       ReliefLogger.throwing("Chyba pri otvirani streamu pro kopirovani Metadat","\nSourceUser: "+userNameSource+"\nTrgetUser: "+userNameTarget+"\n", ex);
       throw new WizardException("Zdrojový nebo Cílový uživatel neexistuje v Repository Releif. Nastavení nebylo zkopírováno. Systém je citlivý na malá/velká písmena.");
    //citi se kriticka chyba
    } catch (IOException ex) {
      ReliefLogger.throwing("Chyba pri kopirovani Metadat","\nSourceUser: "+userNameSource+"\nTrgetUser: "+userNameTarget+"\n", ex);
      throw new WizardException("IO chyba přímo při kopírování. Data Cílového uživatele mohou být poškozena. Nepřihlašujte se pod tímto uživatelem: "+userNameTarget+" dokud nezjistíte příčinu téte chyby a neopravíte její následky.");
    //zde dojde kdyz je nekde volan null
    } catch (NullPointerException ex) {
       ReliefLogger.throwing("Chyba pri otvirani streamu pro kopirovani Metadat","\nSourceUser: "+userNameSource+"\nTrgetUser: "+userNameTarget+"\n", ex);
       throw new WizardException("Zdrojový nebo Cílový uživatel neexistuje v Repository Relief. Nastavení nebylo zkopírováno. Systém je citlivý na malá/velká písmena.");
    } finally {
      if(rHandler != null){
        rHandler.close();
      }
      RepositoryController.detach();
    }
    // This is reached only after a successful copy, because every catch branch throws.
    rwm.addInfo("Překopírování uživatelského nastavení.", "Zdrojový uživatel: "+userNameSource, "Cílový uživatel: "+userNameTarget, null, null, 0);    
    return rwm;
  }
  
  public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {
    return null;
  } 
}
