package com.baidu.searchbox.pad;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBox;

/**
 * Builds the intents that ask this app's main screen for a search or a page (PadController.handleIntent
 * routes them to the browser panel). The actor says where the request comes from; the extras are
 * the ones BrowserController reads.
 */
public final class IntentFactory {
    public static final String ACTION_SEARCH = "com.baidu.searchbox.pad.action.SEARCH";
    public static final String ACTION_VIEW = "com.baidu.searchbox.pad.action.VIEW";

    private IntentFactory() {
    }

    /** A search of the query; searchCsrc (may be null) names the search box it comes from. */
    public static Intent createSearchIntent(int actor, String query, String searchCsrc) {
        Intent intent = new Intent(ACTION_SEARCH);
        intent.putExtra("extra_key_actor", actor);
        intent.putExtra("extra_key_query", query);
        // A null or empty searchCsrc leaves the extra out altogether.
        if (!TextUtils.isEmpty(searchCsrc)) {
            intent.putExtra("extra_key_search_csrc", searchCsrc);
        }
        return intent;
    }

    /** A page to open; searchCsrc (may be null) names where its link was. */
    public static Intent createViewIntent(int actor, String url, String searchCsrc) {
        Intent intent = new Intent(ACTION_VIEW);
        intent.putExtra("extra_key_actor", actor);
        intent.putExtra("extra_key_url", url);
        if (!TextUtils.isEmpty(searchCsrc)) {
            intent.putExtra("extra_key_search_csrc", searchCsrc);
        }
        return intent;
    }

    /** A page the user typed or chose in the search box: userInput is the text it came from. */
    public static Intent createUrlIntent(int actor, String url, String userInput) {
        // No searchCsrc: a typed address carries only the text the user entered.
        Intent intent = createViewIntent(actor, url, null);
        if (!TextUtils.isEmpty(userInput)) {
            intent.putExtra("extra_user_input", userInput);
        }
        return intent;
    }

    /**
     * Opens voice search (VoiceSearchActivity); searchCsrc names the search box it comes from.
     */
    public static Intent createSearchIntent(int actor, String searchCsrc) {
        // Same name as the query search builder but a different target: an explicit intent to
        // VoiceSearchActivity, with no action.
        Intent intent = new Intent();
        intent.setClass(SearchBox.getAppContext(), VoiceSearchActivity.class);
        // VoiceSearchActivity.onResults copies this actor into the intent it sends back, or -1 if
        // it is missing.
        intent.putExtra("extra_key_actor", actor);
        // Put even when null, unlike in the other builders.
        intent.putExtra("extra_key_search_csrc", searchCsrc);
        return intent;
    }
}
