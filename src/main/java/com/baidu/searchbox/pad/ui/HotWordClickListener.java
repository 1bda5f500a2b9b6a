/*
 * Passes a click on one hot word to the shared callback, sending the URL captured when the word's
 * view was built rather than the clicked view.
 */
package com.baidu.searchbox.pad.ui;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final String url;

    HotWordClickListener(ItemClickCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(this.url);
    }
}
