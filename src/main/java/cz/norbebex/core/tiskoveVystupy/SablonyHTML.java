/*
 * Prints a loan slip by emitting JavaScript lines into a WizardMessage. These lines open a popup
 * window, document.write nested HTML tables into it, print it and close it. ParserJavaScript
 * writes the script lines and ParserHTML builds the styled heading, and both write into the same
 * message in the order they are called. Core settings can override the window size and hide either
 * column of the loan table. The helpers add, BR1x and BR2x write straight into the wizard page,
 * not into the popup.
 */
package cz.norbebex.core.tiskoveVystupy;

import com.amaio.plaant.businessFunctions.WizardMessage;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.tools.Epocha;
import cz.norbebex.core.tools.ParserHTML;
import cz.norbebex.core.tools.ParserJavaScript;

import java.util.Date;
import java.util.Vector;

public class SablonyHTML {
	  /**
	   * Receives every generated line; the same object is handed to j, so both write into one
	   * output in call order.
	   */
	  private WizardMessage wm;
	private ParserHTML h = new ParserHTML(); 
	private ParserJavaScript j;
	private Epocha epocha = new Epocha();
	
	  
public SablonyHTML(WizardMessage wizm){
	 wm = wizm;
	 j = new ParserJavaScript(wm);
}
	  
  private void add(String obsah) {
		wm.addLine(obsah);
  }      
	
  private void BR1x() {
	add(h.enter());
  }
  		
  private void BR2x() {
	add(h.enter()+h.enter());
  }

