/*
 * A parser variant that reads update information. Each data element becomes an UpdateData whose
 * attributes depend on the enclosing do element's action. The element's trimmed text is stored as
 * the description, and the object is added to the current data set.
 */
package com.baidu.searchbox.net.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;

@SuppressWarnings("synthetic-access")
public class UpdateCheckParser extends BaseParser {
    protected UpdateData updateData;

    public UpdateCheckParser() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("data".equals(localName)) {
            logEndElement(uri, localName, qName);
            updateData.setDescription(textBuffer.toString().trim());
            currentDataSet.add(updateData);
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
            updateData = new UpdateData();
            // Relies on the action having closed before data_set opens in the same do. The values
            // version_info and sil_version select which attributes are read.
            String action = currentItem.getAction();
            if (TextUtils.equals("version_info", action)) {
                textBuffer.delete(0, textBuffer.length());
                if (attributes != null) {
                    // force is true only when isforce is exactly "1"; values such as "0" or "true"
                    // give false.
                    updateData.setForce(attributes.getValue(uri, "isforce").equals("1"));
                    updateData.setVersionStr(attributes.getValue(uri, "vstr"));
                }
            } else if (TextUtils.equals("sil_version", action)) {
                textBuffer.delete(0, textBuffer.length());
                if (attributes != null) {
                    updateData.setDownloadCon(attributes.getValue(uri, "download_con"));
                    updateData.setNotifyType(attributes.getValue(uri, "notify_type"));
                    updateData.setNotifyInfo(attributes.getValue(uri, "notify_info"));
                }
            }
        } else {
            super.startElement(uri, localName, qName, attributes);
        }
    }
}
