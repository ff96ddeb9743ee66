/*
 * Date helpers that use the server's default time zone and calendar. The string methods format the
 * current moment, and getDatum shifts the current moment by a number of days.
 */
package cz.norbebex.core.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Epocha {

	public static String getDateToday() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MM. yyyy");
		return dateFormat.format(new java.util.Date());
	}
	
	public static String getYear() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		return dateFormat.format(new java.util.Date());
	}
	  /**
	   * The time of day is kept from now. Example: with plusDny 1 on a Friday, the result is
	   * Saturday; with soNe true, the loop moves it on to Monday. A negative plusDny moves
	   * backwards, but weekend days still roll forward.
	   */
	  public static Date getDatum(int plusDny, boolean soNe) {
			Calendar cal = new GregorianCalendar();
	        cal.add(Calendar.DATE, plusDny);
	        if(soNe==true ) {
	        while(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
	        	cal.add(Calendar.DATE, 1);
	        	}
	        }
	        return cal.getTime();
	  }
}
