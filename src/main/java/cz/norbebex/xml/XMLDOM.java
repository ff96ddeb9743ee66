/*
 * Parses XML from bytes or a stream into one DOM document held by the instance, then answers
 * DOCTYPE and XPath queries against it. The constructor builds the parser and XPath evaluator once
 * and reuses them. setXML must run before any getter, because getDoctype, getSystemId and both
 * XPath methods read the stored document, and each setXML call replaces it.
 */
package cz.norbebex.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLDOM
{
    private    Logger                    log          = null;
	private    Result                    domR         = null;
	private    DocumentBuilderFactory    dBuilderF    = null;
	private    DocumentBuilder        dBuilder    = null;
	private    Document    document    = null;
    private    XPathFactory xpf = null;
    private    XPath xpath = null;
	
	public XMLDOM()
	{
	    log = Logger.getLogger("cz.norbebex.xml");
		domR = new DOMResult();
		// Any failure here is only logged, so dBuilder or xpath can remain null after
		// construction.
		try
		{
		    dBuilderF    = DocumentBuilderFactory.newInstance();
		    // keep external entities and DTDs from being resolved
		    try
		    {
		        dBuilderF.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dBuilderF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        dBuilderF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    }
		    catch(ParserConfigurationException pce)
		    {
		        // Parsers that reject a feature land here, and the remaining settings below are
		        // still applied.
		        log.log(Level.WARNING, "XML parser features could not be set.", pce);
		    }
		    dBuilderF.setXIncludeAware(false);
		    dBuilderF.setExpandEntityReferences(false);
		    dBuilder    = dBuilderF.newDocumentBuilder();
		    xpf = XPathFactory.newInstance();
		    xpath = xpf.newXPath();
		}
		catch(Exception exc)
		{
		    log.log(Level.SEVERE, "XML Document creation error.", exc);
		}
	}
	
	public void setXML(byte[] xmlData) throws SAXException, IOException
	{
	    setXML(new ByteArrayInputStream(xmlData));
	}
	
	public void setXML(InputStream in) throws SAXException, IOException
	{
	    document    = dBuilder.parse(in);
	}
	
	public Document getNode()
	{
	    return document;
	}
	
	public String getDoctype() 
	{
		// Null when the XML has no DOCTYPE declaration.
		return document.getDoctype() == null ? null : document.getDoctype().getPublicId();
	}

	public String getSystemId() 
	{
		// Same null rule as getDoctype, but returns the DOCTYPE's system identifier.
		return document.getDoctype() == null ? null : document.getDoctype().getSystemId();
	}
	
	public String  geByXPath(String exp) throws XPathExpressionException
	{
	    // Without a return type, XPath yields the string value of the result, so an expression
	    // matching no node gives an empty string.
	    return xpath.evaluate(exp, getNode());
	}
	
	public NodeList getNodeListByXPath(String exp) throws XPathExpressionException
	{
	    // The cast holds because NODESET is requested; an expression that does not produce a
	    // node-set throws XPathExpressionException instead.
	    return (NodeList) xpath.evaluate(exp, getNode(), XPathConstants.NODESET);
	}
}
