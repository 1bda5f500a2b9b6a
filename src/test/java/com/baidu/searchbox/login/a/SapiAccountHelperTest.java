/*
 * Tests SapiAccountHelper's startup login check and its portrait fetch. A LoginInfo saved in
 * LoginInfoStore is turned back into a signed-in account, with its ptoken in the session and its
 * stoken still stored. An empty store leaves the user signed out, and a portrait request while
 * signed out reports null at once. Each test starts with LoginInfoStore's singleton cleared by
 * reflection.
 */
package com.baidu.searchbox.login.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.login.LoginInfo;
import com.baidu.searchbox.login.LoginInfoStore;
import com.baidu.searchbox.login.PortraitListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SapiAccountHelperTest {

    /**
     * Records String.valueOf(url), so a null url shows up as the text "null".
     */
    private final List<String> portraits = new ArrayList<String>();

    private final PortraitListener listener = new PortraitListener() {
        @Override
        public void onPortraitLoaded(String url) {
            portraits.add(String.valueOf(url));
        }
    };

    @Before
    public void setUp() throws Exception {
        // The singletons outlive each test's application; start every test with fresh ones.
        for (Class<?> c : new Class<?>[]{LoginInfoStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void checkLoginStatusRevalidatesStoredLogin() {
        LoginInfo info = new LoginInfo();
        info.bduss = "bduss-alice-0001";
        info.pToken = "ptoken-a";
        info.stoken = "stoken-a";
        LoginInfoStore.getInstance(SearchBox.getAppContext()).saveLoginInfo(info);
        // A stored LoginInfo alone does not count as signed in before the check runs.
        assertFalse(SapiAccountHelper.isLoggedIn());

        SapiAccountHelper.checkLoginStatus();

        assertTrue(SapiAccountHelper.isLoggedIn());
        assertTrue(SapiAccountHelper.isBdussCurrent("bduss-alice-0001"));
        // The check must put the stored ptoken into the account session under the key "ptoken".
        assertEquals("ptoken-a", SapiAccountManager.getInstance().getSession("ptoken"));
        LoginInfo saved = LoginInfoStore.getInstance(SearchBox.getAppContext()).getLoginInfo();
        // The stoken must still be in the stored info after the check.
        assertEquals("stoken-a", saved.stoken);
    }

    @Test
    public void checkLoginStatusWithNothingStoredStaysLoggedOut() {
        SapiAccountHelper.checkLoginStatus();
        assertFalse(SapiAccountHelper.isLoggedIn());
        assertNull(LoginInfoStore.getInstance(SearchBox.getAppContext()).getLoginInfo());
    }

    @Test
    public void fetchPortraitWhenLoggedOutAnswersNullAtOnce() {
        SapiAccountHelper.fetchPortrait(listener);
        // The listener's call is checked with no looper idle, so it must have been made during
        // fetchPortrait itself.
        assertEquals("[null]", portraits.toString());
    }
}
