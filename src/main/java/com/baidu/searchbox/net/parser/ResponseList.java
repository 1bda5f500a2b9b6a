package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.ResponseItem;

import java.util.ArrayList;

/**
 * The do items of one appcommand document, with the document's time attribute.
 */
public class ResponseList extends ArrayList<ResponseItem> {
    /**
     * equals and hashCode come from ArrayList, so time takes no part in them.
     */
    private String time;

    public void setTime(String time) {
        this.time = time;
    }
}
