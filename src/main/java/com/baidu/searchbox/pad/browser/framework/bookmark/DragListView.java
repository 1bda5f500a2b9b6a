/*
 * Lets the user reorder the rows of a ListView by dragging. A touch down on a row's handle view
 * copies that row into a bitmap, shows the copy in a separate floating window and hides the real
 * row. onInterceptTouchEvent starts the drag and returns true while mDragging is set, so the
 * following events go to onTouchEvent. onTouchEvent moves the floating copy, scrolls the list near
 * its edges and reports each change of row to the DragListener. stopDrag removes the floating
 * window and reports the end. Nothing of this happens until setDragEnabled(true) is called, and
 * every row needs a child with the id passed to setDragHandleId.
 */
package com.baidu.searchbox.pad.browser.framework.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.pad.R;

public class DragListView extends ListView {

    private boolean mDragging = false;
    private int mDragHandleId;
    /**
     * Holds adapter positions; -1 (INVALID_POINTER_ID) stands for "no row" before the first drag.
     */
    private int mDragPosition = MotionEvent.INVALID_POINTER_ID;
    private int mDropPosition = MotionEvent.INVALID_POINTER_ID;
    private DragListener mListener;
    private int mTouchSlop;
    /**
     * The list's own screen origin, taken as raw minus local touch coordinates when the drag
     * starts.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Where the finger sits inside the dragged row, so the floating copy keeps that grip point
     * under the finger instead of jumping its corner to it.
     */
    private int mTouchOffsetX;
    private int mTouchOffsetY;
    /**
     * Y limits past which autoScroll moves the list; updateScrollBounds sets them when the drag
     * starts.
     */
    private int mScrollTop;
    private int mScrollBottom;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private DragAdapter mDragAdapter;
    private boolean mDragEnabled = false;
    private ImageView mDragView;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The scroll zones are the outer thirds of the list, pushed outward past the start point by
     * the touch slop so a drag begun near an edge does not scroll at once. Example: height 900,
     * slop 24 and y 500 give top 300 and bottom 600; y 100 gives top 76 and bottom 600.
     */
    private void updateScrollBounds(int y) {
        mScrollTop = Math.min(y - mTouchSlop, getHeight() / 3);
        mScrollBottom = Math.max(y + mTouchSlop, getHeight() * 2 / 3);
    }

