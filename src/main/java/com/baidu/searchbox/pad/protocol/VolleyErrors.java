/*
 * Turns a volley error into a readable message. It checks timeout first, then no connection, then
 * a server error that carries a response. Anything else falls back to the error's own message.
 */
package com.baidu.searchbox.pad.protocol;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.searchbox.pad.R;

/** Says in words what went wrong with a volley request, for the log. */
public final class VolleyErrors {
    private VolleyErrors() {
    }

    public static String getErrorMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getString(R.string.volley_error_timeout);
        }
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.volley_error_no_connection);
        }
        // A ServerError with no networkResponse has no status code to show, so it falls through to
        // the generic message.
        if (error instanceof ServerError && error.networkResponse != null) {
            return context.getString(R.string.volley_error_server, error.networkResponse.statusCode);
        }
        // String.valueOf turns a null message into the text "null" instead of returning null.
        return String.valueOf(error.getMessage());
    }
}
