/*
 * Callback that receives a query's result cursor along with the query string that produced it.
 */
package com.baidu.searchbox.pad.weather.data;

import android.database.Cursor;

public interface CursorCallback {

    void onResult(Cursor cursor, String query);

}
