/*
 * A parser variant that turns each data element into a CueInfo entry. The name attribute gives the
 * CueType, numeric attributes give the count, and the trimmed element text becomes the cue text,
 * added to the current data set.
 */
package com.baidu.searchbox.net.parser;

import org.xml.sax.Attributes;

@SuppressWarnings("synthetic-access")
public class CueParser extends BaseParser {

    private CueInfo cue;

    public CueParser() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("data".equals(localName)) {
            logEndElement(uri, localName, qName);
            state = STATE_DATASET;
            cue.setText(textBuffer.toString().trim());
            currentDataSet.add(cue);
        } else {
            super.endElement(uri, localName, qName);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("data".equals(localName)) {
            logStartElement(uri, localName, qName, attributes);
            state = STATE_DATA;
            textBuffer.delete(0, textBuffer.length());
            // The name attribute has to match a CueType constant exactly; otherwise valueOf throws
            // an IllegalArgumentException.
            CueType t = CueType.valueOf(attributes.getValue("name"));
            if (t == CueType.tieba) {
                cue = new TiebaCueInfo();
                int reply = Integer.parseInt(attributes.getValue("reply"));
                int atme = Integer.parseInt(attributes.getValue("atme"));
                ((TiebaCueInfo) cue).setReply(reply);
                ((TiebaCueInfo) cue).setAtme(atme);
                // Example: reply="3" and atme="2" give a tieba cue with number 5.
                cue.setNumber(reply + atme);
            } else {
                cue = new CueInfo();
                // The number attribute must be a decimal integer; otherwise parseInt throws a
                // NumberFormatException.
                cue.setNumber(Integer.parseInt(attributes.getValue("number")));
            }
            cue.setType(t);
        } else {
            super.startElement(uri, localName, qName, attributes);
        }
    }
}
