package com.baidu.barcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.barcode.utils.LogUtils;

/**
 * A screen of the barcode UI: a FrameLayout that its host drives through an activity's lifecycle
 * (create, start, resume, pause, stop, destroy, state, activity results and back).
 */
public class FragmentView extends FrameLayout {
    /** Logging of the whole barcode UI; BarcodeView sets it from its config. */
    public static boolean GLOBAL_DEBUG = false;

    /** Logging of the screens' lifecycle calls. */
    public static boolean DEBUG_BASE = false;

    public FragmentView(Context context) {
        super(context);
    }

    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void trace() {
        if (DEBUG_BASE) {
            // The tag is the subclass's simple name, so each log line names the screen it came
            // from.
            Log.d("Base", LogUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        trace();
        // State is restored from inside onCreate, and only when a saved state is given. Subclasses
        // call super.onCreate before they inflate their views.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onStart() {
        trace();
    }

    public void onResume() {
        trace();
    }

    public void onPause() {
        trace();
    }

    public void onStop() {
        trace();
    }

    public void onDestroy() {
        trace();
    }

    public void onSaveInstanceState(Bundle outState) {
        trace();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        trace();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        trace();
    }

    /** True when the screen handled back itself; the base does not. */
    public boolean onBackPressed() {
        // False means not handled; subclasses override this to handle back themselves.
        return false;
    }

    /** Ends the activity that shows this screen. */
    public void finish() {
        Context context = getContext();
        // Only an Activity context is finished. With any other context, this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
