package com.baidu.searchbox.bookmark;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a bookmark selects it and shows its menu (edit, delete, open). */
class DirectoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryItemLongClickListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the menu shows, since the menu and the delete dialog read selectedPosition
        // later.
        activity.selectedPosition = position;
        activity.showContextMenu(view);
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
