/*
 * Stand-in for the maker's menu widget library (com.baidu.android.ext.widget.menu): a context
 * menu popped up at a view, here over the platform's PopupMenu (titles only).
 */
package com.baidu.android.ext.widget.menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ContextPopupMenu {
    private final View anchor;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private OnContextMenuItemClickListener listener;
    private PopupMenu popup;

    public ContextPopupMenu(View anchor) {
        this.anchor = anchor;
    }

    public MenuItem addMenuItem(int id, int titleId, int iconId) {
        Context context = anchor.getContext();
        MenuItem item = new MenuItem(id, context.getText(titleId), context.getResources().getDrawable(iconId));
        items.add(item);
        return item;
    }

    public void setOnItemClickListener(OnContextMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            popup.getMenu().add(0, item.getItemId(), i, item.getTitle()).setEnabled(item.isEnabled());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem picked) {
                for (MenuItem item : items) {
                    if (item.getItemId() == picked.getItemId() && listener != null) {
                        listener.onContextMenuItemClick(item);
                        return true;
                    }
                }
                return false;
            }
        });
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
