package com.baidu.searchbox.bookmark;

import android.app.Activity;
import android.content.Intent;

import com.baidu.searchbox.pad.IntentFactory;

/**
 * Opens a picked bookmark or history page in the app's browser (the main screen routes the VIEW
 * action to the browser panel) and closes the bookmark screen.
 */
class BookmarkHistoryListener implements BookmarkMainView.Listener {
    /** The actor of pages opened from within the app. */
    private static final int ACTOR_IN_APP = 3;

    private final Activity activity;

    BookmarkHistoryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenUrl(String url) {
        Intent intent = IntentFactory.createViewIntent(ACTOR_IN_APP, url, null);
        // An explicit class sends the intent to this app's main screen and not to another VIEW
        // handler.
        intent.setClassName(activity, "com.baidu.searchbox.pad.MainActivity");
        // The main screen below is brought back (onNewIntent) rather than started again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Closing the bookmark screen leaves the main screen showing the page.
        activity.finish();
    }
}
