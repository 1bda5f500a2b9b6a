/*
 * On dismissal of the weather popup, clears the city search, shows the detail view instead of the
 * search view, and releases the owner's window and views so the next show rebuilds them.
 */
package com.baidu.searchbox.pad.weather;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WeatherPopup owner;

    PopupDismissListener(final WeatherPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.searchView.clearSearch();
        owner.searchView.setVisibility(View.GONE);
        owner.detailView.setVisibility(View.VISIBLE);
        owner.releasePopup();
    }
}
