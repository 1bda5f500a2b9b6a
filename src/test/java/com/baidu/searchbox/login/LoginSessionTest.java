/*
 * Checks that login state survives a simulated restart of the app as the user left it: signed out,
 * rejected by the server, or accepted with the user's names filled. A restart clears the
 * LoginManager, LoginInfoStore and SapiAccountManager singletons by reflection, reruns the
 * application's onCreate and launches MainActivity from a launcher intent, so only what was
 * persisted carries over. signIn validates a SapiAccount and syncs LoginManager with it. refresh
 * lets the stub server judge the bduss and waits for exactly one status change.
 */
package com.baidu.searchbox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.TaskScheduler;
import com.baidu.searchbox.login.a.SapiAccountHelper;
import com.baidu.searchbox.pad.MainActivity;
import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The account session across a new start of the app: what the user left is what the start finds. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        // Each test starts as a fresh process would, so no singleton from an earlier test's
        // application carries state into this one.
        resetSingletons();
        SearchBox.getAppContext().onCreate();
    }

    @After
    public void tearDown() {
        // Puts TaskScheduler back to ready for later tests, after the application and MainActivity
        // started in these tests.
        TaskScheduler.setReady(true);
        System.clearProperty(ConfigStore.SERVER_PROPERTY);
        server.stop();
    }

    /** A new process holds none of the old one's singletons; only the preferences stay. */
    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{LoginManager.class, LoginInfoStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // SapiAccountManager keeps its singleton in a field named instance, not sInstance, so it
        // is cleared separately.
        java.lang.reflect.Field f = SapiAccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The app starts anew: the application, then MainActivity from the launcher. */
    private static LoginManager restart() throws Exception {
        resetSingletons();
        SearchBox.getAppContext().onCreate();
        // A main and launcher intent, as the launcher sends. setup takes the activity through
        // create, start and resume, and the idle then runs the startup work posted to the main
        // looper.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return LoginManager.getInstance(SearchBox.getAppContext());
    }

    /** Signs in as the login screen does once the page has signed the account in. */
    private static LoginManager signIn(String bduss) {
        SapiAccount account = new SapiAccount();
        account.bduss = bduss;
        account.ptoken = "ptoken";
        // The account is handed to SapiAccountManager first, then syncLoginState makes
        // LoginManager take it up. isLogin must be true before the test goes on.
        SapiAccountManager.getInstance().validate(account);
        LoginManager manager = LoginManager.getInstance(SearchBox.getAppContext());
        manager.syncLoginState();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLogin());
        return manager;
    }

    /** Lets the server check the stored bduss (the plugin host's user-info refresh) and answer. */
    private static void refresh(LoginManager manager) throws Exception {
        final List<Boolean> changes = new ArrayList<Boolean>();
        // This listener records only the isLoggedIn flag of each change.
        manager.listeners.add(new LoginStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean isLoggedIn, boolean force) {
                changes.add(isLoggedIn);
            }
        });
        manager.refreshUserInfo(true);
        // Polls for about five seconds, sleeping before each idle so that work from the worker can
        // be posted first.
        for (int i = 0; i < 250 && changes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one status change must come from a single refresh.
        assertEquals(1, changes.size());
    }

    @Test
    public void logoutStaysAfterRestart() throws Exception {
        signIn("bduss-alice-0001");
        // The logout happens before the restart, so the restart has to find it in persisted state.
        SapiAccountHelper.logout2();
        LoginManager manager = restart();
        assertFalse(manager.isLogin());
        assertFalse(SapiAccountHelper.isLoggedIn());
    }

    @Test
    public void bdussTheServerRejectsStaysSignedOutAfterRestart() throws Exception {
        refresh(signIn("bduss-nobody"));
        // The rejection must already have signed the user out before the restart.
        assertFalse(LoginManager.getInstance(SearchBox.getAppContext()).isLogin());
        LoginManager manager = restart();
        assertFalse(manager.isLogin());
        assertFalse(SapiAccountHelper.isLoggedIn());
    }

    @Test
    public void bdussTheServerKnowsKeepsItsNamesAfterRestart() throws Exception {
        refresh(signIn("bduss-bob-0002"));
        LoginManager manager = restart();
        assertTrue(manager.isLogin());
        // The names written by the refresh must be read back through the new LoginManager after
        // the restart.
        assertTrue(SapiAccountHelper.isBdussCurrent("bduss-bob-0002"));
        assertEquals("Bob W.", manager.getLoginValue("login_displayname"));
        assertEquals("bob_w", manager.getLoginValue("login_username"));
        assertEquals("10002", manager.getLoginValue("login_userid"));
    }
}
