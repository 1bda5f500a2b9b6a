/*
 * Hosts a BookmarkMainView and forwards the activity's lifecycle to it. The view is created with a
 * BookmarkHistoryListener, shown and loaded in onCreate, resumed, stopped, and released on
 * destroy. The view also receives every activity result.
 */
package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.pad.R;

/**
 * Display the bookmarks and browsing history in a list.
 */
public class BookmarkHistoryActivity extends BaseActivity {
    
    private BookmarkMainView historyController;
    
    private BookmarkMainView createController() {
        BookmarkMainView controller = new BookmarkMainView(this);
        controller.setListener(new BookmarkHistoryListener(this));
        return controller;
    }
    
    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go only to the controller, and super.onActivityResult is not called.
        historyController.dispatchActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        // The transition animations are registered before super.onCreate runs.
        setPendingTransitions(0, 0, R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(icicle);
        historyController = createController();
        setContentView(historyController.getView());
        historyController.load();
    }
    
    @Override
    protected void onDestroy() {
        // The controller is released before super.onDestroy runs.
        historyController.release();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        historyController.resume();
        super.onResume();
    }
    
    @Override
    public void onStop() {
        historyController.stop();
        super.onStop();
    }
}
