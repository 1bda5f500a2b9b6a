/*
 * Each click flips the picture screen's edit mode, passing the negated editMode flag to
 * setEditMode.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class PictureEditClickListener implements View.OnClickListener {

    final PictureCategoryActivity activity;

    PictureEditClickListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.setEditMode(!activity.editMode);
    }
}
