/*
 * Binds download cursor rows to list items and picks the status text from the download's state:
 * the size when finished, a failure text, or the part fetched so far against the total. The same
 * layout serves the editable all-downloads page and the read-only category screen, which passes no
 * id set and so keeps edit mode off.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.DownloadCheckBox;

import java.util.Set;

/**
 * Rows of downloads: the title and the size (or, while running, the part fetched so far). With a
 * set of selected ids the rows carry a check box in edit mode.
 */
class DownloadListAdapter extends CursorAdapter {
    private final Set<Long> selectedIds;
    private boolean editMode;
    private boolean allChecked;

    DownloadListAdapter(Context context, Set<Long> selectedIds) {
        // Starts without a cursor and with flags 0, so it neither requeries nor observes changes;
        // owners supply rows through changeCursor.
        super(context, null, 0);
        this.selectedIds = selectedIds;
    }

    void setEditMode(boolean editMode) {
        // With a null id set edit mode stays off, so bindView never reads the set.
        this.editMode = editMode && this.selectedIds != null;
    }

    void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        long sofar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        ((TextView) view.findViewById(R.id.download_item_title))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)));

        // A negative total, as the system reports for an unknown size, shows as zero.
        String size = Formatter.formatFileSize(context, Math.max(total, 0));
        TextView statusView = (TextView) view.findViewById(R.id.download_item_status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            statusView.setText(size);
        } else if (status == DownloadManager.STATUS_FAILED) {
            statusView.setText(R.string.download_failed);
        } else {
            // Any other status: for 512 KB of 2 MB, both sizes are formatted and passed into
            // download_progress.
            statusView.setText(context.getString(R.string.download_progress,
                    Formatter.formatFileSize(context, Math.max(sofar, 0)), size));
        }

        DownloadCheckBox checkBox = (DownloadCheckBox) view.findViewById(R.id.download_item_checkbox);
        // Set on every bind because a reused row may come from the other mode.
        checkBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        if (this.editMode) {
            // allChecked marks every row without touching the id set.
            checkBox.setChecked(this.allChecked || this.selectedIds.contains(Long.valueOf(id)));
        }
    }
}
