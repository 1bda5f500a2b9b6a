/*
 * Drives the downloads screens through Robolectric. Downloads are seeded into the shadow
 * DownloadManager, then the list screen, the finished-downloads page, the edit and delete flow,
 * the personal center entry on the home page and the picture grid are exercised by clicking their
 * views. The first test also sends a completion broadcast to a started DownloadPanel, which makes
 * one finished download "new". The screen shows that count in its tab label and clears it when the
 * activity is paused and stopped. The main looper is idled after broadcasts, screen setup and
 * deletions so that work posted to the main thread has run before the assertions.
 */
package com.baidu.searchbox.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Each test builds its own activities on the application Robolectric creates for that test, and
 * seeds it with its own downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /** Seeds a download as the system's DownloadManager holds it, in the given state. */
    private static long seed(Context context, String title, int status) {
        // Enqueues a request whose destination is a cache-dir file named after the title. It then
        // uses the request's shadow to set the status and a total size of 2048 bytes, and returns
        // the id the manager assigned. Example: seed(app, "song.mp3", STATUS_SUCCESSFUL) gives a
        // finished download whose destination is cacheDir/song.mp3.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://example.com/" + title));
        request.setTitle(title);
        request.setDestinationUri(Uri.fromFile(new File(context.getCacheDir(), title)));
        long id = manager.enqueue(request);
        shadowOf(request).setStatus(status);
        shadowOf(request).setTotalSize(2048);
        return id;
    }

    /**
     * Returns the file path of the PictureItem at a grid position. A padding cell gives null, as
     * the check at position 3 below expects.
     */
    private static String item(android.widget.GridView grid, int position) {
        return ((PictureItem) grid.getAdapter().getItem(position)).filePath;
    }

    /**
     * Builds the row fresh through getView with no recycled view and reads its title text, so the
     * result does not depend on which rows the ListView has laid out.
     */
    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.download_item_title)).getText().toString();
    }

    @Test
    public void listsFinishedDownloadAndDeletesItAfterConfirmation() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Only the song's id is kept, because only the song is announced as complete. The running
        // movie is still listed and counted as running.
        long songId = seed(app, "song.mp3", DownloadManager.STATUS_SUCCESSFUL);
        seed(app, "movie.mp4", DownloadManager.STATUS_RUNNING);
        // The main screen's panel hears the system tell of the finished song: one new download.
        DownloadPanel panel = new DownloadPanel(Robolectric.buildActivity(Activity.class).setup().get());
        // The panel is started before the broadcast so its receiver is in place, and released
        // after the looper has delivered the broadcast.
        panel.start();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, songId));
        shadowOf(Looper.getMainLooper()).idle();
        panel.release();

        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.download_list);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the row order. It finds the song's position: 0 if row 0 has the
        // song's title, otherwise 1.
        int song = "song.mp3".equals(rowTitle(list, 0)) ? 0 : 1;
        assertEquals("song.mp3", rowTitle(list, song));
        // One running download (the movie) and one new finished download (the song, from the
        // broadcast) give these two tab labels.
        assertEquals("Downloads (1 running)", ((TextView) activity.findViewById(R.id.download_tab_all)).getText().toString());
        assertEquals("Downloaded (1 new)", ((TextView) activity.findViewById(R.id.download_tab_completed)).getText().toString());

        // The finished page: the music kind holds the song and opens its own list.
        activity.findViewById(R.id.download_tab_completed).performClick();
        ListView kinds = (ListView) activity.findViewById(R.id.download_category_list);
        // Position 3 of the category list is the music kind. Clicking it must start an activity
        // whose category_type extra is 3.
        View music = kinds.getAdapter().getView(3, null, kinds);
        kinds.performItemClick(music, 3, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(3L, opened.getLongExtra("category_type", -1));
        // Switches back to the all tab so the shared list shows both downloads again before
        // editing.
        activity.findViewById(R.id.download_tab_all).performClick();

        // Edit, check the row, delete: cancelling the confirmation keeps the download.
        activity.findViewById(R.id.download_edit).performClick();
        // In edit mode, a click on the song's row with a null view checks that row, using the
        // adapter's own item id.
        list.performItemClick(null, song, list.getAdapter().getItemId(song));
        activity.findViewById(R.id.download_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog and deletes nothing, so both rows remain.
        dialog.findViewById(R.id.download_delete_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.download_delete).performClick();
        // The second delete click is followed through the dialog object captured earlier, so the
        // test expects the screen to show that same dialog again.
        dialog.findViewById(R.id.download_delete_confirm).performClick();
        // Lets the deletion's posted work run before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("movie.mp4", rowTitle(list, 0));
        // After the deletion, with only the running movie left, the edit control is expected to be
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.download_edit).getVisibility());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system manager itself must also hold just one request afterwards, not only the list.
        assertEquals(1, shadowOf(manager).getRequestCount());

        // Leaving the screen: the new finished downloads have been seen.
        controller.pause().stop();
        // The pause and stop just above must have reset the new-download count of the finished
        // list to 0.
        assertEquals(0, SearchBoxDownloadControl.getInstance(app).getCompletedNews().getNewCount());
    }

    @Test
    public void homePersonalCenterDownloadsEntryOpensTheScreen() throws Exception {
        // The home page loads its configuration from ConfigStore's server, so the property points
        // at the stub server. It is cleared in finally so later tests do not inherit it.
        StubServer server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            // The pad_home layout is given as a ViewStub inside a FrameLayout root, which is the
            // form initHomeView takes.
            ViewStub stub = new ViewStub(activity, R.layout.pad_home);
            root.addView(stub);
            activity.setContentView(root);
            PadController controller = new PadController(activity, new Handler(Looper.getMainLooper()));
            controller.initHomeView(stub);
            controller.loadHomePage(null);
            controller.isReady = true;
            activity.findViewById(R.id.tab_third).performClick();
            // Advances the main looper's clock by one second, running tasks posted with delays up
            // to that, so the personal center's views exist before the entry is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            activity.findViewById(R.id.personal_download_entry).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            System.clearProperty(ConfigStore.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void pictureGridGroupsByDayIntoWholeRowsAndDeletesCheckedPictures() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // One day in milliseconds, 86,400,000, used to place file times on whole days.
        long day = 24L * 3600 * 1000;
        String[] names = { "a.png", "b.jpg", "c.jpg" };
        // a.png and b.jpg fall on day 10, one second apart, and c.jpg on day 12. Newest day first
        // gives c at position 0 plus three padding cells, then b and a at 4 and 5 plus two padding
        // cells, which makes 8 cells.
        long[] times = { 10 * day + 1000, 10 * day + 2000, 12 * day };
        for (int i = 0; i < names.length; i++) {
            File file = new File(app.getCacheDir(), names[i]);
            java.nio.file.Files.write(file.toPath(), new byte[] { 1 });
            file.setLastModified(times[i]);
            seed(app, names[i], DownloadManager.STATUS_SUCCESSFUL);
        }
        // A finished non-picture download, which the grid must leave out.
        seed(app, "song.mp3", DownloadManager.STATUS_SUCCESSFUL);

        PictureCategoryActivity activity = Robolectric.buildActivity(PictureCategoryActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.picture_grid);
        // Newest day first, each day's group filled out to a row of 4.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("c.jpg", new File(item(grid, 0)).getName());
        assertEquals("b.jpg", new File(item(grid, 4)).getName());
        assertEquals(null, item(grid, 3));

        activity.findViewById(R.id.picture_edit).performClick();
        // Checks b.jpg at position 4. Once it is deleted, a.png moves up to 4, and the day-10
        // group is still padded to one row of four, so the count stays 8.
        grid.performItemClick(null, 4, 4);
        activity.findViewById(R.id.picture_delete).performClick();
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("a.png", new File(item(grid, 4)).getName());
    }
}
