/*
 * Keeps the home list's floating header in step with the list. Every scroll, first draw and header
 * resize recomputes its visibility through updateHeaderVisibility.
 */
package com.baidu.searchbox.pad;

import android.os.Message;
import android.view.View;

import com.baidu.searchbox.pad.ui.HomeListListener;

/**
 * Forwards header visibility, load-more and refresh requests to the controller; scroll-start and
 * item clicks are ignored.
 */
class HomeScrollListener implements HomeListListener {

    final HomeController controller;

    HomeScrollListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    // Shows the floating header once the list header has scrolled past it.
    @Override
    public void updateHeaderVisibility() {
        // At position 0 the list header is still on screen, so pixel positions decide. Once a
        // later row is first, the floating header is shown.
        int firstVisibleItem = controller.listView.getFirstVisiblePosition();

        View first = controller.listView.getChildAt(0);
        if (firstVisibleItem == 0) {
            // With no child views laid out yet, visibility is left as it was.
            if (first != null) {
                int[] loc = new int[2];
                controller.headerView.getLocationInWindow(loc);
                int[] tabLoc = new int[2];
                controller.floatingHeader.getLocationInWindow(tabLoc);
                // Window y positions are compared. For example, with the list header at 200 and
                // headerOffset 50, a floating header at 300 shows (300 > 150), and one at 100 is
                // hidden.
                if (tabLoc[1] > (loc[1] - controller.headerOffset)) {
                    controller.floatingHeader.setVisibility(View.VISIBLE);
                } else {
                    controller.floatingHeader.setVisibility(View.GONE);
                }
            }
        } else if (firstVisibleItem > 0) {
            controller.floatingHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderHeightChanged(View header, int height) {
        updateHeaderVisibility();
    }

    @Override
    public void onListScroll() {
        updateHeaderVisibility();
    }

    @Override
    public void onLoadMore() {
        controller.loadMoreVideos();
    }

    // Positions are known only once the list has been drawn.
    @Override
    public void onFirstDraw() {
        updateHeaderVisibility();
    }

    @Override
    public void requestRefresh() {
        // Refresh is posted as message 0 to the main controller's handler, so it runs later on
        // that handler's thread rather than inside the list callback.
        Message message = controller.mainController.getHandler().obtainMessage(0);
        controller.mainController.getHandler().sendMessage(message);
    }
}
