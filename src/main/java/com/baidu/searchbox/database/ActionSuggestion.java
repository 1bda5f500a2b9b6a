package com.baidu.searchbox.database;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.util.AppUtils;

import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * A suggestion that performs an action (server types 10000 to 19999): the entry's "intent" field
 * is an intent URI (Intent.toUri form) that a click starts.
 */
public class ActionSuggestion extends ServerSuggestion {
    private static final String TAG = "ActionSuggestion";

    public ActionSuggestion(JSONObject entry, String query) {
        super(entry, query);
    }

    private Intent parseIntent() {
        String uri = getExtra("intent");
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.w(TAG, "bad intent " + uri);
            return null;
        }
    }

    @Override
    public boolean isValid(Context context) {
        return !TextUtils.isEmpty(getText1()) && parseIntent() != null;
    }

    /** Starts the suggestion's intent; false when it has none or nothing handles it. */
    public boolean perform(Context context) {
        Intent intent = parseIntent();
        return intent != null && AppUtils.startActivitySafely(context, intent);
    }
}
