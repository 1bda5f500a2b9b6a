/*
 * Checks that a preset app, marked by setting FLAG_SYSTEM on the application info, has
 * PresetPackageCheckTask queue its full package through the DownloadManager on the first run. A
 * second run adds nothing while that request is still pending, and a third run queues it again
 * once the shadowed request is marked failed. Robolectric's ShadowDownloadManager counts the
 * requests.
 */
package com.baidu.searchbox.pad.business.appinit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import com.baidu.searchbox.SearchBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PresetPackageCheckTaskTest {

    @Test
    public void aPresetAppQueuesItsFullPackageAgainOnlyAfterTheDownloadFailed() {
        Context context = SearchBox.getAppContext();
        // The flag is OR-ed into the application's shared ApplicationInfo, so the task sees the
        // app as a system install when it checks.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        Runnable check = new PresetPackageCheckTask(null);
        check.run();
        assertEquals(1, downloads.getRequestCount());
        // Still queued: nothing more.
        check.run();
        assertEquals(1, downloads.getRequestCount());
        // Failed: queued again.
        Cursor queued = manager.query(new DownloadManager.Query());
        // The manager holds one request at this point, so the first row of an unfiltered query is
        // the one to fail.
        queued.moveToFirst();
        // The id column links the cursor row to its shadowed request, whose status is then set to
        // failed for the next run to see.
        shadowOf(downloads.getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))))
                .setStatus(DownloadManager.STATUS_FAILED);
        check.run();
        assertEquals(2, downloads.getRequestCount());
    }
}
