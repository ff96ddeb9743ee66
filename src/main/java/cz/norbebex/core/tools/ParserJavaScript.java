/*
 * Emits script lines into a WizardMessage. These either act on the current window or on a popup
 * kept in the JavaScript global named by jmenoNovehoOkna. WindowOpen must run before
 * WindowAddText, WindowPrint and WindowClose, because those reference that global. Text written
 * with WindowAddText or shown with alert passes through escapeJs first.
 */
package cz.norbebex.core.tools;

import com.amaio.plaant.businessFunctions.WizardMessage;

import java.util.Vector;

public class ParserJavaScript {

	/**
	 * Every Window method refers to this one global, so only one popup is tracked; a second
	 * WindowOpen replaces the reference.
	 */
	private final String jmenoNovehoOkna = "Tiskni";
	private WizardMessage wm;
	
	public ParserJavaScript(WizardMessage wizm){
		wm = wizm;
	}
	
    public void CloseWindow(){
    	wm.addLine("<script> window.close(); </script>");
    }
    
    public void CloseWindowTimeout(){
    	
    }
    
    public void printPage(){
    	wm.addLine("<script> window.print(); </script>");

    }
    
    public void makeWindowPassive(){
    	wm.addLine("<script> window.blur(); </script>");

    }
    
    /**
     * Each non-null line and each pasmo entry is escaped and followed by a \n escape. Example:
     * line1 "a", a null line2 and line3 "b" give alert("a\nb\n").
     */
    public void alert(String typ, String line1, String line2, String line3, Vector<String> pasmo){
    	String zprava = "";
		if(line1!=null) zprava+=escapeJs(line1)+"\\n";
		if(line2!=null) zprava+=escapeJs(line2)+"\\n";
		if(line3!=null) zprava+=escapeJs(line3)+"\\n";
		if(pasmo!=null && pasmo.size()>0) {
			for(int i=0;i<=pasmo.size()-1;i++) {
			zprava+=escapeJs(pasmo.get(i))+"\\n";	
			}
		}
    	wm.addLine("<script> alert(\""+zprava+"\"); </script>");
    }

    public void WindowOpen(int sirka, int vyska){
    	// Empty URL and name strings give a new blank window of the requested size.
    	wm.addLine("<script> "+jmenoNovehoOkna+" = window.open(\"\", \"\", \"width="+sirka+", height="+vyska+"\"); </script>");
    }
    
    public void WindowAddText(String text){
    	wm.addLine("<script> "+jmenoNovehoOkna+".document.write(\""+escapeJs(text)+"\"); </script>");

    }
    
    public void WindowPrint(){
    	wm.addLine("<script> "+jmenoNovehoOkna+".window.print(); </script>");
    }
    
    public void WindowClose(){
    	wm.addLine("<script> "+jmenoNovehoOkna+".window.close(); </script>");
    }
    
  /**
   * Closes the current window only when no line has been added to the message yet.
   */
  public void onNullClose(){
	  if(wm.getLines().isEmpty()) CloseWindow();
  }

  // Makes text safe inside a double-quoted JavaScript string within a script tag.
  private static String escapeJs(String text){
	  if(text == null) return null;
	  // Backslashes are doubled first so the backslashes added later are not doubled again.
	  // Turning "</" into "<\/" keeps text such as "</script>" from ending the surrounding script
	  // tag early.
	  return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
  }
}
