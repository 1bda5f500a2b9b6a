package com.baidu.searchbox.pad.ui;

/**
 * The horizontally swiped board in the home list header. {@link HomeListView} hands it sideways
 * moves and tells it when the finger leaves the screen, so it can settle.
 */
public interface TopBoardView {

    /**
     * Called once the finger lifts, after the last sideways move.
     */
    void onTouchFinished();
}
