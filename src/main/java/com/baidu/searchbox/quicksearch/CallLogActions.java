package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What the rows of the recent calls list do: call or text the number, or open the caller.
 */
public final class CallLogActions {
    private CallLogActions() {
    }

    public static void call(Context context, String number) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission. fromParts
        // encodes the number, so characters such as # survive.
        ContactUtils.start(context, new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
    }

    public static void sendSms(Context context, String number) {
        ContactUtils.sendSms(context, number);
    }

    /** A number of no contact opens in the dialer. */
    public static void openNumber(Context context, String number) {
        ContactUtils.dial(context, number);
    }

    /** The caller's contact by its lookup uri; without one, the number. */
    public static void openContact(Context context, String uri, String number) {
        // A null or empty uri falls back to the dialer with the number.
        if (TextUtils.isEmpty(uri)) {
            openNumber(context, number);
        } else {
            ContactUtils.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }
}
