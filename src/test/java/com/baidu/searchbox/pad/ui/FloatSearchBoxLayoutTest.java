/*
 * Drives FloatSearchBoxLayout, inflated from float_searchbox into a bare activity, through voice
 * suggestions, mode selection and its voice button. With two or more candidates, the suggestion
 * line shows the first while the input stays empty. Tapping that line opens a popup list, and
 * picking a row writes that candidate into the input; tapping the input instead pulls the first
 * candidate in for editing. The mode test calls updateMode after each change of input, editable
 * flag or preference before reading the mode.
 */
package com.baidu.searchbox.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.VoiceSearchActivity;
import com.baidu.searchbox.ui.SearchBoxStateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatSearchBoxLayoutTest {
    private Activity activity;
    private FloatSearchBoxLayout box;
    private EditText input;
    private TextView suggestion;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.float_searchbox);
        box = (FloatSearchBoxLayout) activity.findViewById(R.id.float_MainRoot);
        input = (EditText) box.findViewById(R.id.SearchTextInput);
        suggestion = (TextView) box.findViewById(R.id.searchbox_voice_suggestion);
        // Runs the work the inflated layout posted to the main looper before any test touches the
        // box.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceSuggestionsShowPickAndRestore() {
        box.showSuggestions(new String[] {"weather today", "whether today"});
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        assertEquals("weather today", suggestion.getText().toString());
        assertEquals("", input.getText().toString());

        // The shown state carries over to another box.
        SearchBoxStateInfo copy = new SearchBoxStateInfo(activity);
        copy.copyFrom(box.getStateInfo());
        assertEquals(2, copy.getSuggestions().length);

        suggestion.performClick();
        assertTrue(box.mPopupWindow.isShowing());
        ListView list = (ListView) box.mPopupWindow.getContentView();
        // Item position 1 picks the second candidate; the popup closes and the suggestion line is
        // hidden once the choice reaches the input.
        list.performItemClick(null, 1, 1);
        assertFalse(box.mPopupWindow.isShowing());
        assertEquals(View.GONE, suggestion.getVisibility());
        assertEquals("whether today", box.getInputText());

        // A single candidate is no suggestion.
        box.showSuggestions(new String[] {"only"});
        assertEquals(View.GONE, suggestion.getVisibility());
    }

    @Test
    public void tapOnInputBringsSuggestionBackForEditing() {
        box.showSuggestions(new String[] {"one", "two"});
        long now = SystemClock.uptimeMillis();
        // A down followed by an up on the input counts as a tap: the suggestion line hides and the
        // input fills with the first candidate, "one".
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, suggestion.getVisibility());
        assertEquals("one", input.getText().toString());
    }

    @Test
    public void modeFollowsInput() {
        TextView button = (TextView) box.findViewById(R.id.float_btn_search);
        // With the box not editable, a host-like input selects SEARCH_VISIT, and the button shows
        // the search_visit label.
        box.setEditable(false);
        box.setInputText("www.example.com");
        box.updateMode();
        assertEquals(FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_VISIT, box.getMode());
        assertEquals(activity.getString(R.string.search_visit), button.getText().toString());
        box.setInputText("tablet news");
        box.updateMode();
        assertEquals(FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_GO, box.getMode());
        // The about address is padded and upper-cased. It stays SEARCH_GO until the
        // development_settings preference is set, and with it true the same text yields
        // ABOUT_SETTINGS, so the match ignores surrounding spaces and case.
        box.setInputText(" ABOUT://settings ");
        box.updateMode();
        assertEquals(FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_GO, box.getMode());
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("development_settings", true).commit();
        box.updateMode();
        assertEquals(FloatSearchBoxLayout.FloatSearchboxMode.ABOUT_SETTINGS, box.getMode());
        // Editable takes precedence over the input text: the same about address now gives
        // SEARCH_APP.
        box.setEditable(true);
        box.updateMode();
        assertEquals(FloatSearchBoxLayout.FloatSearchboxMode.SEARCH_APP, box.getMode());
    }

    @Test
    public void voiceButtonStartsVoiceSearch() {
        // Robolectric records the started intent instead of launching it, so the test reads the
        // component class from the activity's shadow.
        box.findViewById(R.id.float_voice_search).performClick();
        assertEquals(VoiceSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
