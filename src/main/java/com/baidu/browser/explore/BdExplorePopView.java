/*
 * Holds what a text-selection popup needs: the four edges of the selection and a popup position,
 * all set and read from outside, plus the selected text. Both buttons hand that text to a single
 * UrlListener, copy as a load and open as a failure. A click does nothing when no listener is set.
 * The coordinates are plain stored ints that the placing code reads back; this view does not use
 * them for its own layout.
 */
package com.baidu.browser.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.pad.R;

/**
 * The copy / open popup over a text selection. It keeps the selection's corners, where it is to
 * be placed, and the selected text; Copy reports the text as loaded (copied) and Open reports it
 * as a URL still to load.
 */
public class BdExplorePopView extends LinearLayout implements View.OnClickListener {
    /**
     * Edges of the selected text as the caller gives them, kept only for the getters below.
     */
    private int mSelectionLeftX;
    private int mSelectionRightX;
    private int mSelectionTopY;
    private int mSelectionBottomY;
    /**
     * Where the popup is to sit; set and read by the code that places it.
     */
    private int mPopX;
    private int mPopY;
    private String mSelection;
    private UrlListener mListener;

    public BdExplorePopView(Context context) {
        super(context);
    }

    public BdExplorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both buttons share this view as their listener, so onClick tells them apart by id.
        findViewById(R.id.selection_copy).setOnClickListener(this);
        findViewById(R.id.selection_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before setEventListener are dropped.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.selection_copy) {
            mListener.onUrlLoaded(mSelection);
        } else {
            // Any id other than the copy button's, which here means the open button, reports the
            // text as a failure.
            mListener.onUrlFailed(mSelection);
        }
    }

    public void setEventListener(UrlListener listener) {
        mListener = listener;
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelection(String selection) {
        mSelection = selection;
    }

    public int getSelectionLeftX() {
        return mSelectionLeftX;
    }

    public void setSelectionLeftX(int x) {
        mSelectionLeftX = x;
    }

    public int getSelectionRightX() {
        return mSelectionRightX;
    }

    public void setSelectionRightX(int x) {
        mSelectionRightX = x;
    }

    public int getSelectionTopY() {
        return mSelectionTopY;
    }

    public void setSelectionTopY(int y) {
        mSelectionTopY = y;
    }

    public int getSelectionBottomY() {
        return mSelectionBottomY;
    }

    public void setSelectionBottomY(int y) {
        mSelectionBottomY = y;
    }

    public int getPopX() {
        return mPopX;
    }

    public void setPopX(int x) {
        mPopX = x;
    }

    public int getPopY() {
        return mPopY;
    }

    public void setPopY(int y) {
        mPopY = y;
    }
}
