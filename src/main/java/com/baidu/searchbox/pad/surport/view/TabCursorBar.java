/*
 * Vertical bar with a weighted row of tab views above a TabCursorIndicator strip. Callers create a
 * TabItem with newTab and give it a view through setIndicator. addTab then attaches the view and a
 * click listener bound to its index. selectTab, reached by clicks or TabPageChangeListener, moves
 * focus, snaps the cursor and notifies the listener, while setIndicatorOffset lets a pager drag
 * the cursor between tabs. The tabs list and the row's children are only filled together by
 * addTab, so their indices match.
 */
package com.baidu.searchbox.pad.surport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabCursorBar extends LinearLayout {
    private List<TabItem> tabs;
    private TabCursorIndicator indicator;
    private ViewGroup tabContainer;
    private OnTabSelectedListener listener;
    private int selectedIndex = -1;

    public TabCursorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new ArrayList<TabItem>(2);
        initViews(context,attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        tabContainer = new LinearLayout(context, attrs);
        // Zero height with weight 1 lets the row take whatever height the indicator's fixed-height
        // strip leaves.
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(tabContainer);

        indicator = new TabCursorIndicator(this, getContext(), attrs);
        addView(indicator);

    }

    public int getTabCount(){
        return tabContainer.getChildCount();
    }

    public TabItem newTab(String tabTitle) {
        return new TabItem(this,tabTitle);
    }

    public void selectTab(int index) {
        // Out-of-range indexes, including -1, are ignored, and reselecting the current tab does
        // nothing, so the listener fires once per change.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index != selectedIndex) {
            if (selectedIndex != -1) {
                View preShowingView = tabContainer.getChildAt(selectedIndex);
                if (preShowingView != null) {
                    preShowingView.clearFocus();
                }
            }
            selectedIndex = index;
            TabItem selectedTab = tabs.get(index);
            View currentShowingView = tabContainer.getChildAt(selectedIndex);
            currentShowingView.requestFocus();
            setIndicatorOffset(selectedIndex,0);
            if (listener != null) {
                listener.onTabSelected(selectedIndex, selectedTab.getTitle());
            }
        }
    }

    public void setIndicatorOffset(int currentPos, float offset) {
        indicator.setPositionOffset(currentPos, offset);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addTab(TabItem tab) {
        if (tab.indicator == null) {
            throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
        }
        View root = tab.indicator.getView();
        if (root.getLayoutParams() == null) {
            root.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        root.setFocusable(true);
        root.setClickable(true);
        tabContainer.addView(root);
        // The index is read after addView, so count minus one is this tab's slot; the third tab
        // added gets 2.
        root.setOnClickListener(new TabClickListener(this,getTabCount() - 1));
        tabs.add(tab);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
