/*
 * Checks JsonUtil's conversions between JSON and DTOs or lists, its null results on unparseable or
 * null input, and, in the last test, AmountFormatter and StringUtility.
 */
package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.stud.dto.SelectedFileAndName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    private static SelectedFileAndName file(String path, String name) {
        SelectedFileAndName file = new SelectedFileAndName();
        file.setFilePath(path);
        file.setFileName(name);
        return file;
    }

    @Test
    public void aDtoListRoundTrips() {
        // Two DTOs are written as a JSON list and read back with the element class; order is kept,
        // so index 1 is the second file.
        String json = JsonUtil.objectToJson(Arrays.asList(file("/tmp/a.pdf", "a.pdf"), file("/tmp/b.png", "b.png")));

        List<SelectedFileAndName> back = JsonUtil.jsonToList(json, SelectedFileAndName.class);

        assertEquals(2, back.size());
        assertEquals("/tmp/b.png", back.get(1).getFilePath());
        assertEquals("b.png", back.get(1).getFileName());
    }

    @Test
    public void unknownPropertiesAreIgnoredAndBadJsonGivesNull() {
        // The unknown tag property is skipped rather than failing, and the quoted digit string for
        // msgDateTime becomes a Long.
        PushMessage message = JsonUtil.jsonToObject(
                "{\"title\":\"Fees_Due\",\"body\":\"Pay\",\"msgDateTime\":\"1700000000000\",\"tag\":\"ATT_Present\"}", PushMessage.class);

        assertEquals("Fees_Due", message.getTitle());
        assertEquals(Long.valueOf(1700000000000L), message.getMsgDateTime());
        // Error text instead of JSON gives null rather than an exception, and so does a null input
        // to jsonToList.
        assertNull(JsonUtil.jsonToObject("ERROR: Unable to reach the server", PushMessage.class));
        assertNull(JsonUtil.jsonToList(null, SelectedFileAndName.class));
    }

    @Test
    public void countAndRowsReplyReadsAsIntegerAndList() {
        // A count-then-rows reply read as Object elements gives an Integer for 12 and an ArrayList
        // of Maps for the rows.
        List<Object> reply = JsonUtil.jsonToList("[12,[{\"name\":\"A\"}]]", Object.class);

        assertEquals(Integer.valueOf(12), (Integer) reply.get(0));
        ArrayList rows = (ArrayList) reply.get(1);
        assertEquals("A", ((Map) rows.get(0)).get("name"));
    }

    @Test
    public void amountsFormatAsPlainDecimals() {
        assertEquals("1234567.5", AmountFormatter.doubleFormatter(1234567.5));
        // Compared as a float within 0.0001, the 12.345f result must come out as 12.35.
        assertEquals(12.35f, Float.parseFloat(AmountFormatter.doubleFormatter(12.345f)), 0.0001f);
        // Math.round(1499.6) yields the whole number 1500, which is formatted with no decimal
        // point.
        assertEquals("1500", AmountFormatter.doubleFormatter(Math.round(1499.6)));
        // Whitespace-only text counts as empty, the same as null.
        assertTrue(StringUtility.isEmpty(null) && StringUtility.isEmpty("  ") && StringUtility.isNotEmpty("x"));
    }
}
