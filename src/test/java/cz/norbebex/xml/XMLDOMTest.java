/*
 * Checks that XMLDOM parses XML bytes, reads text and node lists by XPath, and reports the
 * doctype's public and system ids. It also checks that an external entity is not expanded into the
 * document text.
 */
package cz.norbebex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLDOMTest
{
    @Test
    void parsesXmlAndReadsItByXPath() throws Exception
    {
        XMLDOM dom = new XMLDOM();
        // The referenced DTD file does not exist, yet parsing succeeds, and the UTF-8 accented
        // text survives.
        dom.setXML("<!DOCTYPE kniha PUBLIC \"-//NB//Kniha//CS\" \"kniha.dtd\"><kniha><autor>Čapek</autor><autor>Hašek</autor></kniha>"
                .getBytes(StandardCharsets.UTF_8));

        assertEquals("Čapek", dom.geByXPath("/kniha/autor[1]"));
        assertEquals(2, dom.getNodeListByXPath("//autor").getLength());
        // A path with no match gives an empty string.
        assertEquals("", dom.geByXPath("/kniha/titul"));
        assertEquals("-//NB//Kniha//CS", dom.getDoctype());
        assertEquals("kniha.dtd", dom.getSystemId());

        // A second setXML replaces the document, so a document without a doctype reports null ids.
        dom.setXML("<kniha/>".getBytes(StandardCharsets.UTF_8));
        assertNull(dom.getDoctype());
        assertNull(dom.getSystemId());
    }

    @Test
    void leavesExternalEntitiesUnread(@TempDir Path dir) throws Exception
    {
        Path secret = dir.resolve("secret.txt");
        Files.writeString(secret, "TAJNE");
        XMLDOM dom = new XMLDOM();
        // The entity points at a real file through its file URI, so the file's text would appear
        // if the entity were expanded.
        dom.setXML(("<!DOCTYPE a [<!ENTITY x SYSTEM \"" + secret.toUri() + "\">]><a>&x;</a>").getBytes(StandardCharsets.UTF_8));

        assertFalse(dom.geByXPath("/a").contains("TAJNE"));
    }
}
