/*
 * Exercises helpers that run without a host: trimming, padding and parsing in Utilities, date
 * shifting in Epocha, RecordWorker's splitting and key parsing, and the HTML and script builders.
 * Each expectation pairs a concrete input with its output, so the tests also serve as worked
 * examples of the edge cases.
 */
package cz.norbebex.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amaio.plaant.businessFunctions.WizardMessage;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The helpers that need no host: Utilities, Epocha, RecordWorker's parsing, the HTML and script parsers. */
class ToolsTest
{
    @Test
    void utilitiesTrimPadSplitAndCompare()
    {
        // Mode 1 strips leading spaces, 2 trailing spaces, 3 both, and mode 4 returns the text
        // unchanged.
        assertEquals("x ", Utilities.orezMezery("  x ", 1));
        assertEquals("  x", Utilities.orezMezery("  x ", 2));
        assertEquals("x", Utilities.orezMezery("  x ", 3));
        assertEquals("  x ", Utilities.orezMezery("  x ", 4));
        // Strips the given character from the front, so the leading zeros go.
        assertEquals("120", Utilities.orezString("000120", "0", 1));
        assertEquals("00042", Utilities.doplnNulyPredCislo(42, 5, "0"));
        // The filler is prepended whole until the width is reached, so a two-character filler
        // overshoots: "7" grows to 3, then 5 characters. A number already longer than the width is
        // left as it is.
        assertEquals("abab7", Utilities.doplnNulyPredCislo("7", 4, "ab"));
        assertEquals("123456", Utilities.doplnNulyPredCislo(123456, 5, "0"));
        // A leading sign is accepted; a leading space or null is not.
        assertTrue(Utilities.canBeStringInteger("-12"));
        assertFalse(Utilities.canBeStringInteger(" 12"));
        assertFalse(Utilities.canBeStringInteger(null));
        // The first run of digits wins, and text with no digits throws.
        assertEquals(12, Utilities.getFirstNumberFromString("ab12cd34"));
        assertThrows(IllegalStateException.class, () -> Utilities.getFirstNumberFromString("abc"));
        // The "..." is added only when the flag is set and text was actually cut.
        assertEquals("abc...", Utilities.trimText("abcdef", 3, true));
        assertEquals("abc", Utilities.trimText("abcdef", 3));
        assertEquals("ab", Utilities.trimText("ab", 3, true));
        // With the flag set only "a" comes back; without it both items do, and the trailing
        // separator adds no empty item.
        assertEquals(Arrays.asList("a"), Utilities.getListFromFormatedString("a;b;", ";", true));
        assertEquals(Arrays.asList("a", "b"), Utilities.getListFromFormatedString("a;b;", ";", false));
        // Lists count as matching when they share any element, here "b".
        assertTrue(Utilities.compareLists(Arrays.asList("x", "b"), Arrays.asList("a", "b")));
        assertFalse(Utilities.compareLists(Arrays.asList("x"), Arrays.asList("a", "b")));
        // Only a trailing Entity is stripped.
        assertEquals("a.b.Order", Utilities.getClassnameWithoutEntity("a.b.OrderEntity"));
        assertEquals("a.b.EntityOrder", Utilities.getClassnameWithoutEntity("a.b.EntityOrder"));
        assertEquals(Utilities.class.getName(), new Utilities().getClassName());
    }

    @Test
    void epochaMovesAWeekendDateToMonday()
    {
        // Seven offsets make the date land on each weekday in turn, so both weekend cases are hit.
        for (int plusDny = 0; plusDny < 7; plusDny++)
        {
            Calendar cal = new GregorianCalendar();
            cal.setTime(Epocha.getDatum(plusDny, true));
            int den = cal.get(Calendar.DAY_OF_WEEK);
            assertTrue(den != Calendar.SATURDAY && den != Calendar.SUNDAY);
            // Moving to Monday adds at most two days; without the flag the date is exactly the
            // offset ahead.
            assertTrue(days(Epocha.getDatum(plusDny, true)) - days(new Date()) - plusDny <= 2);
            assertEquals(plusDny, days(Epocha.getDatum(plusDny, false)) - days(new Date()));
        }
        assertTrue(Epocha.getDateToday().matches("\\d\\d\\. \\d\\d\\. \\d{4}"));
        assertEquals(String.valueOf(new GregorianCalendar().get(Calendar.YEAR)), Epocha.getYear());
    }

