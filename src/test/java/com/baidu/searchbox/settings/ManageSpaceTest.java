/*
 * Exercises the space management activity. Each tap on a row toggles that row's check, and the
 * clear button is enabled only while at least one row is checked. Clearing the checked rows wipes
 * the matching data and closes the page. setUp builds and shows the activity and keeps its list
 * and clear button. tapRow imitates a tap by asking the adapter for a fresh view at the position
 * and clicking it through the list. The full-wipe row clears nothing until its dialog is
 * confirmed.
 */
package com.baidu.searchbox.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.searchbox.ManageSpaceActivity;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.pad.R;
import com.baidu.webkit.sdk.BCookieManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The space management page that the system's app settings open. */
@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {
    private ActivityController<ManageSpaceActivity> controller;
    private ManageSpaceActivity activity;
    private ListView list;
    private Button clear;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ManageSpaceActivity.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.space_manager_list);
        clear = (Button) activity.findViewById(R.id.space_manager_clear);
    }

    private void tapRow(int position) {
        // Passes a null convert view so the adapter builds a new row, and 0 as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void clearsTheCheckedEntriesAndKeepsTheAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginInfo info = new LoginInfo();
        info.bduss = "bduss-1";
        info.userName = "reader";
        LoginInfoStore.getInstance(app).saveLoginInfo(info);
        HistoryControl.getInstance().addHistory("weather");
        BCookieManager.getInstance().setCookie("http://site.example/", "sid=7");
        File cached = new File(activity.getCacheDir(), "page.html");
        cached.createNewFile();

        // With nothing checked the button starts disabled.
        assertFalse(clear.isEnabled());
        tapRow(1);
        tapRow(2);
        tapRow(3);
        // The second tap on row 3 unchecks it, so only rows 1 and 2 are cleared. The cached file
        // surviving below is the check that the uncheck took effect.
        tapRow(3);
        assertTrue(clear.isEnabled());
        clear.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(0, HistoryControl.getInstance().queryHistory("", 10).size());
        assertNull(BCookieManager.getInstance().getCookie("http://site.example/"));
        assertTrue(cached.exists());
        // The account is put back on the page's own thread once the cookies are gone; the thread
        // ends after the page closes.
        controller.pause().stop().destroy();
        // Waits up to five seconds for each live thread named "clear data", so the account restore
        // has finished before the login assertions run. If the thread has already ended it is not
        // listed and nothing is waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("clear data".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        assertTrue(LoginManager.getInstance(app).isLogin());
        assertEquals("reader", LoginInfoStore.getInstance(app).getLoginInfo().userName);
    }

    @Test
    public void allDataIsClearedOnlyAfterConfirmation() {
        // Row 4 alone is checked; pressing clear opens a dialog instead of clearing.
        tapRow(4);
        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Until the positive button is pressed, the shadow activity manager reports no user-data
        // clear.
        assertFalse(shadowOf(am).isApplicationUserDataCleared());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted to the main thread before checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
        assertTrue(activity.isFinishing());
    }
}
