package com.baidu.searchbox.database;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A suggestion of the server's own types (1000 to 9999), read from one entry of the server's
 * answer: its "type", its "word" and its extras (the entry's other fields), such as the
 * "item_click" address of types 1002 and 1003 or the "phone_number" of type 1015.
 */
public class ServerSuggestion extends Suggestion {
    private final JSONObject entry;

    public ServerSuggestion(JSONObject entry, String query) {
        this.entry = entry;
        setSourceName("web");
        setText1(entry.optString("word", null));
        setUserQuery(entry.optString("word", query));
        setWebSuggestionType(entry.optInt("type", 0));
    }

    /** The entry's field of that name, or null. */
    public String getExtra(String key) {
        return entry.isNull(key) ? null : entry.optString(key, null);
    }

    /** Valid when it has a text and the extra that a click on its type needs. */
    public boolean isValid(Context context) {
        if (TextUtils.isEmpty(getText1())) {
            return false;
        }
        switch (getWebSuggestionType()) {
            case 1002:
            case 1003:
                return !TextUtils.isEmpty(getExtra("item_click"));
            case 1015:
                return !TextUtils.isEmpty(getExtra("phone_number"));
            default:
                return true;
        }
    }
}
