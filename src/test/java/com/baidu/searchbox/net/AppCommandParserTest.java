/*
 * Tests NamedValueParser on appcommand XML. Each do element becomes an item with its trimmed
 * action and a DataSet of NamedValue entries, and malformed XML or a null stream gives null.
 */
package com.baidu.searchbox.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.searchbox.net.parser.NamedValue;
import com.baidu.searchbox.net.parser.NamedValueParser;
import com.baidu.searchbox.net.parser.ResponseList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCommandParserTest {
    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void appcommandBecomesItemsWithDataSets() {
        // The sample holds two do elements. The first has an action padded with spaces and a
        // data_set with two data entries, one value wrapped in newlines. The second has an empty,
        // self-closing data_set.
        ResponseList list = new NamedValueParser().convert(xml("<appcommand time=\"5\">"
                + "<do><action> cue </action><data_set version=\"2\"><data name=\"a\">1</data>"
                + "<data name=\"b\">\n x \n</data></data_set></do>"
                + "<do><action>other</action><data_set/></do></appcommand>"));
        assertEquals(2, list.size());
        // The action " cue " is trimmed to "cue".
        assertEquals("cue", list.get(0).getAction());
        DataSet set = list.get(0).getDataSet();
        assertEquals(2, set.size());
        assertEquals("a", ((NamedValue) set.get(0)).getKey());
        // The value "\n x \n" is trimmed to "x".
        assertEquals("x", ((NamedValue) set.get(1)).getValue());
        assertEquals("other", list.get(1).getAction());
        // An empty data_set gives an empty set, not null.
        assertEquals(0, list.get(1).getDataSet().size());
    }

    @Test
    public void brokenInputGivesNull() {
        // Unclosed XML gives null rather than an exception, and so does a null stream.
        assertNull(new NamedValueParser().convert(xml("<appcommand><do>")));
        assertNull(new NamedValueParser().convert(null));
    }
}
