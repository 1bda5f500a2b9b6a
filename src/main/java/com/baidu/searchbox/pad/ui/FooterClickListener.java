package com.baidu.searchbox.pad.ui;

import android.view.View;

/**
 * A click on the footer loads more.
 */
class FooterClickListener implements View.OnClickListener {

    final HomeListView listView;

    FooterClickListener(HomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // Every footer click starts a load, whatever state the list is in.
        listView.startLoadMore();
    }
}
