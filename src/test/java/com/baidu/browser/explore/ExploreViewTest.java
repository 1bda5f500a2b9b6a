/*
 * Drives a BdExploreView through the stock WebView's clients as the engine would, and checks the
 * app's answers. It covers navigation history, the error and default-page overlays, JavaScript and
 * HTTP-auth dialogs, the geolocation prompt, fullscreen video and links sent to other apps. setUp
 * installs the app's clients on the view, then reads back what the Robolectric WebView shadow
 * holds, so each event goes through whatever the view registered with the stock view. load replays
 * one page's callback sequence, and overlay finds child views the app places over the page.
 */
package com.baidu.browser.explore;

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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.browser.framework.BdDefaultPageView;
import com.baidu.searchbox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Drives an ExploreViewController's BdExploreView the way the engine would: the stock view's
 * clients are called with the page events, and the project's code answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreViewTest {
    /**
     * The URL loadBlankPage sends to the engine, as the back-button test asserts.
     */
    private static final String BLANK = "http://m.portal.example/static/searchbox/blank.html";

    private Activity activity;
    private BdExploreView view;
    private ExploreViewController controller;
    private WebView web;
    private ShadowWebView engine;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BdExploreView(activity);
        FrameLayout tab = new FrameLayout(activity);
        tab.addView(view);
        activity.setContentView(tab);
        controller = new ExploreViewController(view);
        // The window that owns the view answers auth requests and JavaScript dialogs.
        view.setViewClient(new HttpAuthClient());
        view.setChromeClient(new JsDialogController(view));
        // The stock clients are read only after both setters, since the shadow keeps the latest
        // ones the view registered.
        web = view.getWebView();
        engine = shadowOf(web);
        client = engine.getWebViewClient();
        chrome = engine.getWebChromeClient();
    }

    /** The engine's events for one page load; a non-zero error fails it. */
    private void load(String url, int error) {
        // The callbacks follow the engine's order: start, progress, an optional error, history
        // update, full progress, finish. The history entry is pushed by hand so back and forward
        // have entries to move between.
        controller.loadUrl(url);
        engine.pushEntryToHistory(url);
        client.onPageStarted(web, url, null);
        chrome.onProgressChanged(web, 10);
        // Zero means success; any other code fails the load between start and finish.
        if (error != 0) {
            client.onReceivedError(web, error, "failed", url);
        }
        client.doUpdateVisitedHistory(web, url, false);
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        // Idling runs work the app posted to the main thread, such as overlay changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T overlay(Class<T> type) {
        // Only direct children are searched and the first match wins; null means no such overlay.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (type.isInstance(view.getChildAt(i))) {
                return type.cast(view.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void loadsPagesAndGoesBackAndForward() {
        load("http://a.example/1", 0);
        load("http://a.example/2", 0);
        assertEquals("http://a.example/2", engine.getLastLoadedUrl());
        assertTrue(controller.canGoBack());
        controller.goBack();
        assertEquals("http://a.example/1", controller.getUrl());
        assertTrue(controller.canGoForward());
        controller.goForward();
        assertEquals("http://a.example/2", controller.getUrl());
        // After back then forward the index is 1, the second of the two entries.
        assertEquals(1, controller.getHistoryIndex());
    }

    @Test
    public void backIsOffWhenOnlyTheBlankPageIsBehind() {
        controller.loadBlankPage();
        assertEquals(BLANK, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(BLANK);
        load("http://a.example/1", 0);
        // Only the blank page sits before the first real page, so back counts as unavailable
        // though history holds two entries.
        assertFalse(controller.canGoBack());
    }

    @Test
    public void failedLoadShowsErrorViewWhoseButtonReloads() {
        load("http://a.example/down", -2);
        BdErrorView error = overlay(BdErrorView.class);
        assertNotNull(error);
        error.findViewById(R.id.webview_error_button).performClick();
        // The error button reloads the page once rather than starting a new load.
        assertEquals(1, engine.getReloadInvocations());

        load("http://a.example/up", 0);
        // A later successful load removes the error overlay.
        assertNull(overlay(BdErrorView.class));
    }

    @Test
    public void blankPageShowsDefaultPageUntilTheNextPage() {
        controller.loadBlankPage();
        engine.pushEntryToHistory(BLANK);
        client.onPageStarted(web, BLANK, null);
        client.onPageFinished(web, BLANK);
        // Finishing the blank page puts the default page over it.
        assertNotNull(overlay(BdDefaultPageView.class));

        load("http://a.example/1", 0);
        assertNull(overlay(BdDefaultPageView.class));
    }

    /**
     * Records the JsResult the dialog completed, so a test can read its final state.
     */
    private static class Receiver implements JsResult.ResultReceiver {
        JsResult result;

        @Override
        public void onJsResultComplete(JsResult result) {
            this.result = result;
        }
    }

    private AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow returns a plain Dialog, so the cast assumes the app showed an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the dialog's handlers run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void javaScriptDialogsAnswerThePage() {
        Receiver alert = new Receiver();
        assertTrue(chrome.onJsAlert(web, "http://a.example/", "hello", new JsResult(alert)));
        assertEquals("hello", shadowOf(latestDialog()).getMessage().toString());
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The alert's positive button confirms the result.
        assertTrue(alert.result.getResult());

        JsResult confirm = new JsResult(new Receiver());
        assertTrue(chrome.onJsConfirm(web, "http://a.example/", "sure?", confirm));
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The confirm's negative button cancels the page's result.
        assertTrue(shadowOf(confirm).wasCancelled());

        Receiver prompt = new Receiver();
        assertTrue(chrome.onJsPrompt(web, "http://a.example/", "name?", "x",
                new JsPromptResult(prompt)));
        AlertDialog dialog = latestDialog();
        // The field is found by type, as the first EditText in a depth-first walk of the decor
        // view.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        assertEquals("x", input.getText().toString());
        input.setText("typed");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prompt.result.getResult());
        // The typed text, not the default "x", comes back to the page.
        assertEquals("typed", ((JsPromptResult) prompt.result).getStringResult());
    }

    private static EditText findEditText(View v) {
        // Depth-first with children in order; returns null when the tree holds no EditText.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records what the dialog sends instead of acting on it: proceed stores the two fields joined
     * by a colon, and cancel sets the flag.
     */
    private static class AuthHandler extends HttpAuthHandler {
        String credentials;
        boolean cancelled;

        @Override
        public void proceed(String username, String password) {
            credentials = username + ":" + password;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Test
    public void httpAuthDialogSignsIn() {
        AuthHandler handler = new AuthHandler();
        client.onReceivedHttpAuthRequest(web, handler, "a.example", "staff");
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("ann");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("pw");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The two entered fields reach proceed and are joined with a colon.
        assertEquals("ann:pw", handler.credentials);

        AuthHandler refused = new AuthHandler();
        client.onReceivedHttpAuthRequest(web, refused, "a.example", "staff");
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(refused.cancelled);
    }

    @Test
    public void geolocationPromptPassesTheChoice() {
        final boolean[] allowed = new boolean[1];
        chrome.onGeolocationPermissionsShowPrompt("http://a.example",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        BdGeolocationPermissionsPrompt prompt = overlay(BdGeolocationPermissionsPrompt.class);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.inner).getVisibility());
        prompt.findViewById(R.id.share_button).performClick();
        // The share button passes allow as true; retain is not checked.
        assertTrue(allowed[0]);
        // Answering hides the inner panel but keeps the prompt view attached.
        assertEquals(View.GONE, prompt.findViewById(R.id.inner).getVisibility());
    }

    @Test
    public void backKeyOnThePageClosesTheFullscreenVideo() {
        final boolean[] hidden = new boolean[1];
        View video = new View(activity);
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // The app places the video inside a FullscreenContainer.
        assertTrue(video.getParent() instanceof FullscreenContainer);
        // The engine hands a key it does not use to the inner view's onKeyDown, which passes it
        // on to BdExploreView.onKeyDown.
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(web, null, null);
        assertTrue(hidden[0]);
        // Back both calls the engine's hidden callback and detaches the container, so the video's
        // parent has no parent left.
        assertNull(video.getParent().getParent());
    }

    @Test
    public void telLinkGoesToAnActivityAndWebLinksStay() {
        // A tel: link returns true, so the view does not load it, and starts a view intent with
        // the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // The wtai call form is rewritten: the number after the wp/mc; prefix becomes a tel: URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "wtai://wp/mc;10010"));
        assertEquals("tel:10010", shadowOf(activity).getNextStartedActivity().getDataString());

        // An http link returns false, so the engine loads it, and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a.example/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
