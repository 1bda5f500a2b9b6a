/*
 * A ListView subclass with no behavior of its own; both constructors just pass through to
 * ListView.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewWithShadow extends ListView {

	public ListViewWithShadow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewWithShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
