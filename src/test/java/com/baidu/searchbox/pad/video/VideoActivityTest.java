/*
 * Runs the pad's video flow end to end against a stub server. The home screen in MainActivity
 * opens VideoActivity, which loads a page, finds its video, starts BdVideoPlayerActivity and
 * finishes; ShadowMediaPlayer then plays the clip. setUp starts the server, points ConfigStore at
 * it, keeps the newest ShadowMediaPlayer in a field and gives the active network a type name. Each
 * clip must be registered with ShadowMediaPlayer, by its exact URL, before a player opens it.
 * tearDown marks TaskScheduler ready again, clears the property and stops the server.
 */
package com.baidu.searchbox.pad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.plugin.videoplayer.VideoPlayerManager;
import com.baidu.browser.plugin.videoplayer.apps.BdVideoPlayerActivity;
import com.baidu.browser.plugin.videoplayer.apps.ControlView;
import com.baidu.browser.plugin.videoplayer.apps.PlayerView;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.pad.MainActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private StubServer server;
    /**
     * The shadow of the most recently created MediaPlayer. The create listener overwrites it, so
     * after a new player screen starts, assertions read the new player.
     */
    private ShadowMediaPlayer media;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
        // A device names its network's type; Robolectric's default network has no name.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Writes the name straight into the private field of the default active NetworkInfo, since
        // the code relies on that object being non-null.
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }

    @After
    public void tearDown() {
        // Puts TaskScheduler back into its ready state so a state left behind by one test doesn't
        // carry into the next.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Same polling helper as in the home tests: up to 250 rounds of 20 ms, each running the main
     * looper's queued tasks first.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Starts the app and waits for the home's videos. */
    private static MainActivity home() throws Exception {
        // Started with the launcher's MAIN intent; setup runs create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // An overlay view appears only once a video row exists, so its presence means the home
        // content has loaded.
        assertTrue(waitFor(() -> main.findViewById(R.id.imageview_overlay) != null));
        return main;
    }

    private String clip(String id) {
        // This URL is also the key under which clips are registered with ShadowMediaPlayer, so it
        // must match the player's data source exactly. For example, clip("1-1") gives base +
        // "/apad/video/clip.wav?id=1-1".
        return server.getBaseUrl() + "/apad/video/clip.wav?id=" + id;
    }

    /** Opens the page in VideoActivity and waits for it to start the player screen. */
    private static Intent sniffAndPlay(Intent open) throws Exception {
        Activity video = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        // VideoActivity finishes itself once it has handed off to the player, so its next started
        // activity is the player intent.
        assertTrue(waitFor(() -> video.isFinishing()));
        return shadowOf(video).getNextStartedActivity();
    }

    private ActivityController<BdVideoPlayerActivity> player(Intent started) throws Exception {
        assertEquals(BdVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<BdVideoPlayerActivity> player = Robolectric.buildActivity(BdVideoPlayerActivity.class, started).setup();
        return player;
    }

    /** A horizontal drag; its first move locks the gesture onto seeking, the others seek. */
    private static void drag(View view, float fromX, float toX, int moves) {
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp, and every move goes to the same toX. The first move
        // therefore carries the whole distance from the down point, and any later move repeats
        // that position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 0; i < moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aHomeVideoPlaysItsPagesVideoAndResumesWhereItWasLeft() throws Exception {
        // A 120000 ms clip, shown as 02:00, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip("1-1")), new ShadowMediaPlayer.MediaInfo(120000, 0));
        MainActivity main = home();
        main.findViewById(R.id.imageview_overlay).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BdVideoPlayerActivity> first = player(sniffAndPlay(open));
        assertTrue(waitFor(() -> media.getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(DataSource.toDataSource(clip("1-1")), media.getDataSource());
        PlayerView view = first.get().getController().getContentView();
        // Child indexes of the control view as used here: 0 is the play button, 2 the time label
        // and 3 the error view.
        TextView time = (TextView) view.getControlView().getChildAt(2);
        // The time moves while the video plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        // 3200 ms of looper time shows as 00:03, because the seconds are truncated.
        assertEquals("00:03 / 02:00", time.getText().toString());
        // The play button pauses; a drag of 200 px to the right seeks 30 s on, and shows that time.
        view.getControlView().getChildAt(0).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        // The expected position is the paused position plus 30 s. For example, 3200 + 30000 =
        // 33200, which shows as 00:33.
        int left = media.getCurrentPositionRaw() + 30000;
        drag(view, 100, 300, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, media.getCurrentPositionRaw());
        assertEquals("00:33 / 02:00", time.getText().toString());
        // A drag that locks only on its last move seeks nothing, and the time stays.
        drag(view, 100, 300, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, media.getCurrentPositionRaw());
        assertEquals("00:33 / 02:00", time.getText().toString());
        // The first player screen is fully torn down so that the next open starts a fresh player.
        first.pause().stop().destroy();

        // The same video again starts where it was left, and plays.
        main.findViewById(R.id.imageview_overlay).performClick();
        ActivityController<BdVideoPlayerActivity> again = player(sniffAndPlay(shadowOf(main).getNextStartedActivity()));
        assertTrue(waitFor(() -> media.getState() == ShadowMediaPlayer.State.STARTED));
        // It plays on from there, so the clock may have moved it a frame or two.
        int resumed = media.getCurrentPositionRaw();
        // A window of 1000 ms allows for the clip playing on after it resumed at the left
        // position.
        assertTrue("resumed at " + resumed, resumed >= left && resumed < left + 1000);
        // At its end the button offers to play it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        TextView button = (TextView) again.get().getController().getContentView().getControlView().getChildAt(0);
        assertEquals(again.get().getString(R.string.video_play), button.getText().toString());
        again.pause().stop().destroy();
    }

    /**
     * Opens VideoActivity straight on a page URL, skipping the home screen.
     */
    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("extraVideoShowWebUrl", url);
    }

    @Test
    public void aPageWithoutVideoAndAVideoThatCannotOpenAreTold() throws Exception {
        // The hot-words page holds no video, so the sniff fails and the message is shown.
        ActivityController<VideoActivity> none = Robolectric.buildActivity(VideoActivity.class,
                page("http://m.portal.example/apad/word/hot")).setup();
        TextView message = (TextView) none.get().findViewById(R.id.video_message);
        String told = none.get().getString(R.string.video_sniff_failed);
        assertTrue(waitFor(() -> told.contentEquals(message.getText())));
        // A failed sniff starts no player screen.
        assertNull(shadowOf(none.get()).getNextStartedActivity());
        none.destroy();

        // With an exception registered, setting this clip as the data source throws, so the player
        // can't open it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip("1-3")), new IOException("unreadable"));
        ActivityController<BdVideoPlayerActivity> player = player(sniffAndPlay(page("http://m.portal.example/apad/video/play?id=1-3")));
        View error = player.get().getController().getContentView().getControlView().getChildAt(3);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertFalse(player.get().getController().getPlayerHolder().getPlayer().isPlaying());
        // Another video on the same screen plays without the last one's error.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip("1-1")), new ShadowMediaPlayer.MediaInfo(120000, 0));
        // newIntent hands the second page's player intent to the same screen instance, which must
        // clear the previous error.
        player.newIntent(sniffAndPlay(page("http://m.portal.example/apad/video/play?id=1-1")));
        assertTrue(waitFor(() -> media.getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(player.get().getController().getContentView().getControlView().getChildAt(0).isEnabled());
        // The core is the process's one player: it goes with its screen.
        player.pause().stop().destroy();

        // A video that fails while it plays is told too, and its button reads Play.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(120000, 0);
        // The error is scheduled at 1000 ms into playback; idling 2 s after the start passes that
        // point.
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip("1-4")), failing);
        ActivityController<BdVideoPlayerActivity> failed = player(sniffAndPlay(page("http://m.portal.example/apad/video/play?id=1-4")));
        assertTrue(waitFor(() -> media.getState() == ShadowMediaPlayer.State.STARTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ControlView controls = failed.get().getController().getContentView().getControlView();
        assertEquals(View.VISIBLE, controls.getChildAt(3).getVisibility());
        assertEquals(failed.get().getString(R.string.video_play), ((TextView) controls.getChildAt(0)).getText().toString());
        failed.pause().stop().destroy();
    }

    @Test
    public void aHomeVideoOfEpisodesListsThemAndPlaysThePickedOne() throws Exception {
        MainActivity main = home();
        // The first row's second video has episodes.
        ((ViewGroup) main.findViewById(R.id.listview_container)).getChildAt(1).findViewById(R.id.imageview_overlay).performClick();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) video.findViewById(R.id.video_episodes);
        // The list is filled asynchronously and holds three episodes for this video.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("City Lights 2", ((TextView) row.findViewById(R.id.video_episode_item_text)).getText().toString());
        // Position 1 is the second episode, so the requested URL must carry ep=2.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(video).getNextStartedActivity();
        assertEquals(BdVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip("1-2&ep=2"), VideoPlayerManager.getInstance().getPlayRequest().url);
        // The pick is counted (013304) and sent to the stats server.
        assertTrue(waitFor(() -> {
            // The list is locked because server threads append to it while this lambda reads it.
            synchronized (server.requests) {
                for (StubServer.Request request : server.requests) {
                    // Matches a request to the stats path whose UTF-8 body contains the code.
                    if (request.path.equals("/searchbox/stats") && new String(request.body, "UTF-8").contains("013304")) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }
}
