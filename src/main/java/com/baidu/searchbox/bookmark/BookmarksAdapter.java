package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * The bookmarks of one folder (title over URL), newest first, over a cursor of BookmarkDao.
 */
class BookmarksAdapter extends CursorAdapter {
    /** Extra of the edit intent: the id of the bookmark being edited. */
    static final String KEY_ID = "_id";

    private final String folder;

    BookmarksAdapter(Context context, String folder, Cursor cursor) {
        // Flags 0: no content observer and no automatic requery, so the list changes only through
        // refresh.
        super(context, cursor, 0);
        this.folder = folder;
    }

    static Cursor query(Context context, String folder) {
        // The DAO does not use the resolver, so null is passed.
        return BookmarkDao.queryBookmarks(context, null, "folder=?", new String[] {folder}, "created DESC");
    }

    /** Reads the folder's bookmarks again. */
    void refresh() {
        // changeCursor closes the old cursor.
        changeCursor(query(mContext, folder));
    }

    /** The bookmark at this position, with its folder. */
    BookmarkDraft getBookmark(int position) {
        // getItem moves the cursor to the position; the values are copied out so later moves of
        // the cursor do not change them.
        Cursor c = (Cursor) getItem(position);
        BookmarkDraft bookmark = new BookmarkDraft();
        bookmark.title = c.getString(c.getColumnIndexOrThrow("title"));
        bookmark.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
        bookmark.folder = c.getString(c.getColumnIndexOrThrow("folder"));
        return bookmark;
    }

    /** Stores the values the editor returned for the bookmark of the bundle's id, then rereads. */
    void updateFromBundle(Bundle bundle) {
        BookmarkDraft bookmark = new BookmarkDraft();
        bookmark.title = bundle.getString(BookmarkKeys.KEY_TITLE);
        bookmark.setUrl(bundle.getString(BookmarkKeys.KEY_URL));
        bookmark.folder = bundle.getString(BookmarkKeys.KEY_DIR);
        // A bundle with no id gives 0, which no AUTOINCREMENT row has, so nothing changes. The
        // result is not checked; the list is reread either way.
        BookmarkDao.updateBookmark(mContext, bundle.getLong(KEY_ID), bookmark);
        refresh();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // An empty title shows the URL instead, as in the main list.
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        ((TextView) view.findViewById(android.R.id.text1)).setText(title == null || title.length() == 0 ? url : title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(url);
    }
}