  /**
   * The ampersand is replaced first so the entities added by later replacements are not escaped a
   * second time. Example: "a<b" becomes "a&lt;b". A null input gives null.
   */
  private static String escapeHtml(String text) {
	if(text == null) return null;
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
  

  /**
   * Each record in vypujcky must reference a record through rExemplar and carry terminVraceni;
   * knihovnik and ctenar are printed as given, after HTML escaping.
   */
  public void sablonaRC_VypujcitTisk(String knihovnik, String ctenar, Vector<Record> vypujcky) {

	int sirkaOkna = 500;
	int vyskaOkna = 500;
	int hlTabCelkovaSirka = 300;
	// The inner tables are 10 narrower than the outer one, so with the default of 300 they are 290
	// wide.
	int infoTabCelkovaSirka = hlTabCelkovaSirka-10;
	int infoTabSloupec1Sirka = 100;
	int vypujckaTabCelkovaSirka = hlTabCelkovaSirka-10;
	
	CacheCoreSetting cset = new CacheCoreSetting();
	String hodnotaCRS = null;
    boolean useLendExemplar = true;
    boolean useDatumVraceni = true;
	
	hodnotaCRS = cset.getCoreSetting("RC.SablonyHTML.sablonaRC_VypujcitTisk.SirkaOkna");
	// A value that is set but not numeric makes Integer.parseInt throw NumberFormatException
	// before any script is emitted.
	if(hodnotaCRS != null) sirkaOkna = Integer.parseInt(hodnotaCRS);
	hodnotaCRS = cset.getCoreSetting("RC.SablonyHTML.sablonaRC_VypujcitTisk.VyskaOkna");
	if(hodnotaCRS != null) vyskaOkna = Integer.parseInt(hodnotaCRS);
	
	hodnotaCRS = cset.getCoreSetting("RC.SablonyHTML.sablonaRC_VypujcitTisk.Show_lendExemplar");
	// Only the exact text "0" hides a column; a missing setting or any other value keeps it shown.
	if(hodnotaCRS != null && hodnotaCRS.equals("0")) useLendExemplar = false;
	hodnotaCRS = cset.getCoreSetting("RC.SablonyHTML.sablonaRC_VypujcitTisk.Show_DatumVraceni");
	if(hodnotaCRS != null && hodnotaCRS.equals("0")) useDatumVraceni = false;
	



	// Must come first, because every later Window call writes into the window variable that this
	// call assigns.
	j.WindowOpen(sirkaOkna, vyskaOkna);

	j.WindowAddText(
			"<TABLE border=1 width="+hlTabCelkovaSirka+" align=left>"
	);
		 j.WindowAddText(
		 		"<TR>"
		 );
		 j.WindowAddText(
	 		"<TD align=center>"
		 );
		  j.WindowAddText(
				  h.HTMLtagsDiv("::: Výpůjční lístek :::", "medium", 0, true, false, false, false, "left")
		  );
		 j.WindowAddText("<BR><BR>");
		 j.WindowAddText(
	 		"<TABLE border=0 width="+infoTabCelkovaSirka+">"
		 );
		 	j.WindowAddText(
		 		"<TR>"
		 	);
		 		j.WindowAddText(
		 			"<TD width="+infoTabSloupec1Sirka+">"
		 		);
		 			j.WindowAddText(
		 				"Vypůjčil/a: "
		 			);
		 		j.WindowAddText(
		 			"</TD>"
		 		);		
		 		j.WindowAddText(
		 			"<TD>"
		 		);
		 			j.WindowAddText(
		 				escapeHtml(knihovnik)
		 			);
		 		j.WindowAddText(
		 			"</TD>"
		 		);		
		 	j.WindowAddText(
		 		"</TR>"
		 	);
		 	j.WindowAddText(
		 		"<TR>"
		 	);
		 		j.WindowAddText(
		 			"<TD>"
		 		);
		 			j.WindowAddText(
		 				"Čtenář/ka: "
		 			);
		 		j.WindowAddText(
		 			"</TD>"
		 		);		
		 		j.WindowAddText(
		 			"<TD>"
		 		);
		 			j.WindowAddText(
		 				escapeHtml(ctenar)
		 			);
		 		j.WindowAddText(
		 			"</TD>"
		 		);		
		 	j.WindowAddText(
		 		"</TR>"
		 	);
		 	j.WindowAddText(
		 		"<TR>"
		 	);
		 		j.WindowAddText(
		 			"<TD>"
		 		);
		 			// Today's date on the server, formatted as "dd. MM. yyyy".
		 			j.WindowAddText(
		 				Epocha.getDateToday()
		 			);
		 		j.WindowAddText(
		 			"</TD>"
		 		);		
		 	j.WindowAddText(
		 		"</TR>"
		 	);
		 j.WindowAddText(		
	 		"</TABLE>"
		 );

		 j.WindowAddText(
	 		"<TABLE border=1 width="+vypujckaTabCelkovaSirka+">"
		 );
		 	// The headers are written straight into the table with no surrounding row.
		 	if(useLendExemplar) j.WindowAddText(
		 			"<TH>Exemplář</TH>"
		 	);
		 	if(useDatumVraceni) j.WindowAddText(
	 				"<TH>Datum vrácení</TH>"
	 		);
		 	// An empty vector produces a table with headers only.
		 	for(int i=0;i<=vypujcky.size()-1;i++){
			 	j.WindowAddText(
	 				"<TR>"
			 	);
			 	if(useLendExemplar) {
			 		j.WindowAddText(
		 					"<TD>"
				 	);
				 	// The cast requires lendExemplar to hold a String or null; a loan without a
				 	// linked record throws NullPointerException here.
				 	j.WindowAddText(
		 						escapeHtml((String) vypujcky.get(i).getReferencedField("rExemplar").getReferencedRecord().getSimpleField("lendExemplar").getValue())
				 	);
				 	j.WindowAddText(
		 					"</TD>"
				 	);
			 	}
			 		
			 	if(useDatumVraceni) {
			 		j.WindowAddText(
		 					"<TD>"
				 	);
				 	// The due date; a null one is printed as the text "null".
				 	j.WindowAddText(
		 						escapeHtml(""+(Date) vypujcky.get(i).getSimpleField("terminVraceni").getValue())
				 	);
				 	j.WindowAddText(
		 					"</TD>"
				 	);
			 	}
			 			
			 	j.WindowAddText(
	 				"</TR>"
			 	);
		 	}
		 j.WindowAddText(		
	 		"</TABLE>"
		 );
		 j.WindowAddText(
		 		"</TD>"
		 );
		 j.WindowAddText(
		 		"</TR>"
		 );
	   j.WindowAddText(		
	    	"</TABLE>"
	   );
 	
	 
	   // Printing has to come before closing, since both act on the same popup.
	   j.WindowPrint();
	   j.WindowClose();
	 
	 		
  }
		

}
