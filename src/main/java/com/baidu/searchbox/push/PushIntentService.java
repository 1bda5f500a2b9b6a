package com.baidu.searchbox.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Works on the pushed messages kept on the device. With ACTION_CACHE_CLEAR it drops the cached
 * copy of the message named by the "msg_id" extra, once that message has been opened.
 */
public class PushIntentService extends IntentService {
    public static final String ACTION_CACHE_CLEAR = "com.baidu.searchbox.pad.action.common.PUSH_CACHE_CLEAR";

    /** The cached messages: message id to message text. */
    static final String PREFS_CACHE = "push_msg_cache";

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may hand over a null intent when restarted. Other actions are ignored.
        if (intent != null && ACTION_CACHE_CLEAR.equals(intent.getAction())) {
            String msgId = intent.getStringExtra("msg_id");
            if (msgId != null) {
                // Removing an id that is not cached changes nothing.
                getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit().remove(msgId).apply();
            }
        }
    }
}
