package com.baidu.barcode.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.barcode.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's tool bar: a row of tabs, each an icon over a label (ids item_icon, item_title),
 * the tab's view carrying the tab's id. layoutTabs places the tabs added so far, equally wide.
 */
public class BarcodeActionBar extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private View.OnClickListener tabClickListener;

    public BarcodeActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BarcodeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    /** Clicks on every tab, now and later placed, go to the listener. */
    public void setOnTabClickListener(View.OnClickListener listener) {
        this.tabClickListener = listener;
        // Tabs already placed get the listener here; tabs placed later get it in layoutTabs.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    public void layoutTabs() {
        Context context = getContext();
        // This starts at getChildCount, so the children must be exactly the placed tabs, in order.
        // A repeat call then places only the tabs added since.
        for (int i = getChildCount(); i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            // The tab's id goes on the clickable item, so a click listener tells tabs apart by
            // v.getId().
            item.setId(tab.id);
            ImageView icon = new ImageView(context);
            // Every tab uses the same icon and title ids, so look them up within a tab's view, not
            // the whole bar.
            icon.setId(ResUtils.getIdResId(context, "item_icon"));
            icon.setImageResource(tab.iconId);
            item.addView(icon);
            TextView title = new TextView(context);
            title.setId(ResUtils.getIdResId(context, "item_title"));
            title.setText(tab.textId);
            item.addView(title);
            // This may be null if no listener has been set yet; setOnTabClickListener fills it in
            // later.
            item.setOnClickListener(tabClickListener);
            // A width of 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** A tab: its view id, label and icon resources. */
    public static class Tab {
        final int id;
        final int textId;
        final int iconId;

        public Tab(int id, int textId, int iconId) {
            this.id = id;
            this.textId = textId;
            this.iconId = iconId;
        }
    }
}
