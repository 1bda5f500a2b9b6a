/*
 * Static helpers that make daemon threads and show or hide the soft keyboard for a view.
 */
package com.baidu.barcode.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Threads and the soft keyboard. */
public final class Utility {
    private Utility() {
    }

    public static Thread newThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        // A daemon thread that is still running does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }

    public static void showInputMethod(Context context, View view) {
        // Focus comes first, since the keyboard is shown only for a view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service may be unavailable, and then nothing is shown or hidden.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
