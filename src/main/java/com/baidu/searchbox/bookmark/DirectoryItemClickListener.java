package com.baidu.searchbox.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked bookmark: when the screen was opened to pick one (ACTION_PICK), its title and URL go
 * back to the caller; otherwise it opens in the browser and the screen closes.
 */
class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    private final BookmarkDirectoryActiviy activity;

    DirectoryItemClickListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TextUtils.equals is also true when both are null; a screen started with no action opens
        // the bookmark.
        if (TextUtils.equals(activity.getIntent().getAction(), Intent.ACTION_PICK)) {
            BookmarkDraft bookmark = activity.adapter.getBookmark(position);
            Intent result = new Intent();
            result.putExtra(BookmarkKeys.KEY_TITLE, bookmark.title);
            result.putExtra(BookmarkKeys.KEY_URL, bookmark.getUrl());
            // The picked bookmark only goes back as title and URL; nothing is opened.
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            // false opens the page in the current window; the menu passes true for a new window.
            activity.startActivity(activity.dataSource.createOpenIntent(position, false));
        }
        // Both branches close the screen.
        activity.finish();
    }
}
