/*
 * A parser variant that stores each data element as a NamedEntry. The key comes from the name
 * attribute and the value from the element's trimmed text, and the entry is appended to the
 * enclosing data set when the element closes.
 */
package com.baidu.searchbox.net.parser;

import org.xml.sax.Attributes;

/**
 * <data name="name">value</data>
 * 
 */
@SuppressWarnings("synthetic-access")
public class NamedEntryParser extends BaseParser {

    protected NamedEntry item;

    public NamedEntryParser() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("data".equals(localName)) {
            logEndElement(uri, localName, qName);
            item.setValue(textBuffer.toString().trim());
            currentDataSet.add(item);
            state = STATE_DATASET;
        } else {
            super.endElement(uri, localName, qName);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("data".equals(localName)) {
            logStartElement(uri, localName, qName, attributes);
            state = STATE_DATA;
            // Clearing here keeps earlier text, such as the action, out of the value.
            textBuffer.delete(0, textBuffer.length());
            item = new NamedEntry();
            if (attributes != null) {
                // The key is null if the element has no name attribute.
                item.setKey(attributes.getValue(uri, "name"));
            }
        } else {
            super.startElement(uri, localName, qName, attributes);
        }
    }
}
