/*
 * Drives a CyberPlayerCore against Robolectric's ShadowMediaPlayer, which is registered to serve a
 * 5000 ms clip with no preparation delay for one URL. The listeners record each callback in
 * arrival order. The prepared listener starts playback. The test then injects an error through the
 * shadow and checks that completion follows the error and that playback stops.
 */
package com.baidu.cyberplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CyberPlayerCoreTest {
    /**
     * Set by the create listener when the core builds its player, so the test can read and drive
     * that player's shadow; if several players were created, the last one is kept.
     */
    private ShadowMediaPlayer media;

    /** An error that the listener leaves unhandled ends the play: completion follows it. */
    @Test
    public void theNativePlayersEventsReachTheListenersAndAnUnhandledErrorCompletesThePlay() throws Exception {
        // Registered before the core is constructed; otherwise the player is created unobserved
        // and media stays null.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
        String url = "http://127.0.0.1/films/trail.mp4";
        // Media info must be added before the core sets this data source. The shadow looks it up
        // there: 5000 ms of duration and 0 ms of preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        CyberPlayerCore core = new CyberPlayerCore(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<String>();
        core.setPreparedListener(player -> {
            events.add("prepared");
            player.start();
        });
        core.setCompletionListener(player -> events.add("completed"));
        core.setErrorListener((player, what, extra) -> {
            events.add("error " + what + " " + extra);
            return false;
        });
        ContentValues values = new ContentValues();
        values.put("path", url);
        core.setDataSource(values);
        // Alternates draining the main looper and sleeping, for at most 100 rounds of 20 ms (about
        // 2 s), until the first event arrives.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertTrue(core.isPlaying());

        // The error listener returns false, so the core goes on to report completion. The expected
        // order therefore ends with "completed" after "error 100 7".
        media.invokeErrorListener(100, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "error 100 7", "completed"), events);
        assertFalse(core.isPlaying());
        core.release();
    }
}
