package com.baidu.searchbox.suggest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.database.ActionSuggestion;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.pad.IntentFactory;
import com.baidu.searchbox.pad.thread.ThreadPools;
import com.baidu.searchbox.util.AppUtils;

/** Helpers of the search box's suggestions. */
public final class SuggestionUtils {
    /** When the user began typing the current query, in milliseconds; the search duration's start. */
    public static long searchStartTime = System.currentTimeMillis();

    private SuggestionUtils() {
    }

    /** Records a search of the text in the history, in the background; nothing for a blank text or in private mode. */
    public static void addToHistory(final String text, Context context) {
        // Blank means null, empty or only whitespace.
        if (text == null || TextUtils.getTrimmedLength(text) == 0 || PrivateModeStore.isPrivateMode(context)) {
            return;
        }
        // The history write never runs on the calling thread.
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HistoryControl.getInstance().addHistory(text);
            }
        });
    }

    /**
     * Opens what a local search result names (its intent); any other suggestion's text is searched
     * with this app, as the actor, and recorded in the history.
     */
    public static void launchSuggestion(Context context, SuggestionItem item, int actor) {
        // Action suggestions act themselves; they are neither searched nor recorded in the
        // history.
        if (item instanceof ActionSuggestion) {
            ((ActionSuggestion) item).perform(context);
            return;
        }
        // An empty text searches nothing and records nothing.
        if (TextUtils.isEmpty(item.getText())) {
            return;
        }
        addToHistory(item.getText(), context);
        Intent intent = IntentFactory.createSearchIntent(actor, item.getText(), null);
        // Pinned to this app's package so no other app can take the search intent.
        intent.setPackage(context.getPackageName());
        AppUtils.startActivitySafely(context, intent);
    }
}
