/*
 * Checks the settings activity's privacy rows and the path from the search box's menu to them.
 * setUp empties the history, turns private mode off and shows a fresh settings activity, so every
 * test starts from the same stored state. clickRow finds a preference by key in the list adapter
 * and taps it the way the list would. Each clearing test taps a row and confirms the latest alert
 * dialog. It then drains the main looper, and where the work runs on a named background thread it
 * joins that thread before reading the stores.
 */
package com.baidu.searchbox.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.searchbox.PrivacySettingsFragment;
import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.pad.PadController;
import com.baidu.searchbox.pad.R;
import com.baidu.webkit.sdk.BCookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the search box's menu, and its privacy settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Activity settings;

    @Before
    public void setUp() {
        // History and the private-mode flag are stored outside the activity, so both are reset
        // before each test.
        HistoryControl.getInstance().clearHistory();
        PrivateModeStore.setPrivateMode(RuntimeEnvironment.getApplication(), false);
        settings = Robolectric.buildActivity(SettingsCommonActivity.class).setup().get();
    }

    /** Clicks the privacy settings row of the key, as a tap on the list does. */
    private void clickRow(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Scans every adapter position and casts each item to a Preference, so an item of another
        // type would throw ClassCastException. The matching row is clicked with the adapter's own
        // item id.
        for (int p = 0; p < adapter.getCount(); p++) {
            if (key.equals(((android.preference.Preference) adapter.getItem(p)).getKey())) {
                list.performItemClick(adapter.getView(p, null, list), p, adapter.getItemId(p));
                return;
            }
        }
        // If no row has the key, the test fails with the key's name instead of silently clicking
        // nothing.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void searchMenuMoreSettingsOpensThePrivacySettings() {
        HistoryControl.getInstance().addHistory("news");
        // A bare activity hosts a ViewStub for pad_sug. The controller inflates the suggestion
        // view from that stub and posts its work through a handler on the main looper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.pad_sug);
        root.addView(stub);
        activity.setContentView(root);
        PadController pad = new PadController(activity, new Handler(Looper.getMainLooper()));
        pad.initSugView(stub);
        pad.openSearch(new Intent(Intent.ACTION_ASSIST));
        // Opening the search posts work to the main thread, and draining it makes the history list
        // with "news" appear.
        shadowOf(Looper.getMainLooper()).idle();

        // The history list's footer holds the menu button.
        ListView list = (ListView) activity.findViewById(R.id.search_suggestion_list);
        // The footer is the adapter's last position, so it is found at getCount() - 1.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.sug_menu).performClick();
        // The menu is a popup window, found as the latest one the shadow application recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.more_settings).performClick();
        assertFalse(menu.isShowing());

        // The click only records an intent, so the settings activity is built here from that
        // intent to check what it shows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsCommonActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SettingsCommonActivity.class, started).setup().get();
        // The content area holds the privacy fragment, and its list has an adapter once setup
        // completes.
        assertTrue(screen.getFragmentManager().findFragmentById(android.R.id.content) instanceof PrivacySettingsFragment);
        assertNotNull(((ListView) screen.findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheHistory() {
        HistoryControl.getInstance().addHistory("weather");
        clickRow(settings, "pref_key_clear_history");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog alone clears nothing: the history still holds its one entry. The query is
        // empty with a limit of 10.
        assertEquals(1, HistoryControl.getInstance().queryHistory("", 10).size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HistoryControl.getInstance().queryHistory("", 10).size());
    }

    @Test
    public void clearCookiesAsksThenClearsThemAndKeepsTheLogin() throws Exception {
        LoginInfo info = new LoginInfo();
        info.bduss = "bduss-2";
        // A login with a bduss is saved first, so the test can show that the cookie clear keeps
        // it.
        LoginInfoStore.getInstance(settings).saveLoginInfo(info);
        BCookieManager.getInstance().setCookie("http://site.example/", "sid=9");
        clickRow(settings, "pref_key_clear_cookie");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(BCookieManager.getInstance().getCookie("http://site.example/"));
        assertEquals(settings.getString(R.string.finish_clean_visit_cookies), ShadowToast.getTextOfLatestToast());
        // Waits up to five seconds for each live "maintain info" thread, so the login is back
        // before isLogin is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("maintain info".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        assertTrue(LoginManager.getInstance(settings).isLogin());
    }

    @Test
    public void privateModeSwitchStoresTheFlagTheSearchBoxReads() {
        clickRow(settings, "pref_key_private_mode");
        assertTrue(PrivateModeStore.isPrivateMode(settings));

        // A new settings screen shows the stored state; a second click turns it off.
        Activity again = Robolectric.buildActivity(SettingsCommonActivity.class).setup().get();
        ListView list = (ListView) again.findViewById(android.R.id.list);
        // Position 2 is the private-mode checkbox. A screen built anew shows the stored flag as
        // checked.
        assertTrue(((com.baidu.android.ext.widget.preference.CheckBoxPreference)
                list.getAdapter().getItem(2)).isChecked());
        clickRow(again, "pref_key_private_mode");
        // The flag is read through the first screen's context after clicking on the second, so
        // both screens share one stored value.
        assertFalse(PrivateModeStore.isPrivateMode(settings));
    }
}
