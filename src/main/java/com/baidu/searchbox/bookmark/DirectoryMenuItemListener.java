/*
 * Dispatches a choice from a bookmark's long-press menu. Every choice acts on the row the long
 * press stored in selectedPosition, and the menu is dismissed before any action runs.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.android.ext.widget.menu.MenuItem;
import com.baidu.android.ext.widget.menu.OnContextMenuItemClickListener;
import com.baidu.searchbox.pad.R;

/**
 * The selected bookmark's menu: edit (BookmarkEditActivity, request 1), delete (asks first,
 * dialog 0), open here or in a new window.
 */
class DirectoryMenuItemListener implements OnContextMenuItemClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryMenuItemListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onContextMenuItemClick(MenuItem item) {
        // Dismissed for every item, including an item id that matches none of the branches below
        // and does nothing else.
        activity.dismissContextMenu();
        int position = activity.selectedPosition;
        int id = item.getItemId();
        if (id == R.id.bookmark_menu_edit) {
            activity.startActivityForResult(activity.dataSource.createEditIntent(position), 1);
        } else if (id == R.id.bookmark_menu_remove) {
            // This opens the confirmation; the delete itself runs only from that dialog's confirm
            // button.
            activity.showDialog(0);
        } else if (id == R.id.bookmark_menu_open || id == R.id.bookmark_menu_open_newwindow) {
            // The flag asks dataSource for a new-window intent only for the open-in-new-window
            // item; either way the screen then closes.
            activity.startActivity(activity.dataSource.createOpenIntent(position, id == R.id.bookmark_menu_open_newwindow));
            activity.finish();
        }
    }
}
