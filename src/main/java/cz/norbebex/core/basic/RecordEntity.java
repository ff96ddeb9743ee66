/*
 * Base trigger logic that inheriting record entities run through. On local creation it draws a
 * document number from a numeric series and stamps the creator, the date and the "active" state.
 * On create it applies the finish stamps and fills the security owner from the user's zarazeni. On
 * update it stamps the editor and date and applies the finish stamps again. The series is found in
 * RECINFO by the entity class name and drawn through the platform NumericSeriesService. On removal
 * it creates a RecordGraveyard record holding the deleted record's id, agenda and text form.
 */
package cz.norbebex.core.basic;

import com.amaio.factory.GenericFactory;
import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ApplicationErrorException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.services.ServiceException;
import com.amaio.plaant.businessFunctions.services.numseries.NumericSeriesService;
import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreClassName;
import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreRecord;
import cz.norbebex.core.constants.CcoreRecordGraveyard;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.RecordWorker;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefUser;
import cz.norbebex.core.tools.Utilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Base entita pro vsechny zaznamy relief aplikace. Obsahuje zaklad pro stavy
 * zaznamu ("active", "finished") + spadaji sem
 * soubory. Protoze plaant je objektove orientovany a tato entita je
 * nejzakladnejsi, vztahuji se tyto pravidlo na nejakou cast i na vsechny
 * entity, ktere dedi z teto.
 */
public class RecordEntity extends EntityImplMother   implements CcoreConfig,CcoreRecord,CcoreRecordGraveyard,CcoreClassName {
	
	
	public static final String f_securityOwner				= "securityOwner";
	public static final String f_idCislo 					= "idCislo";
	public static final String f_zalDate 					= "zalDate";
	public static final String f_zalUser 					= "zalUser";
	public static final String f_ediDate 					= "ediDate";
	public static final String f_ediUser 					= "ediUser";
	public static final String f_finDate 					= "finDate";
	public static final String f_finUser 					= "finUser";
	public static final String f_stavRec 					= "stavRec";
	public static final String f_poznRec 					= "poznRec";
	public static final String f_stavPozn 					= "stavPozn";
	
	
	public static final String sql_securityOwner 			= "securityOwner";
	public static final String sql_idCislo 					= "idCislo";
	public static final String sql_zalDate 					= "zalDate";
	public static final String sql_zalUser 					= "zalUser";
	public static final String sql_ediDate 					= "ediDate";
	public static final String sql_ediUser 					= "ediUser";
	public static final String sql_finDate 					= "finDate";
	public static final String sql_finUser 					= "finUser";
	public static final String sql_stavRec 					= "stavRec";
	public static final String sql_poznRec 					= "poznRec";
	public static final String sql_stavPozn 				= "stavPozn";
	
	/**
	 * Keyed by agenda, which getFormattedNextNumber binds to getClassName(); the first column is
	 * the number prefix and the second the series name.
	 */
	private static final String SELECT_SERIE_NAME_SQL = "SELECT PREFIX,SERIENAME FROM RECINFO WHERE AGENDA = ?";
	
	@Override
	 public Record onGetRecord(Record rec) {

		return rec;
	 }

