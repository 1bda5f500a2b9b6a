/*
 * Tests local search from the main activity's launch. The platform's global searchables are faked
 * so each names a suggestion authority, FakeProvider instances serve contacts and SMS, and a
 * launcher app is registered in the package manager. setUp installs all this, starts MainActivity,
 * waits for the index's sync threads and presses the search key to open the search box. type then
 * enters a query and waits for the StubServer's web answer to be cached and shown. Tests split the
 * rows into local and web texts, tap rows to check the intents they start, and toggle a source's
 * switch in the settings.
 */
package com.baidu.searchbox.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.bsearch.receiver.SmsMsgReceiver;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.pad.MainActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.quicksearch.ContactSearchPageTest;
import com.baidu.searchbox.search.sources.LocalSearchManager;
import com.baidu.searchbox.suggest.cache.SuggestionCache;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * The local search from the app's start: the platform's searchables give the sources, the index
 * is built from the contacts, installed apps and SMS, and the search box lists what it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    /** A provider of one table: its columns and rows; a query answers the projected columns. */
    public static class FakeProvider extends ContactSearchPageTest.FakeContacts {
        /**
         * Must be set before any query: each projected column is looked up here, and rows are
         * stored in the same column order.
         */
        List<String> columns;
        /**
         * Rows may be added after creation, as the SMS test does, and the next query sees them.
         */
        final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    out[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(out);
            }
            return cursor;
        }
    }

    /**
     * Parallel arrays: AUTHORITIES[i] is searchable i's suggestion authority and LABELS[i] its
     * activity label. The last authority is not one the app knows, so it gets no switch.
     */
    private static final String[] AUTHORITIES = {"com.android.contacts", "applications", "browser",
        "com.android.mms.SuggestionsProvider", "other.app.suggest"};
    private static final String[] LABELS = {"Contacts", "Apps", "Pages", "Messages", "Other"};

    private StubServer server;
    private Application app;
    private FakeProvider sms;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // History and the suggestion cache are cleared so rows from earlier tests cannot show up
        // in this one.
        HistoryControl.getInstance().clearHistory();
        SuggestionCache.invalidate(0);
        // Installed before the activity is built, so the local search manager is created afresh
        // against these searchables.
        installSearchables();
        // Two contacts, one of them Chinese, for the search by pinyin initials.
        FakeProvider contacts = Robolectric.buildContentProvider(FakeProvider.class).create("com.android.contacts").get();
        contacts.columns = Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME);
        contacts.rows.add(new Object[] {7L, "Li Lei"});
        contacts.rows.add(new Object[] {8L, "\u5f20\u4e09"});
        // The SMS provider starts empty; it is kept in a field so a test can add a message later.
        sms = Robolectric.buildContentProvider(FakeProvider.class).create("sms").get();
        sms.columns = Arrays.asList("address", "body", "date");
        // Registered for the launcher intent, and found later as the Calculator result.
        ResolveInfo calculator = new ResolveInfo();
        calculator.activityInfo = new ActivityInfo();
        calculator.activityInfo.packageName = "org.example.calc";
        calculator.activityInfo.name = "org.example.calc.Main";
        calculator.nonLocalizedLabel = "Calculator";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), calculator);
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Idling runs the launch's posted work, then awaitSync lets the index finish syncing
        // contacts and apps before any search.
        shadowOf(Looper.getMainLooper()).idle();
        awaitSync();
        // The search key opens the search box whose input and suggestion list the helpers use.
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Other tests' search boxes get no sources (Robolectric's search service lists none).
        ReflectionHelpers.setStaticField(LocalSearchManager.class, "sInstance", null);
        // Restored to ready for whichever test runs next.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * The platform's global search lists a searchable per source (Robolectric has no search
     * service): each names its suggestion authority and an installed search activity.
     */
    private void installSearchables() throws Exception {
        // One SearchableInfo per authority, built through its hidden constructor from an attribute
        // set naming the label and authority, with a component registered in the package manager.
        final List<SearchableInfo> searchables = new ArrayList<SearchableInfo>();
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < AUTHORITIES.length; i++) {
            ComponentName component = new ComponentName("source" + i, "source" + i + ".Search");
            // addOrUpdateActivity stores the label set on the registered activity.
            ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(component);
            info.nonLocalizedLabel = LABELS[i];
            shadowOf(pm).addOrUpdateActivity(info);
            AttributeSet attrs = Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.label, "@string/app_name")
                    .addAttribute(android.R.attr.searchSuggestAuthority, AUTHORITIES[i]).build();
            searchables.add(ReflectionHelpers.callConstructor(SearchableInfo.class,
                    ClassParameter.from(Context.class, app), ClassParameter.from(AttributeSet.class, attrs),
                    ClassParameter.from(ComponentName.class, component)));
        }
        // A dynamic proxy implements the hidden ISearchManager. getSearchablesInGlobalSearch
        // returns the list, and any other call returns null.
        Class<?> service = Class.forName("android.app.ISearchManager");
        Object answer = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> "getSearchablesInGlobalSearch".equals(method.getName()) ? searchables : null);
        // Replacing the SearchManager's mService field sends its calls to the proxy.
        ReflectionHelpers.setField(app.getSystemService(Context.SEARCH_SERVICE), "mService", answer);
        // The app's singletons outlive a test's application: this one reads the new one's.
        ReflectionHelpers.setStaticField(LocalSearchManager.class, "sInstance", null);
    }

    /** Waits for the index's sync threads to end. */
    private static void awaitSync() throws InterruptedException {
        // Joins every live thread named BSearchSyncBSearchDB for at most 10 s each. Threads
        // started after this snapshot are not waited for, and it returns at once when none are
        // running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("BSearchSyncBSearchDB".equals(thread.getName())) {
                thread.join(10000);
            }
        }
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.search_suggestion_list);
    }

    /** Types the query and returns the suggestion rows once the server's answer is shown (5 s at most). */
    private List<SuggestionItem> type(String query) throws InterruptedException {
        // Invalidating first means SuggestionCache.get(query) turns non-null only for this
        // typing's answer, so the loop waits for a fresh server reply.
        SuggestionCache.invalidate(0);
        ((EditText) activity.findViewById(R.id.sug_search_text_input)).setText(query);
        // Each round advances the looper 150 ms, so delayed requests fire, then sleeps 30 ms for
        // the network thread.
        for (int i = 0; i < 100 && SuggestionCache.get(query) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Thread.sleep(30);
        }
        // The answer reaches the list through the main looper and the list's debounce.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        List<SuggestionItem> rows = new ArrayList<SuggestionItem>();
        ListAdapter adapter = list().getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            rows.add((SuggestionItem) adapter.getItem(p));
        }
        return rows;
    }

    /**
     * Keeps the texts of rows whose source type is "web" when web is true and of all other rows
     * when it is false, in their list order.
     */
    private static List<String> texts(List<SuggestionItem> rows, boolean web) {
        List<String> texts = new ArrayList<String>();
        for (SuggestionItem row : rows) {
            if ("web".equals(row.getSourceType()) == web) {
                texts.add(row.getText());
            }
        }
        return texts;
    }

    /** Taps the row of that text and returns the intent it started. */
    private Intent tap(List<SuggestionItem> rows, String text) {
        // Clicks the adapter view at the matching position, so rows must be the list's current
        // items in order, as type returns them.
        for (int p = 0; p < rows.size(); p++) {
            if (text.equals(((com.baidu.searchbox.database.Suggestion) rows.get(p)).getText1())) {
                list().getAdapter().getView(p, null, list()).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void menuEntryShowsASwitchPerSourceAndTurningOneOffRemovesItsResults() throws Exception {
        // First confirms the contacts source finds Li Lei, so the later empty result can only come
        // from the switch.
        assertTrue(texts(type("lei"), false).contains("Li Lei"));
        ((EditText) activity.findViewById(R.id.sug_search_text_input)).setText("");
        // Clearing the box shows the history list; the loop below waits until its last item is
        // null, meaning the footer is in.
        ListView history = list();
        // The history list ends with its footer (no item), which holds the menu button.
        for (int i = 0; i < 100 && history.getAdapter().getItem(history.getAdapter().getCount() - 1) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        // The menu button in the footer opens the menu popup.
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history)
                .findViewById(R.id.sug_menu).performClick();
        // The local search entry starts the settings activity, which is then built from that
        // started intent.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.local_search_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingsCommonActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView prefs = (ListView) settings.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<String>();
        CheckBoxPreference contacts = null;
        // Polls until the preferences load. Every switch must start checked, and the first
        // checkbox found, Contacts, is kept for the check below.
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < prefs.getAdapter().getCount(); p++) {
                Object pref = prefs.getAdapter().getItem(p);
                if (pref instanceof CheckBoxPreference) {
                    titles.add(((CheckBoxPreference) pref).getTitle().toString());
                    assertTrue(((CheckBoxPreference) pref).isChecked());
                    contacts = titles.size() == 1 ? (CheckBoxPreference) pref : contacts;
                }
            }
        }
        // A searchable whose authority is no known source gets no switch.
        assertEquals("[Contacts, Apps, Pages, Messages]", titles.toString());

        // Position 1 is the Contacts switch, as the isChecked assertion below confirms.
        int row = 1;
        prefs.performItemClick(prefs.getAdapter().getView(row, null, prefs), row, 0);
        assertFalse(contacts.isChecked());
        // With contacts off, "lei" finds nothing local, while the apps source still finds
        // Calculator.
        assertEquals("[]", texts(type("lei"), false).toString());
        assertEquals("[Calculator]", texts(type("calc"), false).toString());
    }

    @Test
    public void syncedContactsAndAppsAreListedAndTappingOneOpensIt() throws Exception {
        List<SuggestionItem> rows = type("lei");
        assertTrue(texts(rows, false).contains("Li Lei"));
        Intent contact = tap(rows, "Li Lei");
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        // The contact opens through its _ID, 7, appended to the contacts URI.
        assertEquals("content://com.android.contacts/contacts/7", contact.getDataString());

        // A Chinese name is found by the initials of its pinyin.
        assertTrue(texts(type("zs"), false).contains("\u5f20\u4e09"));

        rows = type("calc");
        assertEquals("[Calculator]", texts(rows, false).toString());
        assertEquals(new ComponentName("org.example.calc", "org.example.calc.Main"),
                tap(rows, "Calculator").getComponent());
    }

    @Test
    public void anSmsDeliveredToTheReceiverIsFoundByOneOfItsWords() throws Exception {
        assertTrue(texts(type("dinner"), false).isEmpty());
        // The message is added to the provider first; then the receiver gets a bare SMS intent,
        // and awaitSync waits for the resulting sync.
        sms.rows.add(new Object[] {"5550100", "Dinner at eight tonight", 1L});
        new SmsMsgReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        awaitSync();
        // Found by "eight", a word in the middle of the body, and listed by its whole body.
        assertEquals("[Dinner at eight tonight]", texts(type("eight"), false).toString());
    }

    @Test
    public void aQueryMatchingNothingShowsTheWebSuggestionsAlone() throws Exception {
        // "weather to" matches no local data. The size check shows that the two web suggestions
        // came with no local row.
        List<SuggestionItem> rows = type("weather to");
        assertEquals(Arrays.asList("weather today", "weather tomorrow"), texts(rows, true));
        assertEquals(2, rows.size());
    }
}
