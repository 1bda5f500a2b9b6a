package com.baidu.searchbox.downloads.ui;

import android.widget.ImageView;

/** The views of a picture grid cell. */
class PictureViewHolder {
    ImageView thumbnail;
    /**
     * Hidden outside edit mode and for placeholders; see bindCheckState.
     */
    ImageView checkbox;
}
