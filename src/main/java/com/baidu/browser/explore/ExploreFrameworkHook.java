/*
 * FrameworkListener implementation that holds the BdExploreView it was constructed with.
 */
package com.baidu.browser.explore;

import com.baidu.browser.framework.FrameworkListener;

class ExploreFrameworkHook implements FrameworkListener {
    final BdExploreView view;

    ExploreFrameworkHook(BdExploreView view) {
        this.view = view;
    }
}
