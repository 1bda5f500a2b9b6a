/*
 * Opens the screen for a tapped download category: the category type comes from the view's tag,
 * type 2 opens the picture screen, any other type except -1 opens the second-level category screen
 * with the type as an extra, and -1 does nothing.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.pad.R;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    
    final DownloadActivity activity;

    DownloadItemClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item view must carry a Long category tag, since it is unboxed here without a null
        // check.
        Long categoryType = (Long)view.getTag();
        if (categoryType.longValue() != -1) {
            Intent intent;
            if (categoryType.longValue() == 2L) {
                intent = new Intent(activity, PictureCategoryActivity.class);
            }else{
                intent = new Intent(activity, DownloadedCategorySecActivity.class);
                intent.putExtra("category_type", categoryType.longValue());
            }

            view.getContext().startActivity(intent);
            // The transition is set right after starting the activity.
            // The opened screens set the pair slide_in_from_left / slide_out_to_right for their exit.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
