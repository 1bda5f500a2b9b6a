/*
 * Grid adapter for the picture category screen, reading items and layout values from the owning
 * activity. For each cell it binds the check state, sets spacing so rows of different date text
 * are set apart, hides placeholder items, and loads a thumbnail. Thumbnails come from the image
 * loader's memory cache when present; otherwise a default image is shown and an asynchronous load
 * starts only while scrollState is zero.
 */
package com.baidu.searchbox.downloads.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.common.loader.ImageLoader;
import com.baidu.searchbox.pad.R;

import java.lang.ref.WeakReference;

class PictureGridAdapter extends BaseAdapter {

    final PictureCategoryActivity activity;

    PictureGridAdapter(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    /*
     * 根据上一行、下一行是否属于同一分组，设置缩略图上边距和条目上下内边距
     */
    private void applyItemSpacing(View view, int position) {
        boolean nextRowSameDate = true; // 没有下一行时视为同组
        boolean prevRowSameDate = false;
        int thumbnailTopMargin;
        int bottomPadding = 0;
        // nextRowFirst is the first index of the next row and prevRowLast the last index of the
        // previous row; with 4 columns and position 5, nextRowFirst = 8 and prevRowLast = 3.
        int nextRowFirst = position + (activity.columnCount - position % activity.columnCount);
        int prevRowLast = position / activity.columnCount * activity.columnCount - 1;
        PictureItem item = activity.pictureItems.get(position);
        PictureItem nextItem;
        PictureItem prevItem;
        // On the first row prevRowLast is -1, so there is no previous item to compare.
        if (prevRowLast >= 0) {
            prevItem = activity.pictureItems.get(prevRowLast);
            prevRowSameDate = android.text.TextUtils.equals(item.getDateText(), prevItem.getDateText());
        }
        if (nextRowFirst < activity.pictureItems.size()) {
            nextItem = activity.pictureItems.get(nextRowFirst);
            nextRowSameDate = android.text.TextUtils.equals(item.getDateText(), nextItem.getDateText());
        }
        // Extra bottom padding ends a date group: with 4 columns, position 5 gets it when item 8
        // has different date text; the last row never does, because nextRowSameDate stays true.
        if (!nextRowSameDate) {
            bottomPadding = activity.groupBottomPadding;
        }
        // A row whose previous row has different date text starts a new group, so its thumbnail
        // gets the group top margin.
        if (!prevRowSameDate) {
            thumbnailTopMargin = activity.groupTopMargin;
        } else {
            thumbnailTopMargin = 0;
        }
        int topPadding = 0;
        // First-row cells instead get the first-row padding and no thumbnail margin, which
        // overrides the group margin they would otherwise get because prevRowSameDate is false for
        // them.
        if (position < activity.columnCount) {
            topPadding = activity.firstRowPadding;
            thumbnailTopMargin = 0;
        }
        ImageView thumbnail = (ImageView) view.findViewById(R.id.img_image_thumbnail);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
        params.topMargin = thumbnailTopMargin;
        thumbnail.setLayoutParams(params);
        view.setPadding(0, topPadding, 0, bottomPadding);
    }

    private void loadThumbnail(PictureItem item, ImageView imageView) {
        if (item == null || !activity.fileExists(item.filePath)) {
            imageView.setImageResource(R.drawable.download_default_pic);
            return;
        }
        // Path plus modification time forms the key, so a file rewritten in place gets a new key;
        // the key is also stored as the view's tag, which the async callback compares to avoid
        // setting a bitmap on a recycled view.
        String key = item.filePath + "?**?" + item.modifiedTime;
        imageView.setTag(key);
        ImageLoader imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        Bitmap bitmap = imageLoader.getBitmapFromMemCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        imageView.setImageResource(R.drawable.download_default_pic);
        // A nonzero scrollState skips the disk load, leaving the default image until the cell is
        // bound again.
        if (activity.scrollState != 0) {
            return;
        }
        // A weak reference keeps the pending load from holding on to the image view.
        WeakReference thumbnailRef = new WeakReference(imageView);
        imageLoader.getBitmapFromDiskOrOther(key, new ThumbnailLoadCallback(this,
                thumbnailRef), null, ThumbnailLoader.class);
    }

    public int getCount() {
        return activity.pictureItems.size();
    }

    public Object getItem(int position) {
        return activity.pictureItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        PictureViewHolder holder;
        if (itemView == null) {
            itemView = activity.getLayoutInflater().inflate(R.layout.picture_list_grid_item, null);
            holder = new PictureViewHolder();
            holder.thumbnail = (ImageView) itemView.findViewById(R.id.img_image_thumbnail);
            holder.checkbox = (ImageView) itemView.findViewById(R.id.img_selected_checkbox);
            itemView.setTag(holder);
        } else {
            holder = (PictureViewHolder) itemView.getTag();
        }

        PictureItem item = activity.pictureItems.get(position);
        activity.bindCheckState(item, holder);
        applyItemSpacing(itemView, position);
        if (activity.pictureItems.get(position).isPlaceholder()) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            loadThumbnail(activity.pictureItems.get(position), holder.thumbnail);
            return itemView;
        }
        return itemView;
    }
}
