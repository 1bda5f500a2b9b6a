/*
 * Holds the edit bar's views and the select-all toggle state, which callers read back through
 * isAllSelected.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

/**
 * The bar shown in edit mode: select all / none, the number checked, delete, done.
 */
class DownloadEditBar {
    private final View view;
    private final TextView selectAll;
    private final TextView selectionCount;
    private final View delete;
    /**
     * Kept apart from the label so callers can ask which way the toggle last pointed.
     */
    private boolean allSelected;

    DownloadEditBar(View view) {
        this.view = view;
        this.selectAll = (TextView) view.findViewById(R.id.download_select_all);
        this.selectionCount = (TextView) view.findViewById(R.id.download_selection_count);
        this.delete = view.findViewById(R.id.download_delete);
    }

    boolean isAllSelected() {
        return this.allSelected;
    }

    /** The toggle offers the other direction of what is now selected. */
    void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        this.selectAll.setText(allSelected ? R.string.download_select_none : R.string.download_select_all);
    }

    void setSelectionCount(int count) {
        this.selectionCount.setText(this.view.getResources().getString(R.string.download_selected, count));
        // With zero checked, delete is disabled; a count of 3 enables it and fills 3 into the
        // download_selected string.
        this.delete.setEnabled(count > 0);
    }

    void setVisible(boolean visible) {
        this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
