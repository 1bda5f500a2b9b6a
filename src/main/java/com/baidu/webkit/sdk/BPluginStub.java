/*
 * Supplies embedded and full-screen views for a plugin, given an int handle and a context.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.view.View;

public interface BPluginStub {
    public View getEmbeddedView(int npp, Context context);

    public View getFullScreenView(int npp, Context context);
}
