/*
 * Tests the app and setting sources of the quick search activity and provides the helpers that
 * ContactSearchPageTest reuses. start builds and sets up the activity for a source action, and
 * type enters text and waits for the result list to fill. activity builds a ResolveInfo that the
 * shadow package manager returns for a given intent. Each test registers resolvable activities,
 * types a query, clicks the first row and checks the component or action of the intent that click
 * started.
 */
package com.baidu.searchbox.quicksearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickSearchActivityTest {
    static final String ACTION_APP = "com.baidu.searchbox.pad.action.QUICKSEARCH_APP";
    static final String ACTION_SETTING = "com.baidu.searchbox.pad.action.QUICKSEARCH_SETTING";

    /**
     * Builds an entry with a label, and with the package name set on both the activity and its
     * application info.
     */
    static ResolveInfo activity(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.labelRes = 1;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    /** Types the text and waits for the query thread's results to show. */
    static ListView type(QuickSearchActivity activity, String text) throws InterruptedException {
        activity.inputBox.setText(text);
        ListView list = (ListView) activity.findViewById(R.id.quicksearch_result_list);
        // Waits up to 1000 rounds of about 20 ms while the list is empty. The final idle then runs
        // updates posted after the first results arrived, so a count read afterwards is settled.
        for (int i = 0; i < 1000 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static QuickSearchActivity start(String action) {
        // setup() takes the activity through create, start and resume, so its input box is ready
        // when type is called.
        return Robolectric.buildActivity(QuickSearchActivity.class, new Intent(action)).setup().get();
    }

    @Test
    public void theAppSourceFindsAnInstalledAppByItsLabelAndLaunchesIt() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Two launcher apps are registered, and "not" matches only the label of Notes.
        shadowOf(SearchBox.getAppContext().getPackageManager()).addResolveInfoForIntent(launcher,
                activity("org.example.notes", "org.example.notes.Main", "Notes"));
        shadowOf(SearchBox.getAppContext().getPackageManager()).addResolveInfoForIntent(launcher,
                activity("org.example.maps", "org.example.maps.Main", "Maps"));

        QuickSearchActivity activity = start(ACTION_APP);
        ListView list = type(activity, "not");

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Notes", ((SearchItem) list.getAdapter().getItem(0)).getLabel());
        // performItemClick goes through the list's item click listener, which launches the app's
        // main component.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.Main"), started.getComponent());
    }

    @Test
    public void theSettingSourceFindsAScreenByAnAliasAndOpensIt() throws Exception {
        // Only the Wi-Fi settings intent resolves. "wlan" is not in the label "Wi-Fi", so the
        // match comes from the alias that the row's label shows in brackets.
        shadowOf(SearchBox.getAppContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_WIFI_SETTINGS),
                activity("com.android.settings", "com.android.settings.WifiSettings", "Wi-Fi"));

        QuickSearchActivity activity = start(ACTION_SETTING);
        ListView list = type(activity, "wlan");

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Wi-Fi(WLAN)", ((SearchItem) list.getAdapter().getItem(0)).getLabel());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // This start is recorded on the app context rather than on the activity.
        Intent started = shadowOf(SearchBox.getAppContext()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
        assertEquals("com.android.settings.WifiSettings", started.getComponent().getClassName());
    }
}
