package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.NetDataSource;

/**
 * One cue from a data element. number is the count parsed from the XML, or reply plus atme for
 * tieba.
 */
public class CueInfo implements NetDataSource {

    private CueType type;
    private int number;
    private String text;

    /**
     * @param number
     *            the number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(CueType type) {
        this.type = type;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

}
