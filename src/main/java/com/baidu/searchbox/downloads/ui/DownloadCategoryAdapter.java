/*
 * Backs the finished-downloads page with exactly five rows, one per kind, each labelled from NAMES
 * and showing the count that setCounts last stored. The activity feeds it countCategories() after
 * each reload, and getView takes both the shown number and the click tag from that same array.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;

/**
 * The kinds of finished downloads with their numbers. Each row's tag is its kind, or -1 when it has
 * no downloads, as DownloadItemClickListener reads it.
 */
class DownloadCategoryAdapter extends BaseAdapter {
    /**
     * Indexed by CATEGORY_* value, so the order must stay app, video, picture, music, other.
     */
    private static final int[] NAMES = { R.string.download_category_app, R.string.download_category_video,
            R.string.download_category_picture, R.string.download_category_music,
            R.string.download_category_other };

    private final Context context;
    /**
     * Starts all zero, so before the first setCounts every row shows 0 and carries tag -1.
     */
    private int[] counts = new int[DownloadTaskManager.CATEGORY_COUNT];

    DownloadCategoryAdapter(Context context) {
        this.context = context;
    }

    void setCounts(int[] counts) {
        this.counts = counts;
        notifyDataSetChanged();
    }

    /**
     * Fixed at five, so counts must hold at least that many entries or getView throws.
     */
    public int getCount() {
        return DownloadTaskManager.CATEGORY_COUNT;
    }

    public Object getItem(int position) {
        return Integer.valueOf(this.counts[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.download_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.download_item_title)).setText(NAMES[position]);
        ((TextView) view.findViewById(R.id.download_item_status)).setText(String.valueOf(this.counts[position]));
        // For counts {0, 3, 0, 0, 1}, row 0 gets tag -1 and row 1 gets tag 1.
        view.setTag(Long.valueOf(this.counts[position] > 0 ? position : -1));
        return view;
    }
}
