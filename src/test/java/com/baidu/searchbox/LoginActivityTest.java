/*
 * Starts LoginActivity by component name and inspects the SapiWebView that sits as the first child
 * of the activity's content view. One test advances the main looper's clock past the load timeout
 * and switches the connectivity shadow, to check the retry, no-network and settings views. The
 * other tests read the page's private listener fields by reflection and invoke them to play a
 * sign-in success, a failure or a close. They then check the login state, the toast and the
 * activity result. setUp clears the two singletons before each test so that login state from one
 * test does not reach the next.
 */
package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.pad.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen, started by its component as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // The singletons outlive each test's application; start every test with fresh ones.
        for (Class<?> c : new Class<?>[]{LoginManager.class, LoginInfoStore.class}) {
            // getDeclaredField throws NoSuchFieldException if either class lacks a static field
            // named sInstance, which would fail every test in setUp.
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static LoginActivity launch() {
        // The component is named by a string, which mirrors how the system starts the screen
        // rather than referring to the class literal.
        Intent intent = new Intent().setComponent(new ComponentName(
                RuntimeEnvironment.getApplication(), "com.baidu.searchbox.LoginActivity"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static SapiWebView page(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast throws ClassCastException if the layout puts anything other than a SapiWebView
        // first in the content view.
        return (SapiWebView) content.getChildAt(0);
    }

    /** The listener the screen gave the page; the stand-in page only tells it when a test does. */
    private static Object pageListener(Activity activity, String field) throws Exception {
        // getDeclaredField sees only fields declared on SapiWebView itself, so the name passed in
        // must be one of its own fields, not a superclass's.
        java.lang.reflect.Field f = SapiWebView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(page(activity));
    }

    /**
     * A null info makes the connectivity shadow report that there is no active network.
     */
    private static void setNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void showsLoginPageAndRetriesAfterTimeoutAndWithoutNetwork() {
        LoginActivity activity = launch();
        SapiWebView page = page(activity);
        // The timeout and no-network views are taken as the parents of their buttons, so each
        // view's visibility is checked as a whole.
        View timeout = (View) page.findViewById(R.id.btn_retry).getParent();
        View noNetwork = (View) page.findViewById(R.id.btn_network_settings).getParent();
        String loginUrl = shadowOf(page).getLastLoadedUrl();
        assertTrue(loginUrl, loginUrl.startsWith("http"));
        assertEquals(View.GONE, noNetwork.getVisibility());

        // The page does not finish loading: the timeout view offers a retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Passing 16 s of looper time with no load finishing must show the timeout view, so the
        // screen's timeout has to be shorter than that.
        assertEquals(View.VISIBLE, timeout.getVisibility());

        // Retrying without a network hides the timeout and shows the network-unavailable view.
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The active network was saved just before, so it can be restored for the second retry.
        setNetwork(null);
        page.findViewById(R.id.btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a retry the timeout view becomes INVISIBLE. The no-network view, by contrast, is
        // GONE when hidden, as the checks before and after this one show.
        assertEquals(View.INVISIBLE, timeout.getVisibility());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        page.findViewById(R.id.btn_network_settings).performClick();
        // getNextStartedActivity takes the intent that the settings button started from the
        // shadow's queue.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Back online, a retry loads the login page again, which times out again.
        setNetwork(network);
        page.findViewById(R.id.btn_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noNetwork.getVisibility());
        // The retry reloads exactly the URL that was first loaded.
        assertEquals(loginUrl, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, timeout.getVisibility());
    }

    @Test
    public void signInSyncsLoginAndEndsWithSuccess() throws Exception {
        LoginActivity activity = launch();
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-alice-0001";
        account.ptoken = "ptoken-a";
        // The account is handed to the account manager before success is played; the checks below
        // then expect LoginManager to report a login.
        SapiAccountManager.getInstance().validate(account);
        ((AuthorizationListener) pageListener(activity, "authorizationListener")).onSuccess();

        assertTrue(LoginManager.getInstance(activity).isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedOrClosedSignInEndsWithFailure() throws Exception {
        LoginActivity activity = launch();
        ((AuthorizationListener) pageListener(activity, "authorizationListener"))
                .onFailed(400101, "{}");
        // The toast is compared literally against the app's failure text, so any change to that
        // string breaks this check.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(LoginManager.getInstance(activity).isLogin());

        // Closing the page ends the screen as a failure too.
        activity = launch();
        ((SapiWebView.OnFinishCallback) pageListener(activity, "onFinishCallback")).onFinish();
        // A fresh launch is needed because the first activity is already finishing. Closing
        // through onFinish ends with RESULT_CANCELED, just as onFailed does.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
