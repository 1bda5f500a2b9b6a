/*
 * Stand-in for the push SDK's registration. No push service is reached here, so registering the
 * handler that push messages would be delivered to does nothing.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.os.Handler;

public final class PushRegistrar {
    private static final PushRegistrar INSTANCE = new PushRegistrar();

    private PushRegistrar() {
    }

    public static PushRegistrar getInstance(Context context) {
        return INSTANCE;
    }

    public void register(Handler handler) {
    }
}
