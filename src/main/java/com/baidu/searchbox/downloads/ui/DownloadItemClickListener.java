package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.pad.R;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    
    final DownloadActivity activity;

    DownloadItemClickListener(DownloadActivity paramDownloadActivity) {
        this.activity = paramDownloadActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row tag must be a Long; -1 means the row does nothing, and 2 opens the picture
        // category without a category_type extra.
        Long vCategoryType = (Long)view.getTag();
        if (vCategoryType.longValue() != -1) {
            Intent vIntent;
            if (vCategoryType.longValue() == 2L) {
                vIntent = new Intent(activity, PictureCategoryActivity.class);
            }else{
                vIntent = new Intent(activity, DownloadedCategorySecActivity.class);
                vIntent.putExtra("category_type", vCategoryType.longValue());
            }

            view.getContext().startActivity(vIntent);
            // The transition is set right after starting the activity.
            // The opened screens set the pair slide_in_from_left / slide_out_to_right for their exit.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
