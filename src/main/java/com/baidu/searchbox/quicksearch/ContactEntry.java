package com.baidu.searchbox.quicksearch;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact as the quick search lists it: its name, its phone numbers (the parts, at least one)
 * and its photo.
 */
public class ContactEntry {
    public long contactId;
    public String lookupKey;
    public String name;
    /**
     * Numbers in the order first seen, each once; loadEntries never leaves this empty.
     */
    public List<String> parts = new ArrayList<String>();
    public long photoId;
}
