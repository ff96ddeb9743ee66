package cz.norbebex.core.tools;

import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.businessFunctions.BusinessFunctionContext;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.WizardContextClient;
import com.amaio.plaant.businessFunctions.impl.ExternalContextServer;
import com.amaio.plaant.util.PlaantUtilities;

import java.io.Serializable;

/**
 * Base class holding the business-function context shared by the query helpers. Each constructor
 * stores one kind of context in bfc.
 */
public class ReliefContextsCommon
	implements Serializable {

	protected DbBrowser browser = null;
	//Kontext business funkce plaantu
	protected BusinessFunctionContext bfc = null;

	/**
	 *  Uloží kontext triggeru
	 */
	protected ReliefContextsCommon(TriggerContext tc) {

	  this.bfc = tc;
	}

	/**
	 *  Uloží kontext wizardu
	 */
	protected ReliefContextsCommon(WizardContextClient wcc) {

	  this.bfc = wcc;
	}

	/**
	 *  Uloží externí kontext serveru
	 */
	protected ReliefContextsCommon(ExternalContextServer ecs) {

	  this.bfc = ecs;
	}

	/**
	 *  Vrací instanci browser. pokud je null, získá ji z PlaantUtilities
	 */
	protected DbBrowser getDbBrowser() {

	  // The browser is obtained once and then reused. The query methods in subclasses also store
	  // it in this field.
	  if (browser == null) {
	    browser = PlaantUtilities.getDbBrowser(null);
	  }
	  return browser;
	}
}
