/*
 * Handles a click on a picture grid cell. Placeholder cells are ignored. In edit mode the click
 * toggles the picture's checked flag and redraws the grid. Otherwise the picture opens in an image
 * viewer through the download manager's content URI for its id.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final PictureCategoryActivity activity;

    PictureItemClickListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.pictureItems directly, so the adapter's cells must match
        // that list one to one, placeholders included.
        PictureItem item = activity.pictureItems.get(position);
        if (item.isPlaceholder()) {
            return;
        }
        // In edit mode a click checks or unchecks the picture; otherwise it opens in a viewer.
        if (activity.editMode) {
            item.checked = !item.checked;
            activity.adapter.notifyDataSetChanged();
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = manager.getUriForDownloadedFile(item.id);
        // The download manager gives no URI for this id, so the click ends with nothing opened.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the viewer open the content URI without holding its own permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No viewer: the picture stays in the grid.
        }
    }
}
