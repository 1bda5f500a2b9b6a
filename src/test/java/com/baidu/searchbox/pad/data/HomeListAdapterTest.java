/*
 * Runs HomeListAdapter on video pages from a StubServer that serves the "stubs" directory. For
 * each test the server's base URL goes into the ConfigStore.SERVER_PROPERTY system property, and
 * it is cleared afterwards. load sends a HomeVideoRequest and runs the main looper until the
 * callback delivers the page. The tests then feed pages into the adapter, build row views in a
 * laid-out parent, and check covers, row counts, cell visibility and the intent that a click
 * starts.
 */
package com.baidu.searchbox.pad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.protocol.request.HomeVideoCallback;
import com.baidu.searchbox.pad.protocol.request.HomeVideoRequest;
import com.baidu.searchbox.pad.protocol.request.HomeVideoResponse;
import com.baidu.searchbox.pad.video.VideoActivity;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        // tearDown clears this property before stopping the server, so the next test starts
        // without it.
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Asks for the given page of type 1 videos; errors are ignored, so if no answer comes, results
     * stays empty and get(0) throws after about 5 s.
     */
    private static HomeVideoData load(int page) throws Exception {
        final List<HomeVideoResponse> results = new ArrayList<HomeVideoResponse>();
        new HomeVideoRequest(new HomeVideoCallback() {
            @Override
            public void onSuccess(HomeVideoResponse result) {
                results.add(result);
            }

            @Override
            public void onError(HttpError error) {
            }
        }, 1, page, false).load();
        // Each pass runs due main-looper work, where the callback is delivered, then sleeps 20 ms
        // to give the request time to finish.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.get(0).data;
    }

    @Test
    public void eachVideoShowsItsCoverFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeListAdapter adapter = new HomeListAdapter(activity);
        // The landscape column count gives the rows of four that the second test checks.
        adapter.setColumn(HomeListAdapter.COLUMN_COUNT_LANDSCAPE);
        adapter.addData(load(1), 1, true);
        // showData(true) must come before getView; the second test shows getCount stays 0 until it
        // is called.
        adapter.showData(true);
        FrameLayout parent = new FrameLayout(activity);
        parent.layout(0, 0, 1000, 800);
        // Position 0 is the header row, so position 1 is the first row of videos.
        ViewGroup cells = (ViewGroup) adapter.getView(1, null, parent).findViewById(R.id.listview_container);
        for (int i = 0; i < cells.getChildCount(); i++) {
            ImageView cover = (ImageView) cells.getChildAt(i).findViewById(R.id.imageview_video);
            // The served covers are 16 by 9; the default image shows until one has come.
            for (int t = 0; t < 250 && coverWidth(cover) != 16; t++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(16, coverWidth(cover));
        }
    }

    /**
     * Returns 0 while the drawable is not a BitmapDrawable, including when none is set, so the
     * caller keeps waiting.
     */
    private static int coverWidth(ImageView cover) {
        return cover.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void pagesFillRowsAndAVideoClickPlaysIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeListAdapter adapter = new HomeListAdapter(activity);
        adapter.setColumn(HomeListAdapter.COLUMN_COUNT_LANDSCAPE);
        HomeVideoData first = load(1);
        adapter.addData(first, 1, true);
        // addData alone leaves the adapter empty until showData is called.
        assertEquals(0, adapter.getCount());
        adapter.showData(true);
        adapter.addData(load(2), 1, false);
        // The header row, then rows of four: the second page is appended to the first.
        int videos = adapter.mData.size();
        assertTrue(videos > first.getVideos().size());
        // For example, 14 videos give (14 + 3) / 4 = 4 video rows plus the header, 5 in all; the +
        // 3 rounds a partial last row up.
        assertEquals((videos + 3) / 4 + 1, adapter.getCount());

        FrameLayout parent = new FrameLayout(activity);
        parent.layout(0, 0, 1000, 800);
        int lastRow = adapter.getCount() - 1;
        ViewGroup cells = (ViewGroup) adapter.getView(lastRow, null, parent).findViewById(R.id.listview_container);
        assertEquals(4, cells.getChildCount());
        // Videos in the last row: with 14 videos and lastRow 4, 14 - 3 * 4 = 2, so cells 0 and 1
        // are visible and cells 2 and 3 are INVISIBLE.
        int shown = videos - (lastRow - 1) * 4;
        for (int i = 0; i < 4; i++) {
            assertEquals(i < shown ? View.VISIBLE : View.INVISIBLE, cells.getChildAt(i).getVisibility());
        }

        // Header offset: the first cell of row r holds mData index (r - 1) * 4.
        HomeVideoData.VideoItem item = adapter.mData.get((lastRow - 1) * 4);
        assertEquals(item.title, ((TextView) cells.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        // Clicking the overlay of that cell must start VideoActivity and pass the item's play_url
        // as "extraVideoShowWebUrl".
        cells.getChildAt(0).findViewById(R.id.imageview_overlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(item.play_url, started.getStringExtra("extraVideoShowWebUrl"));

    }
}
