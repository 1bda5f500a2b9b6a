/*
 * Runs a voice search from MainActivity's voice button through VoiceSearchActivity and
 * Robolectric's shadow SpeechRecognizer. setUp starts a local server, points ConfigStore at it and
 * brings up MainActivity from a launcher intent. Tests open the voice screen from the intent the
 * button started, fire recognizer callbacks and idle the main looper after each one so the screen
 * updates. A successful result finishes the voice screen and starts MainActivity with the phrases,
 * which newIntent delivers back to load the search; errors keep the screen up and offer a retry.
 */
package com.baidu.searchbox.pad.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.pad.MainActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.VoiceSearchActivity;
import com.baidu.searchbox.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Voice search from the home screen's voice button, over the platform's recognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
    }

    @After
    public void tearDown() {
        // TaskScheduler is reached statically, so its ready state outlives the test and is set
        // back to true here.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home voice button and opens the screen it asks for, listening. */
    private VoiceSearchActivity openVoiceSearch() {
        // The click only queues an intent; the voice activity is then built from that intent by
        // hand.
        main.get().findViewById(R.id.float_voice_search).performClick();
        Intent started = nextStarted(VoiceSearchActivity.class.getName());
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, started).setup().get();
        idle();
        return voice;
    }

    /** The next activity started of the class, passing over others (e.g. the start's update prompt). */
    private static Intent nextStarted(String className) {
        Intent intent;
        // Each call takes the next queued intent off the application shadow, so intents of other
        // classes are dropped for good; the result is null when none matches.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Always the most recently created recognizer, so after a retry it addresses the new
        // session.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle results(String... phrases) {
        Bundle bundle = new Bundle();
        // Phrases go in order under RESULTS_RECOGNITION, the platform key for recognition results.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(phrases)));
        return bundle;
    }

    @Test
    public void spokenPhraseBecomesASearchInTheBrowser() throws Exception {
        VoiceSearchActivity voice = openVoiceSearch();
        Button speak = (Button) voice.findViewById(R.id.voice_speak);
        ImageView mic = (ImageView) voice.findViewById(R.id.voice_mic);
        // The speak button stays disabled until the recognizer reports it is ready for speech.
        assertTrue(!speak.isEnabled());

        recognizer().triggerOnReadyForSpeech(new Bundle());
        idle();
        assertTrue(speak.isEnabled());
        // A loud input (level 50) shows the middle mic image while the user speaks.
        recognizer().triggerOnRmsChanged(4f);
        // The mic image may update after a delay, so the test polls up to 100 times, 20ms apart,
        // until it shows mic_4.
        for (int i = 0; i < 100 && shadowOf(mic.getDrawable()).getCreatedFromResId() != R.drawable.mic_4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(R.drawable.mic_4, shadowOf(mic.getDrawable()).getCreatedFromResId());

        // After the tap and the end of speech, the hint switches to the recognizing text.
        speak.performClick();
        recognizer().triggerOnEndOfSpeech();
        idle();
        assertEquals(voice.getString(R.string.voice_recognizing), ((TextView) voice.findViewById(R.id.voice_hint)).getText().toString());
        // With two results, the voice screen finishes and hands both phrases to MainActivity in
        // order.
        recognizer().triggerOnResults(results("red apple", "red apples"));
        idle();
        assertTrue(voice.isFinishing());

        Intent search = nextStarted(MainActivity.class.getName());
        assertEquals("com.baidu.searchbox.pad.action.VOICE_SEARCH", search.getAction());
        assertArrayEquals(new String[] {"red apple", "red apples"}, search.getStringArrayExtra("extra_key_suggestions"));
        // Delivering the intent makes the browser load a search for the first phrase on the local
        // server, with its space encoded as a plus.
        main.newIntent(search);
        idle();
        BdFrameView frame = findFrame(main.get().getWindow().getDecorView());
        assertEquals(server.getBaseUrl() + "/s?word=red+apple&sa=api_websearch_txt",
                shadowOf(frame.getCurrentWindow().getExploreView().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void networkErrorAndNoMatchOfferAnotherTry() {
        VoiceSearchActivity voice = openVoiceSearch();
        Button speak = (Button) voice.findViewById(R.id.voice_speak);
        TextView hint = (TextView) voice.findViewById(R.id.voice_hint);

        recognizer().triggerOnReadyForSpeech(new Bundle());
        // A network error shows the network hint and turns the speak button into an enabled retry.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();
        assertEquals(voice.getString(R.string.voice_error_network), hint.getText().toString());
        assertEquals(voice.getString(R.string.voice_retry), speak.getText().toString());
        assertTrue(speak.isEnabled());

        // Trying again listens on a new session; a phrase it cannot match stays on the screen.
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Retrying creates a new recognizer rather than reusing the first one.
        speak.performClick();
        idle();
        assertNotSame(first, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A no-match error shows its hint, keeps the screen open and starts nothing.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        idle();
        assertEquals(voice.getString(R.string.voice_error_no_match), hint.getText().toString());
        assertTrue(!voice.isFinishing());
        assertNull(nextStarted(MainActivity.class.getName()));
    }

    /**
     * Depth-first search over the view tree, returning the first BdFrameView in child order, or
     * null if there is none.
     */
    private static BdFrameView findFrame(View view) {
        if (view instanceof BdFrameView) {
            return (BdFrameView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BdFrameView found = findFrame(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
