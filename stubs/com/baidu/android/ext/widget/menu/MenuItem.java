/*
 * Stand-in for the maker's menu widget library (com.baidu.android.ext.widget.menu): one menu
 * entry with a title, an icon, an enabled flag and a click listener.
 */
package com.baidu.android.ext.widget.menu;

import android.graphics.drawable.Drawable;

public class MenuItem {

    /** Told when the item's view is clicked. */
    public interface OnItemClickListener {
        void onClick(MenuItem item);
    }

    private final int id;
    private final CharSequence title;
    private final Drawable icon;
    private boolean enabled = true;
    private OnItemClickListener listener;

    public MenuItem(int id, CharSequence title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getItemId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
