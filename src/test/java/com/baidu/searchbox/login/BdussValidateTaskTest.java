/*
 * Tests validating a stored bduss against the stub server. A known bduss fills display name, user
 * name and user id into the default preferences, and an unknown one clears them and the stored
 * login. When the server cannot be reached, the stored login is left in place. Setup clears the
 * sInstance fields of LoginManager and LoginInfoStore by reflection, gets a fresh manager, and
 * adds a listener that records each status change. The tests either poll for that change or run a
 * task directly and idle the main looper once.
 */
package com.baidu.searchbox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BdussValidateTaskTest {
    private StubServer server;
    private LoginManager manager;
    /**
     * Each status change is recorded as "isLoggedIn force", so one change to logged in with force
     * shows as "[true true]".
     */
    private final List<String> changes = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        // The singletons outlive each test's application; start every test with fresh ones.
        for (Class<?> c : new Class<?>[]{LoginManager.class, LoginInfoStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        manager = LoginManager.getInstance(SearchBox.getAppContext());
        manager.listeners.add(new LoginStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean isLoggedIn, boolean force) {
                changes.add(isLoggedIn + " " + force);
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Saves a LoginInfo with only the bduss set and returns that same object, so a later check can
     * compare against it.
     */
    private static LoginInfo store(String bduss) {
        LoginInfo info = new LoginInfo();
        info.bduss = bduss;
        LoginInfoStore.getInstance(SearchBox.getAppContext()).saveLoginInfo(info);
        return info;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SearchBox.getAppContext());
    }

    @Test
    public void refreshUserInfoFillsNamesOfKnownBduss() throws Exception {
        store("bduss-bob-0002");
        // The refresh reports back asynchronously, so the loop polls for about five seconds until
        // a change is recorded.
        manager.refreshUserInfo(true);
        for (int i = 0; i < 250 && changes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[true true]", changes.toString());
        assertEquals("Bob W.", prefs().getString("login_displayname", null));
        assertEquals("bob_w", prefs().getString("login_username", null));
        assertEquals("10002", prefs().getString("login_userid", null));
        // The request's data parameter is a JSON object. The pattern checks only that bduss_sum is
        // 32 lowercase hex digits, not its value.
        JSONObject data = new JSONObject(server.requests.get(0).param("data", null));
        assertEquals("bduss-bob-0002", data.getString("bduss"));
        assertTrue(data.getString("bduss_sum").matches("[0-9a-f]{32}"));
    }

    @Test
    public void unknownBdussLogsOutAndServerDownChangesNothing() {
        final List<String> done = new ArrayList<String>();
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                done.add("done");
            }
        };
        // A user name is seeded so its removal can be seen.
        prefs().edit().putString("login_username", "someone").commit();
        // The task runs on the test thread. The single idle afterwards delivers whatever it posted
        // to the main thread before the checks.
        new BdussValidateTask(manager, store("bduss-nobody"), true, callback, true).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("login_username", null));
        assertNull(LoginInfoStore.getInstance(SearchBox.getAppContext()).getLoginInfo());
        // One change, to logged out with force, is recorded for the unknown bduss.
        assertEquals("[false true]", changes.toString());
        assertEquals(1, done.size());

        // With the server gone no status is read: the stored login stays and the callback still runs.
        server.stop();
        LoginInfo info = store("bduss-bob-0002");
        new BdussValidateTask(manager, info, true, callback, true).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(info, LoginInfoStore.getInstance(SearchBox.getAppContext()).getLoginInfo());
        // The change list is still the one from the first run, so no status was reported while the
        // server was down.
        assertEquals("[false true]", changes.toString());
        assertEquals(2, done.size());
    }
}