    /**
     * 86400000 is the number of milliseconds in a day. Rounding rather than truncating keeps a
     * difference of whole days exact when the two instants were taken a little apart.
     */
    private static long days(Date date)
    {
        return Math.round(date.getTime() / 86400000.0);
    }

    @Test
    void recordWorkerParsesStringsAndKeys()
    {
        // Empty items between adjacent separators are kept.
        assertEquals(Arrays.asList("a", "b", "", "c"), RecordWorker.parseString("a;b;;c", ";"));
        // The separator is taken literally, so "." splits on dots rather than acting as a pattern.
        assertEquals(Arrays.asList("rTitul", "lendTitul"), RecordWorker.parseString("rTitul.lendTitul", "."));
        assertEquals(Arrays.asList("abc"), RecordWorker.parseString("abc", ";"));
        // The id is the text after the colon, up to a space; a key without a colon gives its whole
        // text.
        assertEquals("42", RecordWorker.getRecordID(key("cz.norbebex.core.lend.Ctenar:42 abc")));
        assertEquals("42", RecordWorker.getRecordID(key("cz.norbebex.core.lend.Ctenar:42")));
        assertEquals("42", RecordWorker.getRecordID(key("42")));
    }

    /**
     * Builds a key whose toString returns the chosen text, so getRecordID can be fed exact inputs;
     * isIdentical is true only for the same object.
     */
    private static com.amaio.plaant.sync.UniqueKey key(String text)
    {
        return new com.amaio.plaant.sync.UniqueKey()
        {
            public boolean isIdentical(com.amaio.plaant.sync.UniqueKey other)
            {
                return other == this;
            }

            @Override
            public String toString()
            {
                return text;
            }
        };
    }

    @Test
    void parserHtmlWrapsOnlyStyledText()
    {
        ParserHTML ph = new ParserHTML();
        // Colour 1 gives red, only the first flag set adds bold, and the size and alignment join
        // the style in this order.
        assertEquals("<div style=\"color:red;font-size:x-small;text-align:left;font-weight:bold;\">t</div>",
                ph.HTMLtagsDiv("t", "x-small", 1, true, false, false, false, "left"));
        // With colour -1 and these flags the text comes back bare, without a div.
        assertEquals("t", ph.HTMLtagsDiv("t", null, -1, true, true, true, false, null));
        // An out-of-range colour falls back to black.
        assertEquals("<div style=\"color:black;\">t</div>", ph.HTMLtagsDiv("t", null, 99, false, false, false, false, null));
        // A span wraps the text even when its style is empty.
        assertEquals("<span style=\"\">t</span>", ph.HTMLtagsSpan("t", null, -1, false, false, false, false));
        assertEquals("<span style=\"color:navy;font-size:x-small;font-weight:bold;\">p</span>", ph.makeParametr("p"));
    }

    @Test
    void parserJavaScriptEscapesTextInsideTheScriptString()
    {
        WizardMessage wm = new WizardMessage();
        ParserJavaScript js = new ParserJavaScript(wm);
        // Adds window.close only to an empty message, so the second call at the end adds nothing.
        js.onNullClose();
        // Quote, backslash, newline and a closing tag's slash are escaped, so the text cannot end
        // the script string or the script element.
        js.WindowAddText("a\"b\\c</script>\nd");
        // The null part is skipped, and every other part, the vector's items included, is followed
        // by \n.
        js.alert("x", "\"1\"", null, "3", new Vector<String>(List.of("</b>")));
        js.onNullClose();

        assertEquals(List.of("<script> window.close(); </script>",
                "<script> Tiskni.document.write(\"a\\\"b\\\\c<\\/script>\\nd\"); </script>",
                "<script> alert(\"\\\"1\\\"\\n3\\n<\\/b>\\n\"); </script>"), wm.getLines());
    }
}
