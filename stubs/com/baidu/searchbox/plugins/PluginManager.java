/*
 * Stand-in for the plugin framework that installs the maker's web kernel and other plugins. No
 * plugin can be installed here, so starting the framework does nothing.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;

public final class PluginManager {
    private PluginManager() {
    }

    public static void init(Context context) {
    }
}
