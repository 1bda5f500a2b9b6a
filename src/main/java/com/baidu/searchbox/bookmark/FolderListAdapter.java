/*
 * Acts as both the adapter and the click listener of the folder chooser. Each row shows one name
 * from the given list in the platform's one-line item layout. A click writes that name into the
 * editor's folder field and closes dialog 0.
 */
package com.baidu.searchbox.bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The folder chooser of the bookmark editor: lists the folder names; picking one makes it the
 * bookmark's folder and closes the chooser (dialog 0).
 */
class FolderListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final BookmarkEditActivity activity;
    private final List<String> folders;

    FolderListAdapter(BookmarkEditActivity activity, List<String> folders) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes to it are read by the next
        // getCount or getView.
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public String getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same folder can get a different id if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, and inflates a new row only otherwise.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(folders.get(position));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen folder is stored here only as the text of dirView.
        activity.dirView.setText(folders.get(position));
        activity.dismissDialog(0);
    }
}
