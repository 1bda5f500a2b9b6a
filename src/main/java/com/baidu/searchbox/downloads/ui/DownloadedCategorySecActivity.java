/*
 * Lists the finished downloads of the kind named by the launching intent under that kind's title,
 * using a snapshot cursor from DownloadTaskManager.queryCategory.
 */
package com.baidu.searchbox.downloads.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;

/**
 * The finished downloads of one kind (extra category_type, a DownloadTaskManager.CATEGORY_*).
 */
public class DownloadedCategorySecActivity extends BaseActivity {
    private static final int[] TITLES = { R.string.download_category_app, R.string.download_category_video,
            R.string.download_category_picture, R.string.download_category_music,
            R.string.download_category_other };

    private DownloadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransitions(0, 0, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.download_category_activity);
        // The kind arrives as a long extra; a missing extra means other.
        int category = (int) getIntent().getLongExtra("category_type", DownloadTaskManager.CATEGORY_OTHER);
        // Out-of-range values such as 7 or -1 fall back to other (4), keeping TITLES indexing in
        // bounds.
        if (category < 0 || category >= TITLES.length) {
            category = DownloadTaskManager.CATEGORY_OTHER;
        }
        ((TextView) findViewById(R.id.download_category_title)).setText(TITLES[category]);
        // No id set is passed, so rows never show check boxes here.
        this.adapter = new DownloadListAdapter(this, null);
        // Read once; the list does not follow later changes.
        this.adapter.changeCursor(DownloadTaskManager.getInstance(this).queryCategory(category));
        ListView list = (ListView) findViewById(R.id.download_category_items);
        list.setEmptyView(findViewById(R.id.download_category_empty));
        list.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the cursor taken in onCreate.
        this.adapter.changeCursor(null);
        super.onDestroy();
    }
}
