/*
 * One callback per Activity lifecycle step, plus onActivityNewIntent for a new intent reaching the
 * running screen; each call receives that activity instance.
 */
package com.baidu.browser.plugin.videoplayer.listener;

import android.app.Activity;

/**
 * The player screen's lifecycle, as BdVideoPlayerActivity reports it.
 */
public interface PlayerEventListener {

    void onActivityCreated(Activity activity);

    void onActivityNewIntent(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityRestarted(Activity activity);

    void onActivityDestroyed(Activity activity);
}
