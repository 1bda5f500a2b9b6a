package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel's search-type switches, kept in the "search_type" preferences: whether to ask before
 * using the network, whether a restart is pending, and which launcher shortcuts to create.
 */
public final class SearchTypeProvider {
    private static SearchTypeProvider instance;
    private final SharedPreferences prefs;

    private SearchTypeProvider(Context context) {
        this.prefs = context.getSharedPreferences("search_type", Context.MODE_PRIVATE);
    }

    public static synchronized SearchTypeProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SearchTypeProvider(context.getApplicationContext());
        }
        return instance;
    }

    public boolean shouldShowDataFlowDialog() {
        return this.prefs.getBoolean("show_data_flow_dialog", false);
    }

    public boolean shouldRestart() {
        return this.prefs.getBoolean("restart_pending", false);
    }

    public boolean needCreateShortcut() {
        return this.prefs.getBoolean("create_shortcut", true);
    }

    public boolean shouldCreateBarcodeShortcut() {
        return this.prefs.getBoolean("create_barcode_shortcut", true);
    }
}
