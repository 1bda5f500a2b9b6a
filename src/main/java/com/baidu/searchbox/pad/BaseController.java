package com.baidu.searchbox.pad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import org.json.JSONArray;

/**
 * One panel of the main screen. PadController shows, hides, pauses and destroys it; the panel's
 * view is inflated from its ViewStub the first time it is shown, and the lifecycle hooks
 * (onFrameAttached, onStart, onPause, onDestroy, onNewIntent ...) run only once it has a view.
 */
public abstract class BaseController {
    protected Activity activity;
    protected PadController mainController;
    protected View contentView;
    private ViewStub stub;
    private JSONArray pendingSpeedRecords;

    public void init(PadController controller, Activity activity, ViewStub stub) {
        this.mainController = controller;
        this.activity = activity;
        this.stub = stub;
    }

    /** Shows the panel with the intent that switched to it (null for none). */
    public void show(Intent intent) {
        // initView must set contentView (overrides call super). If it does not, the next show
        // inflates the stub a second time, which fails because the stub has already left the
        // layout.
        if (this.contentView == null) {
            View view = this.stub.inflate();
            initView(view);
            onFrameAttached(view);
            onStart();
        }
        // Runs on every show, after the first-time hooks, so handleArguments and onNewIntent
        // always find a view.
        this.contentView.setVisibility(View.VISIBLE);
        // handleArguments runs before onNewIntent, and both get null when the panel is shown
        // without an intent.
        handleArguments(intent);
        onNewIntent(intent);
    }

    public void hide() {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    public void pause() {
        // A panel that was never shown has no view, so its hooks are skipped.
        if (this.contentView != null) {
            onPause();
        }
    }

    public void destroy() {
        if (this.contentView != null) {
            onDestroy();
        }
        // Runs whether or not the panel was ever shown.
        release();
    }

    /** Leaves the panel for the one shown before it. */
    public void finish() {
        this.mainController.restorePrevious();
    }

    public void reset(Intent intent) {
        // Before the first show there is no input to clear.
        if (this.contentView != null) {
            clearInput();
        }
    }

    /** Takes the panel's inflated view. */
    public void initView(View view) {
        this.contentView = view;
    }

    public void onFrameAttached(View view) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected void handleArguments(Intent intent) {
    }

    protected void clearInput() {
    }

    public void release() {
    }

    /** Speed records waiting for the next browser speed log; null when there are none. */
    protected JSONArray getPendingSpeedRecords() {
        return this.pendingSpeedRecords;
    }

    protected void clearPendingSpeedRecords() {
        this.pendingSpeedRecords = null;
    }
}
