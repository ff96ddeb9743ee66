/*
 * Trigger logic and list lookup for DLISTS rows, which group value/label pairs by CLASSNAME.
 * getLocalizedList first calls validateLanguage to pick an existing label column for the locale.
 * It then formats one SELECT and reads the rows over a direct JDBC connection into ListValue
 * items. onCreateLocal fills defaults for new rows. It runs the create security check only when
 * the concrete class is DLists itself.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.dbdef.ListValue;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreClassName;
import cz.norbebex.core.constants.CcoreDLists;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.lair.DynamicListMother;
import cz.norbebex.core.tools.DirectConnection;
import cz.norbebex.core.tools.ReliefLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DListsEntity extends DynamicListMother implements CcoreDLists, CcoreClassName
{
	private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_CORE;
	private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = { };
	private static final String[] SECURITY_POLE_HLIDANA = { };
	
	public static final String f_value      = "value";
	public static final String f_cz         = "cz";
	public static final String f_en         = "en";
	public static final String f_de         = "de";
	public static final String f_fr         = "fr";
	public static final String f_poznamka   = "poznamka";
	public static final String f_use		= "use";
	public static final String f_poradi		= "poradi";
	
	/**
	 * Doubled single quotes are MessageFormat escapes and come out as literal quotes; {0} is the
	 * upper-cased language code, and the count is 1 only when DLISTS has a column with that name.
	 */
	private static final String IS_LANG_SUPPORTED_SQL = 
		"SELECT COUNT(COLUMN_NAME) FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ''DLISTS'' AND COLUMN_NAME = ''{0}''";

	/**
	 * {0} label column, {1} class name, {2} secondary sort, {3} primary sort; for English
	 * alphabetized this gives "SELECT VALUE,EN FROM DLISTS WHERE (CLASSNAME = '...DLists') ORDER
	 * BY PORADI, EN".
	 */
	private static final String SELECT_VALUES_SQL = 
		"SELECT VALUE,{0} FROM DLISTS WHERE (CLASSNAME = ''{1}'') ORDER BY {3}, {2}";

	@Override
	public Record onGetRecord(Record rec)
	{
		securityOnGetRecord(rec, SECURITY_DESK_TYPE, SECURITY_POLE_HLIDANA);
		return rec;
	}

	@Override
	public Record onCreateLocal(Record rec) throws AddException
	{
		// getClassName strips the "Entity" suffix, so only DListsEntity itself is checked;
		// subclasses skip the create check but still get the defaults below.
		if (getClassName().equals("cz.norbebex.core.basic.DLists"))
		{
			securityOnCreateLocal(rec, SECURITY_DESK_TYPE, SECURITY_CAN_CREATE_COMPETITIONS);
		}
		
		rec.getSimpleField(f_use).setValue(true);
		rec.getSimpleField(f_poradi).setValue(0);
		return rec;
	}

	public List<ListValue> getLocalizedList(Locale locale)
	{
		Connection con = null;
		List<ListValue> items = new LinkedList<ListValue>();
		MessageFormat mf = null;
		Object[] args = new Object[4];
		ResultSet rs = null;
		String sql = null;
		Statement stmt = null;
		
		// language column to read the labels from
		args[0] = validateLanguage(locale);
		
		args[1] = getClassName();
		
		// secondary ordering: by label when alphabetized, otherwise by stored value
		args[2] = isAlphabetize() ? args[0] : "VALUE";

		// PORADI is the primary order, and new rows start at 0 from onCreateLocal, so equal PORADI
		// values fall back to the secondary order.
		args[3] = "PORADI";
		
		mf = new MessageFormat(SELECT_VALUES_SQL);
		sql = mf.format(args);
		
		ReliefLogger.info("Calling:\n" + sql);
		
		try
		{
			con = DirectConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);

			// Added after the query runs, so a failed query returns an empty list rather than one
			// with only this entry.
			items.add(new ListValue("", "[null]"));
			while(rs.next()) 
			{
				// The label column (position 2) is passed first and VALUE (position 1) second.
				items.add(new ListValue(rs.getString(2), rs.getString(1)));
			}
		}
		catch (SQLException exc)
		{
			ReliefLogger.throwing("", "", exc);
		}
		finally
		{
			// Runs on success and on SQLException, so the connection is released either way.
			DirectConnection.close(rs, stmt, con);
		}
		
		return items;
	}

	// Returns the upper-cased language if DLISTS has a column for it, otherwise "CZ".
	protected String validateLanguage(Locale locale)
	{
		String jazyk = locale.getLanguage().toUpperCase();
		ReliefLogger.severe("   " + locale.getLanguage() + ", " + locale.getCountry() + ", " + locale.getVariant() + ", " + locale.getDisplayName());
		Connection con = null;
		MessageFormat mf = new MessageFormat(IS_LANG_SUPPORTED_SQL);
		ResultSet rs = null;
		String sql = mf.format(new Object[] { jazyk });
		Statement stmt = null;
		
		ReliefLogger.info("RELIEF: Calling:\n" + sql);
		
		try
		{
			con = DirectConnection.getConnection();
			stmt = con.createStatement();
			
			rs = stmt.executeQuery(sql);
			
			// COUNT always yields exactly one row; a count of 1 keeps the language, e.g. locale
			// "de" stays "DE" only if a DE column exists, otherwise "CZ".
			rs.next();
			jazyk = rs.getInt(1) == 1 ? jazyk : "CZ";
		}
		catch (SQLException exc)
		{
			jazyk = "CZ";
			ReliefLogger.throwing("", "", exc);
		}
		finally
		{
			DirectConnection.close(rs, stmt, con);
		}
		
		return jazyk;
	}

}
