/*
 * Long-click handler. It passes the web view's hit-test result to loadListener when no text
 * selection is active, then uses the result type to decide whether to consume the click.
 */
package com.baidu.browser.explore;

import android.view.View;

import com.baidu.browser.core.util.BdLog;
import com.baidu.searchbox.SearchBox;
import com.baidu.webkit.sdk.BWebView;

class LongClickListener implements View.OnLongClickListener {
    final BdExploreView view;

    LongClickListener(BdExploreView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        final BWebView.BHitTestResult result = this.view.getHitTestResult();
        // With no hit-test result, the long click is left unconsumed.
        if (result == null) {
            return false;
        }

        // Unlike GestureListener, this forwards the result whatever its type.
        if (this.view.loadListener != null && !this.view.isSelectionActive()) {
            this.view.loadListener.onHitTest(result);
        }

        int type = result.getType();
        if (SearchBox.DEBUG) {
            BdLog.d("type: " + type);
        }
        // types 0 and 9 are left to the web view itself
        return type == 0 || type == 9 ? false
                : true;
    }
}
