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

/**
 * Grid adapter over the activity's pictureItems; column count, spacing values and scroll state are
 * all read live from the activity.
 */
class PictureGridAdapter extends BaseAdapter {

    final PictureCategoryActivity activity;

    PictureGridAdapter(PictureCategoryActivity paramPictureCategoryActivity) {
        this.activity = paramPictureCategoryActivity;
    }

    /*
     * 根据上一行、下一行是否属于同一分组，设置缩略图上边距和条目上下内边距
     */
    private void applyItemSpacing(View paramView, int paramInt) {
        boolean vBottomItem = true;
        boolean vNextCheckLineSame1 = true; // 没有下一行时视为同组
        boolean vNextCheckLineSame = false;
        int j3;
        int vBottom = 0;
        // j is the first index of the next row and k the last index of the previous row; with 4
        // columns and position 5, j = 8 and k = 3.
        int j = paramInt + (activity.columnCount - paramInt % activity.columnCount);
        int k = paramInt / activity.columnCount * activity.columnCount - 1;
        PictureItem vPictureItem = activity.pictureItems.get(paramInt);
        PictureItem vNextPictureItem;
        PictureItem vPrevPictureItem;
        // On the first row k is -1, so there is no previous item to compare.
        if (k >= 0) {
            vPrevPictureItem = activity.pictureItems.get(k);
            vNextCheckLineSame = android.text.TextUtils.equals(vPictureItem.getDateText(), vPrevPictureItem.getDateText());
        }
        if (j < activity.pictureItems.size()) {
            vNextPictureItem = activity.pictureItems.get(j);
            vNextCheckLineSame1 = android.text.TextUtils.equals(vPictureItem.getDateText(), vNextPictureItem.getDateText());
        }
        // Bottom padding is added only when a next row exists with different date text, so the
        // last row of a group is spaced from the following one.
        if ((vNextCheckLineSame1 != vBottomItem)) {
            vBottom = activity.groupBottomPadding;
        }
        if ((vNextCheckLineSame != true)) {
            j3 = activity.groupTopMargin;
        } else {
            j3 = 0;
        }
        int h = 0;
        // The first row always gets firstRowPadding and never the group top margin, whatever the
        // comparison above gave.
        if (paramInt < activity.columnCount) {
            h = activity.firstRowPadding;
            j3 = 0;
        }
        ImageView vThumbnail = (ImageView) paramView.findViewById(R.id.img_image_thumbnail);
        RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) vThumbnail.getLayoutParams();
        vParams.topMargin = j3;
        vThumbnail.setLayoutParams(vParams);
        paramView.setPadding(0, h, 0, vBottom);
    }

    private void loadThumbnail(PictureItem paramPictureItem, ImageView paramImageView) {
        if (paramPictureItem == null || !activity.fileExists(paramPictureItem.filePath)) {
            paramImageView.setImageResource(R.drawable.download_default_pic);
            return;
        }
        // The path plus modified time is both the cache key and the view tag, so a file rewritten
        // in place gets a new key.
        String vTag = paramPictureItem.filePath + "?**?" + paramPictureItem.modifiedTime;
        paramImageView.setTag(vTag);
        ImageLoader vImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        Bitmap vBitmap = vImageLoader.getBitmapFromMemCache(vTag);
        if (vBitmap != null) {
            paramImageView.setImageBitmap(vBitmap);
            return;
        }

        // The default picture stays until a load completes, so a recycled view never keeps the
        // previous item's bitmap.
        paramImageView.setImageResource(R.drawable.download_default_pic);
        // No load starts while the grid scrolls; the cell keeps the default picture until it is
        // bound again.
        if (activity.scrollState != 0) {
            return;
        }
        // A weak reference lets a pending load finish without keeping a discarded view alive.
        WeakReference vThumbnailLive = new WeakReference(paramImageView);
        vImageLoader.getBitmapFromDiskOrOther(vTag, new ThumbnailLoadCallback(this,
                vThumbnailLive), null, ThumbnailLoader.class);
    }

    public int getCount() {
        return activity.pictureItems.size();
    }

    public Object getItem(int paramInt) {
        return activity.pictureItems.get(paramInt);
    }

    public long getItemId(int paramInt) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View vConvertView = paramView;
        PictureViewHolder vHolder;
        if (vConvertView == null) {
            vConvertView = activity.getLayoutInflater().inflate(R.layout.picture_list_grid_item, null);
            vHolder = new PictureViewHolder();
            vHolder.thumbnail = (ImageView) vConvertView.findViewById(R.id.img_image_thumbnail);
            vHolder.checkbox = (ImageView) vConvertView.findViewById(R.id.img_selected_checkbox);
            vConvertView.setTag(vHolder);
        } else {
            vHolder = (PictureViewHolder) vConvertView.getTag();
        }

        PictureItem vPictureItem = activity.pictureItems.get(paramInt);
        activity.bindCheckState(vPictureItem, vHolder);
        // Spacing is applied to placeholders too, so rows stay aligned.
        applyItemSpacing(vConvertView, paramInt);
        // Placeholder items keep their grid slot but are invisible and load no thumbnail.
        if (((PictureItem) activity.pictureItems.get(paramInt)).isPlaceholder()) {
            vConvertView.setVisibility(View.INVISIBLE);
        } else {
            vConvertView.setVisibility(View.VISIBLE);
            loadThumbnail(activity.pictureItems.get(paramInt), vHolder.thumbnail);
            return vConvertView;
        }
        return vConvertView;
    }
}
