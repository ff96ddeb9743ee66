package cz.norbebex.core.bf;

import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardException;
import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.repository.RepositoryController;
import com.amaio.repository.RepositoryHandler;
import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import cz.norbebex.core.tools.ReliefRepositoryWorker;
import cz.norbebex.core.tools.ReliefUser;

import java.util.Iterator;
import java.util.Properties;
import java.util.UUID;

/**
 * Everything happens in runBusinessMethod. It recreates identity "tester" and sets a property on
 * identity "admin", and listing every identity into the message.
 */
public class CreateUser extends BussinessFunctionMother {
   /** Securita vůči startWizard */
  private static final String LOCAL_SECURITY = "sys000";    

  public WizardMessage startWizard() throws ValidationException, WizardException {
    securityStartWizard(LOCAL_SECURITY);
          
    return null;
  }
  
    
  public WizardMessage panelLeave(String panelName) throws ValidationException, WizardException {
    return null;
  }

  
  public WizardMessage runBusinessMethod() throws ValidationException, WizardException, ApplicationErrorException {  
    WizardMessage wm = new WizardMessage();
    ReliefRepositoryWorker worker = new ReliefRepositoryWorker();
    ReliefUser u = new ReliefUser(getWizardContextClient());
    RepositoryHandler rHandler = null;
    // A new password on each run, told only to whoever runs the function.
    String heslo = UUID.randomUUID().toString().substring(0, 8);
    RepositoryController.attach(); 
    try {
      // vytvorit uzivatele
      rHandler = RepositoryController.getCurrentSession();
      // Removing "tester" first means createIdentity always starts from a fresh identity.
      rHandler.getSecurityAdministrator().removeIdentity("tester");
      rHandler.getSecurityAdministrator().createIdentity("tester",heslo,"admin");
      Iterator it = rHandler.getSecurityAdministrator().getAllIdentities().iterator();      
      while (it.hasNext()) {
       wm.addLine(it.next().toString());
      }
      wm.addLine("Vytvoren novy uzivatel tester / " + heslo);
      //do anotace zapsat
      String useros = "admin";
      // This overwrites the "cz.norbebex.relief.security" property of "admin" with the fixed string
      // below.
      Properties prop = rHandler.getSecurityAdministrator().getIdentityProperties(useros);
      prop.setProperty("cz.norbebex.relief.security", "a0a1a2a3a4a5a6a7a8a9b1b2b3b4b5b6b7b8b9c0c1c2c3c4c5c6c7c8c9d0d1d2d3d4d5d6d7d8d9");
      rHandler.getSecurityAdministrator().setIdentityProperties(useros, prop);
      wm.addLine("Properties: "+ u.getProperties("cz.norbebex.relief.security"));
    } catch (NoSuchUserException e) {
      e.printStackTrace();
      throw new WizardException("U\u017eivatel neexistuje v repository aplikace.");
    } catch (NoSuchRoleException f) {
      f.printStackTrace();
      throw new WizardException("U\u017eivatelsk\u00e1 role admin neexistuje v repository aplikace.");
    }finally{
      if (rHandler != null) {
        rHandler.close();
      }
      RepositoryController.detach();
    }
    
    // This line runs after detach, outside the repository session.
    wm.addLine("Properties: "+ u.getProperties("cz.norbebex.relief.security"));
    return wm;
  }

}
