/*
 * Checks that a sticky video-continue broadcast sent while the downloads screen is up starts the
 * video-continue screen. It also checks that the screen's open button starts the downloaded video
 * category list and finishes the screen. The started intent is read from the application's shadow
 * and then used to build the second activity.
 */
package com.baidu.searchbox.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoContinueReceiverTest {
    /**
     * Sent restricted to the app's own package, so only the app's receivers can get it.
     */
    private static final String ACTION = "com.baidu.searchbox.download.VIDEO_CONTINUE";

    @Test
    public void theDownloadsScreenOpensTheVideoContinueScreenForTheStickyBroadcast() {
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        downloads.sendStickyBroadcast(new Intent(ACTION).setPackage(downloads.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(downloads.getApplication()).getNextStartedActivity();
        assertEquals(VideoContinueActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the intent that was started, so the screen gets the same action and extras it
        // would get in the app.
        VideoContinueActivity screen = Robolectric.buildActivity(VideoContinueActivity.class, opened).setup().get();
        screen.findViewById(R.id.video_continue_open).performClick();
        Intent videos = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadedCategorySecActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(DownloadTaskManager.CATEGORY_VIDEO, videos.getLongExtra("category_type", -1));
        // Clicking open must also finish the screen, not only start the category list.
        assertEquals(true, screen.isFinishing());
    }
}
