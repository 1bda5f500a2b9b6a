/*
 * Image view used as the home menu button. At construction it applies padding, loads closed and
 * opened icon selectors and two frame animations from resources, and shows the closed icon on a
 * transparent background. The icons, the animations and the isOpened flag are package-visible, so
 * other code in the package can switch between them.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.searchbox.pad.R;

/**
 * 首页菜单按钮，带打开/关闭动画
 * 
 */
public class HomeMenuButtonView extends ImageView {

	Drawable closedIcon;
	Drawable openedIcon;
	boolean isOpened = false;
	AnimationDrawable openAnimation;
	AnimationDrawable closeAnimation;

	public HomeMenuButtonView(Context context) {
		super(context);
		init();
	}

	public HomeMenuButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeMenuButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Resources res = getResources();
		int padding = res.getDimensionPixelSize(R.dimen.home_menu_button_padding);
		setPadding(padding, padding, padding, padding);
		closedIcon = res.getDrawable(R.drawable.home_menu_button_selector);
		openedIcon = res.getDrawable(R.drawable.home_menu_button_opened_selector);
		// The casts require both resources to be frame animations; any other drawable type throws
		// ClassCastException during construction.
		openAnimation = (AnimationDrawable) res.getDrawable(R.drawable.home_menu_button_anim_open);
		closeAnimation = (AnimationDrawable) res.getDrawable(R.drawable.home_menu_button_anim_close);
		setImageDrawable(closedIcon);
		setBackgroundResource(R.drawable.transparent_drawable);
	}
}
