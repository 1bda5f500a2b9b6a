/*
 * Relative layout that reports each touch event its own handling does not consume to a
 * TouchOutsideListener.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 增加touchOutsideListener监听器，在touch事件不响应时触发
 * 
 */
public class SugRelativeLayout extends RelativeLayout {

	private TouchOutsideListener touchOutsideListener;

	public SugRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SugRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTouchOutsideListener(TouchOutsideListener v) {
		this.touchOutsideListener = v;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The listener fires after the default handling and only when that handling returns false;
		// the result is returned unchanged.
		boolean result = super.onTouchEvent(ev);
		if (!result && touchOutsideListener != null)
			touchOutsideListener.onTouchOutside();
		return result;
	}
}
