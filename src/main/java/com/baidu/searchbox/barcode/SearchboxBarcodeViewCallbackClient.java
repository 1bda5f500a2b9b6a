package com.baidu.searchbox.barcode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.barcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.pad.IntentFactory;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;

/**
 * The app's side of the scanner's clicks: a result's action opens its link in the app's browser,
 * or searches its text, through the main screen's intents; the scanner then closes.
 */
public class SearchboxBarcodeViewCallbackClient extends BarcodeViewCallbackClient {
    /** No particular source of the request (the main screen reads a missing actor as -1 too). */
    private static final int ACTOR_NONE = -1;

    private Activity activity;

    public SearchboxBarcodeViewCallbackClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResultActionClick(View actionButton, Result result, ParsedResult parsed) {
        // After release the click is not handled here; returning false leaves it to the scanner.
        if (activity == null) {
            return false;
        }
        Intent intent;
        if (parsed.getType() == ParsedResultType.URI) {
            // The cast holds because the type was checked as URI; every other type is searched by
            // its display text.
            intent = IntentFactory.createViewIntent(ACTOR_NONE, ((URIParsedResult) parsed).getURI(), null);
        } else {
            intent = IntentFactory.createSearchIntent(ACTOR_NONE, parsed.getDisplayResult(), null);
        }
        // Limits the intent to this app, so its own main screen answers rather than another
        // browser.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        // The scanner closes once the intent has been started.
        activity.finish();
        return true;
    }

    /** Drops the activity; later clicks are left to the scanner. */
    public void release() {
        activity = null;
    }
}