    private void moveDragView(int x, int y) {
        updateDragY(y);
        mWindowManager.updateViewLayout(mDragView, mLayoutParams);
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position; a
     * row scrolled off screen has no child and is left alone.
     */
    private void setItemVisibility(int position, boolean isVisibility) {
        View v = getChildAt(position - getFirstVisiblePosition());
        if (v != null) {
            v.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Creates the ImageView on first use and reuses it until stopDrag discards it. The copy is
     * added straight to the WindowManager so it can float above the list and follow the finger.
     */
    private void startDrag(Bitmap bitmap, int x, int y) {
        if (mDragView == null) {
            mDragView = new ImageView(getContext());
            mDragView.setBackgroundColor(getResources().getColor(R.color.bookmark_list_item_drag_background));
        }
        mDragView.setImageBitmap(bitmap);
        initLayoutParams();
        updateDragX(x);
        updateDragY(y);
        mWindowManager.addView(mDragView, mLayoutParams);
    }

    /**
     * Built once and reused across drags. NOT_TOUCHABLE and NOT_FOCUSABLE let touches pass through
     * the floating copy to the list below, so the list keeps getting the move events; TRANSLUCENT
     * allows a see-through background.
     */
    private void initLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.gravity = Gravity.TOP;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            mLayoutParams.format = PixelFormat.TRANSLUCENT;
            mLayoutParams.windowAnimations = 0;
        }
    }

    /**
     * The step grows with how deep the finger is in a zone. Below the bottom zone, past the
     * midpoint between mScrollBottom and the bottom edge, it is 16 px per event, otherwise 4.
     * Above the top zone, below half of mScrollTop, it is -16, otherwise -4. Example: height 900
     * and bottom zone 600 put the midpoint at 750, so y 800 gives 16.
     */
    private void autoScroll(int y) {
        int pixelsPerSecond = 0;
        if (y > mScrollBottom) {
            if (y > (getHeight() + mScrollBottom) / 2) {
                pixelsPerSecond = 16;
            } else {
                pixelsPerSecond = 4;
            }
        } else if (y < mScrollTop) {
            if (y < mScrollTop / 2) {
                pixelsPerSecond = -16;
            } else {
                pixelsPerSecond = -4;
            }
        }
        if (pixelsPerSecond != 0) {
            // Scrolls by placing the row at the list's vertical middle again, with its top moved
            // by the step; if no child is there, nothing scrolls.
            int position = pointToPosition(0, getHeight() / 2);
            View v = getChildAt(position - getFirstVisiblePosition());
            if (v != null) {
                int targetTop = v.getTop() - pixelsPerSecond;
                setSelectionFromTop(position, targetTop);
            }
        }
    }

    /**
     * Adds the list's screen origin and removes the grip offset, so the copy's corner lands where
     * the row's corner would be on screen.
     */
    private void updateDragX(int x) {
        mLayoutParams.x = x - mTouchOffsetX + mOffsetX;
    }

    /**
     * Example: list at raw y 200 and touch at y 130 in a row whose top is 100 give offsetY 200 and
     * touchOffsetY 30; moving to y 150 then gives window y 150 - 30 + 200 = 320.
     */
    private void updateDragY(int y) {
        mLayoutParams.y = y - mTouchOffsetY + mOffsetY;
    }

    /**
     * Public so callers can end a drag. The view is dropped, so the next drag makes a fresh one;
     * the listener gets the current mDragPosition and mDropPosition, which hold the same row after
     * any change of row.
     */
    public void stopDrag() {
        mDragging = false;
        if (mDragView != null) {
            mWindowManager.removeView(mDragView);
            mDragView = null;
        }

        if (mListener != null) {
            mListener.onDragEnd(mDragPosition, mDropPosition);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // With dragging off, the list acts as a plain ListView.
        if (!mDragEnabled) {
            intercepted = super.onInterceptTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        stopDrag();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // A drag starts only when the down point lies inside the horizontal span of
                    // the touched row's handle view; the vertical span is not checked because the
                    // point is already in that row. Each row must contain a view with
                    // mDragHandleId.
                    int position = pointToPosition(x, y);
                    if (position != INVALID_POSITION) {
                        View parent = getChildAt(position - getFirstVisiblePosition());
                        View targetView = parent.findViewById(mDragHandleId);
                        Rect rect = new Rect();
                        targetView.getHitRect(rect);
                        if (rect.left < x && x < rect.right) {
                            mDragging = true;
                            mDragPosition = position;
                            mOffsetX = (int) ev.getRawX() - x;
                            mOffsetY = (int) ev.getRawY() - y;
                            mTouchOffsetX = x - parent.getLeft();
                            mTouchOffsetY = y - parent.getTop();
                            // The bitmap is copied out of the drawing cache before the cache is
                            // turned off below, because turning it off releases the cached bitmap.
                            parent.setDrawingCacheEnabled(true);
                            parent.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
                            startDrag(Bitmap.createBitmap(parent.getDrawingCache()), x, y);
                            setItemVisibility(mDragPosition, false);
                            updateScrollBounds(y);
                            parent.setDrawingCacheEnabled(false);

                            if (mListener != null) {
                                mListener.onDragStart(mDragPosition);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true while dragging takes the gesture away from the children, so later
            // moves arrive in onTouchEvent.
            intercepted = mDragging || super.onInterceptTouchEvent(ev);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = true;
        if (!mDragEnabled || !mDragging) {
            consumed = super.onTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both rows are shown again before stopDrag, so no row stays hidden after the
                    // drop.
                    setItemVisibility(mDragPosition, true);
                    setItemVisibility(mDropPosition, true);
                    stopDrag();
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    moveDragView(x, y);
                    autoScroll(y);
                    int position = pointToPosition(x, y);
                    // Each time the finger enters another row, the hidden slot moves there and the
                    // listener hears the change; mDragPosition then follows. Dragging from 2 over
                    // 3 and then 4 reports (2,3) and then (3,4).
                    if (position != INVALID_POSITION && position != mDragPosition) {
                        mDropPosition = position;
                        setItemVisibility(mDragPosition, true);
                        setItemVisibility(mDropPosition, false);
                        if (mListener != null) {
                            mListener.onItemMoved(mDragPosition, mDropPosition);
                        }
                        mDragPosition = mDropPosition;
                    }
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** The id of the view in each row that starts a drag when touched. */
    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter must implement DragAdapter, or this cast throws ClassCastException.
        mDragAdapter = (DragAdapter) adapter;
        super.setAdapter(adapter);
    }

}
