/*
 * Forwards a city-search cursor from the repository, with the query it answers, to the
 * controller's side panel.
 */
package com.baidu.searchbox.pad.weather;

import android.database.Cursor;

class CursorCallback implements com.baidu.searchbox.pad.weather.data.CursorCallback {
    final WeatherController controller;

    CursorCallback(WeatherController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Cursor cursor, String query) {
        controller.sidePanel.showSearchResults(cursor, query);
    }
}