	@Override
	 public Record onCreateLocal(Record rec) throws AddException {

		ReliefUser ui = new ReliefUser(this.getTriggerContext());

		// The number is drawn at the local create step, so the record carries it from the start;
		// if no series resolves, the field stays unset.
		setIdCislo(rec);
		rec.getSimpleField(f_zalUser).setValue(ui.getLogin());
		rec.getSimpleField(f_zalDate).setValue(new Date());
		// Initial state; stampFinished later treats any state not containing "finished" as open
		// and clears the finish stamps.
		rec.getSimpleField(f_stavRec).setValue("active");

		return rec;
	 }
	@Override
	 public Record onCreate(Record rec) throws AddException, ValidationException {

		ValidationException vex = Utilities.getValidationException(this.getTriggerContext());

		onCreateUpdate(rec);
		stampFinished (rec); 
		
		// The setting controls owner stamping: "0" skips it, and any other value fills
		// securityOwner from the user's zarazeni unless one is already set. A missing setting only
		// logs and leaves the owner as it is.
		if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger") != null){
			if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger").equals("0"))	{
				return rec;
			}else if(rec.getSimpleField(f_securityOwner).getValue() == null){

				ReliefUser ru = new ReliefUser(this.getTriggerContext());

				String userZarazeni = ru.getZarazeni();

				// While the trigger is on, a user with a null or empty zarazeni cannot create
				// records; the error is attached to the securityOwner field.
				if((userZarazeni == null) || ("".equals(userZarazeni)))
				{
					vex.addField(f_securityOwner,"V\u00e1\u0161 u\u017eivatelsk\u00fd \u00fa\u010det nem\u00e1 nastaven\u00e9 za\u0159azen\u00ed. Kontaktujte va\u0161eho spr\u00e1vce a\u0165 v\u00e1m jej p\u0159i\u0159ad\u00ed.",false);
					throw vex;
				}
				rec.getSimpleField(f_securityOwner).setValue(userZarazeni);
			}
		}else{
			ReliefLogger.severe("!!!!!!!!!!! SERVER NENI SPRAVNE NAKONFIGUROVANEJ - CHYBI TAM NASTAVENI : RC.SYS.SECURITY.trigger");
		}               	


		return rec;
	 }
	private void onCreateUpdate(Record rec) throws ValidationException {

	 }
	@Override
	 public Record onUpdate(Record rec) throws ValidationException, UpdateException {


		ReliefUser user = new ReliefUser(this.getTriggerContext());

	  	// Every update overwrites the editor stamp, unlike the creator stamp, which is set once in
	  	// onCreateLocal.
	  	rec.getSimpleField(f_ediDate).setValue(new Date());
	  	rec.getSimpleField(f_ediUser).setValue(user.getLogin());

	  	stampFinished (rec);
		onCreateUpdate(rec);

		return rec;
	 }
	 
	 /**
	  * Pokud stavRec obsahuje "finished", pak se nastavuje i datum a user ukonceni zaznamu.
	  */
	 protected Record stampFinished (Record rec) {

		ReliefUser user = new ReliefUser(this.getTriggerContext());

		Object stav = null;

		// The annotation bypasses state handling: stavRec and finDate stay as given, and finUser
		// is set to the current login only when a finDate is present.
		if(rec.getAnnotation("IGNORE_TRIGGER_FINISHED") != null){
			ReliefLogger.info("Stamp Finished byla ignorovana - Record - stav, finDate, finUser. Kdyz je nastaven datum donastavi se stav.");

			if(rec.getSimpleField(f_finDate).getValue() != null)
			{
				ReliefLogger.fine("DATUM:" + rec.getSimpleField(f_finDate).getValue());
				rec.getSimpleField(f_finUser).setValue(user.getLogin());
			}

			return rec;
		}

		if((stav = rec.getSimpleField(f_stavRec).getValue()) != null){

			// Substring test, so "finished" and any state containing it count as finished; the
			// stamps go through setSimpleFieldIfNull, while any other state clears both.
			if(String.valueOf(stav).contains("finished")){
				setSimpleFieldIfNull(rec,f_finDate, new Date());
				setSimpleFieldIfNull(rec,f_finUser,user.getLogin());
			}
			else{
				rec.getSimpleField(f_finDate).setValue(null);
				rec.getSimpleField(f_finUser).setValue(null);
			}

		}
		else{
			// A null state is repaired to "active", and in that case the finish stamps are left
			// untouched.
			rec.getSimpleField(f_stavRec).setValue("active");
		}

		return rec;
	 }
 

	protected Record setIdCislo(Record rec) {
		// Returns the prefix and the number as one object; a failed lookup shows up as the text
		// "null" inside it.
		Object next = getFormattedNextNumber();
		ReliefLogger.severe("NEXT idCislo: " + next);
		try {
			// Worked case: prefix "FA" and number 15 give "FA15". If the service returned null,
			// concatenation gives "FAnull", which this test rejects and only logs.
			if(!String.valueOf(next).contains("null"))
				rec.getSimpleField(f_idCislo).setValue(String.valueOf(next));

			else
				ReliefLogger.severe("Nebyla nalezena ciselna rada.");
		} catch (com.amaio.plaant.sync.NoSuchFieldException exc) {
			ReliefLogger.throwing("Chyba pri generovani Ciselne rady.","Vyjimka:\n", exc);
		}

		return rec;
	}

	protected Object getNextNumber(String serieName) {
		Object nextNumber = null;
		NumericSeriesService service;

		try {

			// The service is fetched from the trigger context on every call; a ServiceException is
			// logged and yields null.
			service = (NumericSeriesService) this.getTriggerContext().getService(NumericSeriesService.class.getName());
			nextNumber = service.execute(serieName);
			ReliefLogger.severe("Serie "+serieName+" -> "+nextNumber);
			
		} catch (ServiceException exc) {
			ReliefLogger.throwing("", serieName, exc);
		}

		return nextNumber;
	}
	
	protected Object getFormattedNextNumber(){

		Connection con  =  null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The class name serves as the AGENDA key in RECINFO.
		String classname = this.getClassName();
		String prefix = "";
		String serieName = "";

		try {
			con = DirectConnection.getConnection();

			stmt	=	con.prepareStatement(SELECT_SERIE_NAME_SQL);
			
	         ReliefLogger.severe("Looking for num. serie parameters for "+ classname +".");
			 stmt.setString(1, classname);
	         
	         rs	=	stmt.executeQuery();
	         
	         // If several rows match, the last one wins; with no row both values stay empty
	         // strings, so the series is requested with an empty name.
	         while(rs.next()){
	        	 prefix 	= rs.getString(1);
	        	 serieName 	= rs.getString(2);
	        	 ReliefLogger.severe("PREFIX = '" +prefix+"', SERIE = '"+serieName+"'");
	         }
		} catch (SQLException exc) {
			ReliefLogger.throwing("","SQL: ", exc);
		} finally {
			DirectConnection.close(rs, stmt, con);
		}

		ReliefLogger.severe("SerieName: "+serieName);
		
		// A NULL PREFIX column returns the bare number instead of the text "null" in front of it;
		// the empty default prefix also yields the bare number.
		if(prefix == null)
			return getNextNumber(serieName);
		
		return prefix + getNextNumber(serieName);
	}
	
	/**
	 * Overload that skips the RECINFO lookup for callers that already know the series and prefix;
	 * a null prefix is not special-cased here.
	 */
	protected Object getFormattedNextNumber(String serieName, String prefix){
		return prefix + getNextNumber(serieName);
	}
	
	@Override
	public void onRemove (Record rec) throws DeleteException {
			
		// The key text is split at its first colon, and the part before it is stored as the
		// agenda; a key without a colon throws StringIndexOutOfBoundsException.
		String recKey = rec.getKey().toString();
		// Integer.parseInt throws NumberFormatException if the extracted id is not numeric, and
		// that aborts the removal.
		int idRecord= Integer.parseInt(RecordWorker.getRecordID(rec.getKey()));
		String className = recKey.substring(0, recKey.indexOf(":"));
		// ulozeni zaznamu na hrbitov
		Record recordGraveyard = null;
		try {
			// The graveyard agenda is registered as a root domain of this trigger context before a
			// record is created in it; creation failures are rethrown as DeleteException, so the
			// removal fails.
			GenericFactory factory = this.getTriggerContext().getFactory(Domain.class);
			Domain agenda = (Domain) factory.create("cz.norbebex.core.basic.RecordGraveyard");
			this.getTriggerContext().addRootDomain(agenda);
			recordGraveyard = this.getTriggerContext().create(agenda);
		} catch (AddException ex) {
			ReliefLogger.throwing("", "", ex);
			throw new DeleteException("Do\u0161lo k chyb\u011b p\u0159i zakl\u00e1d\u00e1n\u00ed z\u00e1znamu v agend\u011b: cz.norbebex.core.basic.RecordGraveyard");
		} catch (ApplicationErrorException ex) {
			ReliefLogger.throwing("", "", ex);
			throw new DeleteException("Do\u0161lo k chyb\u011b p\u0159i zakl\u00e1d\u00e1n\u00ed z\u00e1znamu v agend\u011b: cz.norbebex.core.basic.RecordGraveyard");
		}

		recordGraveyard.getSimpleField("recordId").setValue(idRecord);
		recordGraveyard.getSimpleField("agenda").setValue(className);
		// memorial keeps the deleted record's toString output.
		recordGraveyard.getSimpleField("memorial").setValue(rec.toString());
	}

}
