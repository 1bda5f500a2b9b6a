/*
 * Stand-in for the maker's UI library's SwipeListView (com.baidu.android.ext.widget), a ListView
 * whose rows can be swiped: here a plain ListView with the members the search box calls.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }
}
