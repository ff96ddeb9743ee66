/*
 * Produces HTML fragments as strings: styled div and span wrappers plus small tags and scripts for
 * line breaks, rules and closing the window. Colours are given as integer codes, which getColor
 * turns into colour names, and -1 means no colour. Text is inserted as it is, so any escaping must
 * be done by the caller.
 */
package cz.norbebex.core.tools;

public class ParserHTML {
		
	/**
	 * The text is wrapped only when a size, an alignment, a colour other than -1 or blink is set.
	 * Bold, italic or underline on their own, with no colour, size or alignment, return the text
	 * unwrapped. Example: the heading call from SablonyHTML with "medium", 0, bold and "left"
	 * gives <div
	 * style="color:black;font-size:medium;text-align:left;font-weight:bold;">text</div>.
	 */
	public String HTMLtagsDiv(String text, String size, int color, boolean tluste, boolean italic, boolean podtrzeno, boolean blink, String zarovnani) {
	  boolean useSize = true;
	  boolean useColor = true;
	  boolean useAllign = true;

	  String sizeColorAllign = null;
	  if (size==null) { useSize = false; }
	  if (zarovnani==null) { useAllign = false; }
	  if (color == -1) { useColor = false; }
	  
	  if( useSize || useColor || useAllign || blink) 
	  {
		sizeColorAllign ="<div style=\"";
		if(useColor) { sizeColorAllign += "color:"+getColor(color)+";"; }
		if(useSize) {
        	sizeColorAllign += "font-size:"+size+";";
    	}  
    	if(useAllign) {
    		  sizeColorAllign += "text-align:"+zarovnani+";";
    	} 
    	if(italic) {
    		  sizeColorAllign += "font-style:italic;";
    	} 
    	if(tluste) {
      		  sizeColorAllign += "font-weight:bold;";
      	} 
    	if(podtrzeno) {
      		  sizeColorAllign += "text-decoration:underline;";
    	}
    	if(blink){
    		  sizeColorAllign += "text-decoration:blink;";
     	}
    	sizeColorAllign += "\">";
		
    	text = sizeColorAllign+""+text+"</div>";
	  }
	  return text;
	}      
	
	/**
	 * useAllign is never cleared, so the text is always wrapped. With a null size, colour -1 and
	 * no flags, the result is <span style="">text</span>.
	 */
	public String HTMLtagsSpan(String text, String size, int color, boolean tluste, boolean italic, boolean podtrzeno, boolean blink) {
	  boolean useSize = true;
	  boolean useColor = true;
	  boolean useAllign = true;

	  String sizeColorAllign = null;
	  if (size==null) { useSize = false; }
	  if (color == -1) { useColor = false; }
	  
	  if( useSize || useColor || useAllign || blink) 
	  {
		sizeColorAllign ="<span style=\"";
		if(useColor) { sizeColorAllign += "color:"+getColor(color)+";"; }
		if(useSize) {
        	sizeColorAllign += "font-size:"+size+";";
    	}  
    	if(italic) {
      		  sizeColorAllign += "font-style:italic;";
      	} 
    	if(tluste) {
      		  sizeColorAllign += "font-weight:bold;";
      	} 
    	if(podtrzeno) {
      		  sizeColorAllign += "text-decoration:underline;";
    	}
    	if(blink){
      		  sizeColorAllign += "text-decoration:blink;";
    	}
    	sizeColorAllign += "\">";
		
    	text = sizeColorAllign+""+text+"</span>";
	  }
	  return text;
	}      

	/**
	 * Codes 0 to 16 each name a colour; any other value, including -1, falls back to black.
	 */
	private String getColor(int barva)
	{
	 switch(barva)
	 {
	  case 0:
	return "black";

	  case 1:
	return "red";

	  case 2:
	return "orange";

	  case 3:
	return "green";

	  case 4:
	return "blue";

	  case 5:
	return "purple";

	  case 6:
	return "yellow";

	  case 7:
	return "pink";

	  case 8:
	return "brown";

	  case 9:
	return "lightred";

	  case 10:
	return "lightgreen";

	  case 11:
	return "lightblue";

	  case 12:
	return "beige";

	  case 13:
	return "teal";

	  case 14:
	return "navy";

	  case 15:
	return "maroon";

	  case 16:
	return "limegreen";
	  
	  default:
	return "black";
	 }
	}


	public String enter() {
			return "<br>";
	}

	public String addHorizontala() {
		return "<hr>";
	}
	
	public String closeWindosws() {
		return "<script> window.close(); </script>";
	}

	/**
	 * The browser does the multiplication, so 5 becomes setTimeout("window.close()", 5 * 1000),
	 * which is five seconds.
	 */
	public String closeWindowAfterTime(int sekundy) {
		return "<script> setTimeout(\"window.close()\", "+sekundy+" * 1000); </script>";
	}
    
	/**
	 * Gives an x-small, bold span in colour 14, which is navy.
	 */
	public String makeParametr(String text) {
		return HTMLtagsSpan(text, "x-small", 14, true, false, false, false);
	}
	
}
