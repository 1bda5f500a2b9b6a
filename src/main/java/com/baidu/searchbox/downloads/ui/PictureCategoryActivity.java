/*
 * Builds a flat list of items from the finished picture downloads and shows it in a grid. Each
 * day's pictures are padded with placeholders so the next day starts on a fresh row. loadPictures
 * refills pictureItems and then notifies the adapter. Edit mode toggles the cells' check boxes,
 * and getCheckedIds gathers the checked ids. The column count and layout sizes are read from
 * resources once in onCreate, before the first load needs them.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The finished picture downloads as a grid of thumbnails, newest first, grouped by the day of the
 * file. In edit mode pictures are checked and deleted.
 */
public class PictureCategoryActivity extends BaseActivity {
    /**
     * Read once from resources; it must be above zero, because loadPictures pads by the remainder
     * of a division by it.
     */
    int columnCount;
    final List<PictureItem> pictureItems = new ArrayList<PictureItem>();
    int groupTopMargin;
    int groupBottomPadding;
    int firstRowPadding;
    /** The grid's scroll state; thumbnails load only while it is 0 (idle). */
    int scrollState;
    final Handler handler = new Handler();

    boolean editMode;
    PictureGridAdapter adapter;
    private TextView editButton;
    private View deleteButton;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransitions(0, 0, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.picture_category_activity);
        this.columnCount = getResources().getInteger(R.integer.download_picture_columns);
        this.groupTopMargin = getResources().getDimensionPixelSize(R.dimen.download_picture_group_top_margin);
        this.groupBottomPadding = getResources().getDimensionPixelSize(R.dimen.download_picture_group_bottom_padding);
        this.firstRowPadding = getResources().getDimensionPixelSize(R.dimen.download_picture_first_row_padding);

        this.editButton = (TextView) findViewById(R.id.picture_edit);
        this.deleteButton = findViewById(R.id.picture_delete);
        this.emptyView = findViewById(R.id.picture_empty);
        this.editButton.setOnClickListener(new PictureEditClickListener(this));
        this.deleteButton.setOnClickListener(new PictureDeleteClickListener(this));

        GridView grid = (GridView) findViewById(R.id.picture_grid);
        grid.setNumColumns(this.columnCount);
        this.adapter = new PictureGridAdapter(this);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(new PictureItemClickListener(this));
        grid.setOnScrollListener(new PictureScrollListener(this));
        // Runs last, once the grid, adapter and column count are set.
        loadPictures();
    }

    /** Reads the finished picture downloads again, each day's group filled out to whole rows. */
    void loadPictures() {
        List<PictureItem> pictures = new ArrayList<PictureItem>();
        Cursor cursor = DownloadTaskManager.getInstance(this).queryCategory(DownloadTaskManager.CATEGORY_PICTURE);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // Rows with no local file path are skipped.
                String path = localUri == null ? null : Uri.parse(localUri).getPath();
                if (path == null) {
                    continue;
                }
                // File.lastModified returns 0 for a missing file, so such a picture sorts last.
                long modified = new File(path).lastModified();
                DateKey date = new DateKey(0, modified);
                // The day label joins the DateKey's year-month text and day text with a dash; only
                // equality between neighbours matters below.
                pictures.add(new PictureItem(id, path, modified, date.getYearMonthText() + "-" + date.getDayText()));
            }
        } finally {
            cursor.close();
        }
        Collections.sort(pictures, new Comparator<PictureItem>() {
            @Override
            public int compare(PictureItem a, PictureItem b) {
                // Newer times come first; Long.compare avoids the overflow of subtracting times.
                return Long.compare(b.modifiedTime, a.modifiedTime);
            }
        });

        // Rebuilt in place, since the list object itself is final.
        this.pictureItems.clear();
        for (int i = 0; i < pictures.size(); i++) {
            PictureItem item = pictures.get(i);
            this.pictureItems.add(item);
            // The sorted order puts each day's pictures side by side, so a day ends when the next
            // label differs or the list ends.
            boolean lastOfDay = i + 1 == pictures.size()
                    || !item.getDateText().equals(pictures.get(i + 1).getDateText());
            // Every earlier day ended on a multiple of columnCount, so the remainder of the whole
            // list is this day's last-row gap: with 4 columns and 6 pictures, 2 placeholders make
            // 8.
            while (lastOfDay && this.pictureItems.size() % this.columnCount != 0) {
                this.pictureItems.add(PictureItem.placeholder(item.getDateText()));
            }
        }
        // Judged on the real pictures, not on the padded list.
        this.emptyView.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The check box shows in edit mode, checked or not as the picture is. */
    void bindCheckState(PictureItem item, PictureViewHolder holder) {
        // Placeholders never show a check box.
        if (!this.editMode || item.isPlaceholder()) {
            holder.checkbox.setVisibility(View.GONE);
            return;
        }
        holder.checkbox.setVisibility(View.VISIBLE);
        holder.checkbox.setImageResource(item.checked ? R.drawable.download_item_checkbox_selected
                : R.drawable.download_item_checkbox_unselected);
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops every check, so edit mode starts again with none.
        if (!editMode) {
            for (PictureItem item : this.pictureItems) {
                item.checked = false;
            }
        }
        this.editButton.setText(editMode ? R.string.download_edit_done : R.string.download_edit);
        this.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Redraws the grid for the new mode.
        this.adapter.notifyDataSetChanged();
    }

    /** The ids of the checked pictures. */
    long[] getCheckedIds() {
        // Collected in list order, which is newest first; the array is empty when nothing is
        // checked.
        List<Long> ids = new ArrayList<Long>();
        for (PictureItem item : this.pictureItems) {
            if (item.checked) {
                ids.add(Long.valueOf(item.id));
            }
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i).longValue();
        }
        return result;
    }
}
