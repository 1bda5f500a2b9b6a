/*
 * Receives drag events from DragListView: the start position, each move from one position to
 * another, and the final pair.
 */
package com.baidu.searchbox.pad.browser.framework.bookmark;

public interface DragListener {

    public void onDragStart(int position);

    public void onItemMoved(int from, int to);

    public void onDragEnd(int oldPosition, int newPosition);
}
