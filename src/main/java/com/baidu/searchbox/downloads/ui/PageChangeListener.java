/*
 * Reacts to pager page changes: page 0 shows the edit button only when the cursor has rows and
 * switches to tab 0, page 1 leaves edit mode, hides the edit button and switches to tab 1; other
 * positions are ignored.
 */
package com.baidu.searchbox.downloads.ui;

class PageChangeListener implements com.baidu.searchbox.pad.surport.view.OnPageChangeListener {
    
    final DownloadActivity activity;

    PageChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            if (activity.cursor != null && activity.cursor.getCount() > 0) {
                activity.showEditButton();
            }
            activity.switchTab(0);
            return;

        case 1:
            activity.setEditMode(false);
            activity.hideEditButton();
            activity.switchTab(1);
            return;
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
