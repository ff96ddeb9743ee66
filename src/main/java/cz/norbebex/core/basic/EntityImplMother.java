/*
 * Base class for entity triggers. It stores the contexts the framework sets, supplies no-op
 * lifecycle hooks and adds shared helpers. securityOnGetRecord and securityOnCreateLocal read the
 * user from the trigger context and choose by desk type. They hide the record, make it read-only
 * or refuse creation. For DATA desks, ownership and per-field levels (0 hidden, 1 read-only, 2
 * editable) come from overridable hooks. setFieldsSecurity then turns those levels into record and
 * field annotations. setTriggerContext must run before the security methods or sendMail, because
 * both read the stored trigger context.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.StateMachineContext;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardContextServer;
import com.amaio.plaant.businessFunctions.services.mail.MailService;
import com.amaio.plaant.desk.BinaryDataState;
import com.amaio.plaant.desk.EntityImpl;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.desk.container.impl.PlaantBinaryValue;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.BinaryValue;
import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.SimpleField;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreConfig;
import cz.norbebex.core.constants.CcoreSecurity;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.tools.ReliefLogger;
import cz.norbebex.core.tools.ReliefUser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

public abstract class EntityImplMother extends EntityImpl implements CcoreSecurity, CcoreConfig
{
	
	/**
	 * Read by getTriggerContext, which the security methods use to build the ReliefUser, and by
	 * sendMail.
	 */
	private TriggerContext tc = null;
	private StateMachineContext smc = null;
	private WizardContextServer wcs = null;

	
	public final void setWizardContextServer(WizardContextServer wizardContextServer)
	{	
		this.wcs = wizardContextServer;
	}
	
	
	public final void setTriggerContext(TriggerContext triggerContext)
	{
		this.tc = triggerContext;
	}
	
	
	public final void setStateMachineContext(StateMachineContext stateMachineContext)
	{
		this.smc = stateMachineContext;
	}
	
	
	protected TriggerContext getTriggerContext()
	{
		return this.tc;
	}
	
	
	public Record onCreateLocal(Record rec) throws AddException
	{
		return rec;
	}
	

	public Record onCreate(Record rec) throws AddException, ValidationException
	{
		return rec;
	}
	

	/**
	 * Each concrete entity must supply its read hook; the ones shown call securityOnGetRecord from
	 * it.
	 */
	abstract public Record onGetRecord(Record rec);
	
	
	public Record onUpdate(Record rec) throws ValidationException, UpdateException
	{
		return rec;
	}


	public void onRemove(Record rec) throws DeleteException
	{
	}


	public Record onFieldChanged(String fieldId, Record rec)
	{
		return rec;
	}


	public Metadata onMetadataChanged(Metadata metadata) throws QueryException
	{
		return metadata;
	}
	
	
	// Class name of the entity without its trailing "Entity" suffix.
	public String getClassName()
	{
		String classname = this.getClass().getName();

		ReliefLogger.severe(classname);
		
		// Throws StringIndexOutOfBoundsException when the name lacks "Entity". Example:
		// cz.norbebex.core.basic.DListsEntity becomes cz.norbebex.core.basic.DLists.
		classname = classname.substring(0, classname.lastIndexOf("Entity"));
		
		ReliefLogger.fine("Classname converted to : '" + classname + "'");

		return classname;
	}
	
	protected boolean isBinDataDeleted(BinaryValue bindata)
	{
		// A null value counts as deleted; any BinaryValue that is not a PlaantBinaryValue fails
		// the cast with ClassCastException.
		return (bindata == null) || (BinaryDataState.DELETED.equals(((PlaantBinaryValue)bindata).getData().getState()));
	}
	
	
	protected String toKiloBytesString(long size)
	{
		// Rounded to the nearest kilobyte, so 2047 bytes gives "2".
		return new Integer(Math.round(size / 1024f)).toString();
	}


	protected BigDecimal toKiloBytesBigDecimal(long size)
	{
		// Same rounding as toKiloBytesString, e.g. 1536 bytes gives 1.5, which rounds to 2.
		return new BigDecimal(Math.round(size / 1024f));
	}


	protected void setSimpleFieldIfNull(Record rec, String fieldName, Object newValue)
	{
		SimpleField f = rec.getSimpleField(fieldName);
		
		// Keeps an existing non-null value and only fills an empty one.
		if (f.getValue() == null) f.setValue(newValue);
	}

	
	protected Record securityOnGetRecord(Record rec, ReliefSecurityDeskTypeEnum deskType, String[] protectedDeskFields)
	{
		
		// The value "0" turns all checks off; a missing setting is logged but the checks still
		// run, as does any other value.
		if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger")!=null){
			if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger").equals("0")){
				return rec;
			}
		}
		else{
			ReliefLogger.severe("!!!!!!!!!!! SERVER NENI SPRAVNE NAKONFIGUROVANEJ - CHYBI TAM NASTAVENI : RC.SYS.SECURITY.trigger");			
		}
		
		
		// Roles are later tested by substring on the competence string, so a role name contained
		// in a longer one also matches.
		ReliefUser ru = new ReliefUser(this.getTriggerContext());
		String userRoles = ru.getKompetence();
		boolean canErase = Boolean.FALSE;
		boolean isOwner = Boolean.FALSE;
		
		// System admins bypass every desk type and receive no annotations.
		if(ru.isSystemAdmin()){
			return rec;
		}
		
		
		// A null deskType throws NullPointerException here.
		switch (deskType)
		{			
			case SYSTEM_CORE:
				// Users lacking both appadmin and corrector see nothing; those with either can
				// only read, so SYSTEM_CORE records are never editable here.
				if (!userRoles.contains("appadmin") && !userRoles.contains("corrector"))
				{
					setRecordHidden(rec);
				}
				else					
				{
					setRecordReadOnly(rec);
				}
				return rec;
			
			case SYSTEM_APPLICATION:
								
				// Checked in order: appadmin gets full access; corrector, superreader and
				// onlyreader read only; anyone else sees nothing.
				if (userRoles.contains("appadmin"))
				{
					return rec;
				}
				if (userRoles.contains("corrector"))
				{
					setRecordReadOnly(rec);
					return rec;
				}
				if (userRoles.contains("superreader"))
				{
					setRecordReadOnly(rec);
					return rec;
				}				
				if (userRoles.contains("onlyreader"))
				{
					setRecordReadOnly(rec);
					return rec;
				}				
				setRecordHidden(rec);
				return rec;
				
					
			case DATA:
				// appadmin or corrector get full access and skip the ownership and field checks
				// below.
				if (userRoles.contains("appadmin") || userRoles.contains("corrector"))
				{
					return rec;					
				}
				
				if (userRoles.contains("onlyreader"))
				{
					setRecordReadOnly(rec);
					return rec;
				}				
				
				
				// Ownership means the record's securityOwner equals the user's zarazeni exactly; a
				// null on either side means not owner.
				if (rec.hasField("securityOwner")) 
				{
					if(isOwner(ru.getZarazeni(),rec.getSimpleField("securityOwner").getValue()))
					{
						isOwner=Boolean.TRUE;
					}
					else
					{
						isOwner=Boolean.FALSE;
					}
					// Subclasses may override the ownership decision; by default the value passes
					// through unchanged.
					isOwner=setCustomSecurityIsRecordOwner(isOwner, ru.getZarazeni(),rec.getSimpleField("securityOwner").getValue());
					if(!isOwner)
					{
						return setCustomSecurityVisibilityIfNotRecordOwner(ru, rec);
					}
					
				}
				else
				{
					// Without a securityOwner field this only logs and continues as if the user
					// were the owner.
					ReliefLogger.severe("CHYBA V SECURITY NENALEZENO POLE - securityOwner v class: " + this.getClassName());
				}
				
				// Every protected field starts at level 0, so the hook below must raise levels for
				// anything to become visible.
				Vector<Integer> vRecordFieldsSecurity = initRecordSecurity(protectedDeskFields);
				
				try
				{
					// canErase starts false; the base hook hides the record and returns false, so
					// DATA desks need an override to expose anything.
					canErase = setCustomSecurityOnGetRecord(rec, protectedDeskFields, vRecordFieldsSecurity, canErase, userRoles);					
				}
				catch (Exception ex)
				{
					// A failing hook hides the whole record and forbids removal.
					ReliefLogger.throwing("Chyba pri nastavov\u00e1n\u00ed Lok\u00e1ln\u00edch Security pro z\u00e1znam.", rec.toString(), ex);					
					setRecordHidden(rec);
					rec.setAnnotation("removeForbidden.security", "true");
					return rec;
				}
				
				// Applied after the hook, so superreaders see every still-hidden protected field
				// as read-only.
				if (userRoles.contains("superreader"))
				{
					modifyAsSuperReader(vRecordFieldsSecurity);
				}
				
				if (!canErase)
				{
					rec.setAnnotation("removeForbidden.security", "true");
				}
				
				setFieldsSecurity(rec, vRecordFieldsSecurity, protectedDeskFields);
				return rec;
			
			
			// Any desk type not handled above is hidden.
			default:				
				setRecordHidden(rec);
				
		}
		return rec;
	}
	
	@SuppressWarnings("deprecation")
	protected Record securityOnCreateLocal(Record rec, ReliefSecurityDeskTypeEnum deskType, String[] allowedUsers) throws AddException
	{		
		
		if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger")!=null){
			if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger").equals("0")){
				return rec;
			}
		}
		else{
			ReliefLogger.severe("!!!!!!!!!!! SERVER NENI SPRAVNE NAKONFIGUROVANEJ - CHYBI TAM NASTAVENI : RC.SYS.SECURITY.trigger");			
		}
			
				
		ReliefUser ru = new ReliefUser(this.getTriggerContext());
		String userRoles = ru.getKompetence();
		
		if(ru.isSystemAdmin()){
			return rec;
		}				
				
		// Creation is refused by throwing, never by annotation; callers may ignore the returned
		// record.
		switch (deskType)
		{
			case SYSTEM_CORE:
				// SYSTEM_CORE never allows creation for anyone who is not a system admin.
				throw new AddException("Nem\u00e1te dostate\u010dn\u00e9 pr\u00e1vo pro zakl\u00e1d\u00e1n\u00ed nov\u00fdch z\u00e1znam\u016f v t\u00e9to agend\u011b.");
				
			case SYSTEM_APPLICATION:
				if (ru.isApplicationAdmin())
				{
					return rec;
				}
				throw new AddException("Nem\u00e1te dostate\u010dn\u00e9 pr\u00e1vo pro zakl\u00e1d\u00e1n\u00ed nov\u00fdch z\u00e1znam\u016f v t\u00e9to agend\u011b.");
			
					
			case DATA:
				if (ru.isApplicationAdmin() || ru.isCorrector())
				{
					return rec;					
				}
				
				if (ru.isOnlyReader())
				{
					throw new AddException("Nem\u00e1te dostate\u010dn\u00e9 pr\u00e1vo pro zakl\u00e1d\u00e1n\u00ed nov\u00fdch z\u00e1znam\u016f v t\u00e9to agend\u011b.");
				}
				
				// An empty allowedUsers array means every remaining user is refused.
				for (String allowedRole : allowedUsers)
				{
					if (userRoles.contains(allowedRole))
					{
						return rec;
					}
				}
				
				throw new AddException("Nem\u00e1te dostate\u010dn\u00e9 pr\u00e1vo pro zakl\u00e1d\u00e1n\u00ed nov\u00fdch z\u00e1znam\u016f v t\u00e9to agend\u011b.");
		}
			
		// Reached only for desk types the switch does not handle.
		throw new AddException("Nem\u00e1te dostate\u010dn\u00e9 pr\u00e1vo pro zakl\u00e1d\u00e1n\u00ed nov\u00fdch z\u00e1znam\u016f v t\u00e9to agend\u011b.");
	}
	
	/**
	 * Only checks and logs the trigger setting; the record comes back unchanged either way.
	 */
	protected Record securityOnCreate(Record rec)
	{
		if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger")!=null){
			if(CacheCoreSetting.getCoreSetting("RC.SYS.SECURITY.trigger").equals("0")){
				return rec;
			}
		}
		else{
			ReliefLogger.severe("!!!!!!!!!!! SERVER NENI SPRAVNE NAKONFIGUROVANEJ - CHYBI TAM NASTAVENI : RC.SYS.SECURITY.trigger");			
		}
		
		
		return rec;
	}
	
	
	// One entry per protected field, all starting at level 0 (hidden).
	private Vector<Integer> initRecordSecurity(String[] poleHlidanaLocal)
	{
		// An empty array yields an empty vector, which setFieldsSecurity treats as level -1.
		Vector<Integer> vSecurity = new Vector<Integer>(0);		
    	for (String pole : poleHlidanaLocal)
    	{    		
    		vSecurity.add(new Integer(0));
    	}
    	return vSecurity;
	}
	
	
	private boolean isOwner(String zarazeniUser, Object zarazeniRecord)
	{		
		if (zarazeniRecord == null || zarazeniUser == null)
		{
			return Boolean.FALSE;
		}
		
		// The cast fails with ClassCastException if securityOwner holds a non-String value; the
		// comparison is case-sensitive.
		if (zarazeniUser.equals((String)zarazeniRecord))
		{
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	
	// Raises hidden fields to read-only.
	private void modifyAsSuperReader(Vector<Integer> vRecordFieldsSecurity)
	{
		for (int i = 0; i < vRecordFieldsSecurity.size(); i++)
		{
			if (vRecordFieldsSecurity.get(i) == 0)
			{
				vRecordFieldsSecurity.set(i, 1); 
			}
		}
	}
	
	
	protected void setRecordReadOnly(Record rec)
	{
		rec.setAnnotation("readonly.security", "true");
		rec.setAnnotation("removeForbidden.security", "true");
	}
	
	
	protected void setRecordHidden(Record rec)
	{
		rec.setAnnotation("hidden.security", "true");
		rec.setAnnotation("removeForbidden.security", "true");
	}
	
	
	// Levels: 0 = hidden, 1 = read-only, 2 = editable.
	protected void setFieldsSecurity(Record rec, Vector<Integer> fieldsSecurity, String[] poleHlidana) {

		switch (getMaxSecurityLevel(fieldsSecurity))
		{
			case 0:
				// When every level is 0 the record is hidden and per-field annotations are
				// skipped.
				rec.setAnnotation("hidden.security", "true");
				return;
				
			case 1:
				// A maximum of 1 marks the record read-only and still annotates fields
				// individually.
				rec.setAnnotation("readonly.security", "true");
				break;
				
			case 2:
			default:
				break;
		}
		
		for(int i = 0; i < poleHlidana.length; i++)
		{
			String pole = poleHlidana[i];
			
		    int securita = fieldsSecurity.get(i);
		    switch(securita)
		    {
				case 0:
				    setFieldHidden(rec, pole);
					break;
			    case 1:
			    	setFieldReadOnly(rec,pole);
					break;
			    case 2:
			    	break;
			    // Levels outside 0..2 are treated as hidden.
			    default:
			    	setFieldHidden(rec,pole);
		    }				
		}
    }
	
	
	private int getMaxSecurityLevel(Vector<Integer> fieldsSecurity)
	{
		// Returns -1 for an empty vector, which setFieldsSecurity handles through its default
		// branch.
		int old = -1; 
        int current = -1; 
        Iterator<Integer> iSecurity = fieldsSecurity.iterator();
        while(iSecurity.hasNext()) 
        { 
        	current = iSecurity.next().intValue(); 
            if(old < current) 
            { 
            	old = current; 
            } 
        }
        return old;
	}
	
	
	protected void setFieldHidden(Record rec, String field)
	{
		rec.getField(field).setAnnotation("hidden.security", "true");
	}
	
	
	protected void setFieldReadOnly(Record rec, String field)
	{
		rec.getField(field).setAnnotation("readonly.security", "true");
	}
	
	
	// Keeps the higher level for each field.
	protected void mergeSecurity(Vector<Integer> oldSecurities, int... newSecurities)
	{		
	    int newSecurity = 0;
	    int oldSecurity = 0;
	    
		// On a length mismatch the vector is left unchanged. Example: [0,1,2] merged with (2,0,1)
		// becomes [2,1,2].
		if (newSecurities.length != oldSecurities.size())
	    {
	    	ReliefLogger.severe("Spatne nastavene Security v kodu, velikost vektoru neodpovida velikosti vstupnich dat.");
	    	return;
	    }
		
		for (int i = 0; i < oldSecurities.size(); i++)
	    {
	    	newSecurity = newSecurities[i];
	    	oldSecurity = oldSecurities.get(i);
	    	if (oldSecurity < newSecurity)
	    	{
	    		oldSecurities.set(i, newSecurity);
	    	}
	    }
	}
	
	
	protected boolean setCustomSecurityIsRecordOwner(boolean owner, String zarazeni, Object value)
	{		
		return owner;
	}
	
	
	protected boolean setCustomSecurityOnGetRecord(Record rec, String[] poleHlidana, Vector<Integer> vRecordFieldsSecurity, boolean canErase, String kompetence)
	{		
		setRecordHidden(rec);
		return Boolean.FALSE;
	}
	
	
	protected Record setCustomSecurityVisibilityIfNotRecordOwner(ReliefUser ru, Record rec)
	{
		// Non-owners who are superreaders may read; everyone else sees nothing.
		if(ru.isSuperReader())
		{
			setRecordReadOnly(rec);
			return rec;
		}
		setRecordHidden(rec);
		return rec;
	}
		
	
	protected String getYear()
	{
		// Four-digit year from the current date in the default time zone.
		return new SimpleDateFormat("yyyy").format(new java.util.Date());
	}
	
	
	// Today plus the given days; optionally moved past a weekend.
	protected Date getDatum(int plusDny, boolean soNe)
	{
        Calendar cal = new GregorianCalendar();
	    cal.add(Calendar.DATE, plusDny);
	    
	    if (soNe == true)
	    {
		    // Moves forward at most two days, e.g. a Friday plus one day lands on Saturday and
		    // becomes Monday.
		    while(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
		    {
		    	cal.add(Calendar.DATE,1);
		    }
	    }
	    return cal.getTime();
	}
	
	
	// Reads a public static String field of this class by name.
	protected String getFieldContent(String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException
	{
		// getField finds public fields, including constants of the implemented interfaces;
		// get(null) works only for static fields, and non-String values fail the cast.
		return (String)this.getClass().getField(fieldName).get(null);
	}
	

	protected void sendMail(String[] to, String subject, String body)
	{
		try
		{
			// Any failure, including an unset trigger context, is caught and logged, so mail
			// errors never reach the caller.
			MailService service = (MailService) tc.getService(MailService.class.getName());
			service.sendMail(to, subject, body);
		}
		catch (Exception exc)
		{
			ReliefLogger.severe("sendMail: \n" +
					"RELIEF: Nepoda\u0159ilo se odeslat e-mail!\n" +
					"RELIEF: To  : " + Arrays.toString(to) + "\n" +
					"RELIEF: Subject: " + subject + "\n" +
					"RELIEF: Body: " + body);
			ReliefLogger.severe(exc.toString());
		}
	}
		
}
