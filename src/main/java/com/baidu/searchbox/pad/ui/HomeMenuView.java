/*
 * Menu view that shows menu items as a centered vertical stack of rows. Each row is a horizontal
 * LinearLayout holding up to itemsPerLine text items, with a thin separator line between rows.
 * init reads sizes, counts and colors from resources once. setItems then rebuilds every row from
 * scratch, and createItemView turns each MenuItem into a TextView wired to a click listener.
 */
package com.baidu.searchbox.pad.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.menu.MenuItem;
import com.baidu.android.ext.widget.menu.MenuView;
import com.baidu.searchbox.pad.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuView extends LinearLayout implements MenuView {

	private LinearLayout.LayoutParams rowParams;
	private RelativeLayout.LayoutParams cellParams;
	private LinearLayout.LayoutParams separatorParams;
	/**
	 * Items per row, read from an integer resource; setItems divides by it, so it must be above
	 * zero.
	 */
	private int itemsPerLine;
	private int maxLines;
	private int itemWidth;
	private int itemHeight;
	private int iconPadding;
	/**
	 * Index of the item being built in setItems; after the loop it holds the last index.
	 */
	private int currentIndex;
	private int itemPadding;
	private int separatorColor;
	/**
	 * Used for separators, which are home_menu_width wide and 1 px tall.
	 */
	private ViewGroup.LayoutParams separatorLayoutParams;
	private Resources resources;

	public HomeMenuView(Context context) {
		super(context);
		init();
	}

	public HomeMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public HomeMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The text size is an integer resource read as dip. An icon, when present, is drawn left of
	 * the text at its intrinsic size. Weight 1 spreads the items across the row, with 10 px
	 * margins on each side.
	 */
	private MenuItemHolder createItemView(MenuItem item) {
		TextView itemView = new TextView(getContext());
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setEllipsize(TextUtils.TruncateAt.END);
		itemView.setSingleLine();
		itemView.setText(item.getTitle());
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.home_menu_text_size));
		itemView.setTextColor(resources.getColorStateList(R.color.browser_menu_item_color));
		itemView.setEnabled(item.isEnabled());
		itemView.setOnClickListener(new MenuItemClickListener(HomeMenuView.this, item));
		if (item.getIcon() != null)
			itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		MenuItemHolder holder = new MenuItemHolder(HomeMenuView.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(10, 0, 10, 0);
		holder.params = params;
		holder.view = itemView;
		return holder;
	}

	private void init() {
		resources = getResources();
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setFocusable(true);
		setFocusableInTouchMode(true);
		itemWidth = resources.getDimensionPixelSize(R.dimen.home_menu_item_width);
		itemHeight = resources.getDimensionPixelSize(R.dimen.home_menu_item_height);
		iconPadding = resources.getDimensionPixelSize(R.dimen.browser_menu_icon_padding);
		itemPadding = resources.getDimensionPixelSize(R.dimen.home_menu_item_padding);
		rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.CENTER;
		cellParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemsPerLine = resources.getInteger(R.integer.home_menu_per_line_size);
		maxLines = resources.getInteger(R.integer.browser_menu_total_lines_size);
		currentIndex = 0;
		separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.home_menu_separator_height));
		separatorParams.gravity = Gravity.CENTER;
		separatorColor = resources.getColor(R.color.home_menu_separator_color);
		separatorLayoutParams = new ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.home_menu_width), 1);
	}

	private void addSeparator() {
		View separator = new View(getContext());
		separator.setBackgroundColor(separatorColor);
		addView(separator, separatorLayoutParams);
	}

	@Override
	public void update() {

	}

	public void setItems(List<MenuItem> items) {
		// Old rows are removed first, so repeated calls do not stack; the background is set even
		// when the list is empty.
		removeAllViews();
		setBackgroundResource(R.drawable.home_menu_background);
		int size = items.size();
		if (size < 1)
			return;
		// Example: 7 items with 4 per row give ceil(7 / 4.0) = 2 rows and one separator.
		// Multiplying by 1.f avoids integer division, which would give 1.
		int rows = (int) Math.ceil(size * 1.f / itemsPerLine);
		List<LinearLayout> containers = new ArrayList<LinearLayout>();
		for (int i = 0; i < rows; ++i) {
			LinearLayout container = new LinearLayout(getContext());
			containers.add(container);
			container.setPadding(14, itemPadding, 14, itemPadding);
			addView(container);
			// Separators go only between rows, not after the last one.
			if (i < rows - 1)
				addSeparator();
		}
		for (int i = 0; i < size; ++i) {
			currentIndex = i;
			// Item i goes to row i / itemsPerLine, so index 4 of 7 lands in the second row.
			int rowIndex = i / itemsPerLine;
			MenuItemHolder holder = createItemView(items.get(i));
			containers.get(rowIndex).addView(holder.view, holder.params);
		}
	}
}
