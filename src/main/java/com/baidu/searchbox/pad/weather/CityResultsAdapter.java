/*
 * Binds city-search cursor rows to plain TextViews in the search view's result list. Each row
 * shows "city,province". The province is whatever follows the first comma of the third column, or
 * else a repository lookup of the id in the second column. Clicks on a row go to a
 * CityItemClickListener, and touches go to the search view so the keyboard hides.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;

class CityResultsAdapter extends android.widget.CursorAdapter {
    final CitySearchView searchView;

    public CityResultsAdapter(CitySearchView searchView, Context context) {
        // Starts with no cursor and no auto-requery; CitySearchView.showResults supplies cursors
        // later.
        super(context, null, false);
        this.searchView = searchView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.weather_city_list_item_view, null);
        view.setOnTouchListener(searchView);
        return view;
    }

    @Override
    public void bindView(View container, Context context, Cursor cursor) {
        TextView cityText = (TextView) container;
        String displayName = cursor.getString(2);
        if (displayName == null) {
            displayName = "";
        }

        String city, province;

        try {
            // The limit of 2 splits only at the first comma, so "A,B,C" gives city "A" and
            // province "B,C".
            String[] tmps = displayName.split("\\,", 2);
            city = tmps[0];
            province = tmps.length > 1 ? tmps[1] : null;
        } catch (Exception e) {
            e.printStackTrace();
            city = displayName;
            province = null;
        }

        String provinceName;
        if (TextUtils.isEmpty(province)) {
            String provinceId = cursor.getString(1);
            provinceName = WeatherRepository
                    .getInstance(context).queryCityName(provinceId);
            province = provinceName;
        } else {
            provinceName = null;
        }

        if (!TextUtils.isEmpty(province)) {
            cityText.setText(city + "," + province);
        } else {
            cityText.setText(city);
        }

        // Only a looked-up province is passed on; a province read from the display text is shown
        // but reported as null.
        cityText.setOnClickListener(new CityItemClickListener(this, city, provinceName));
    }

    @Override
    public boolean isEmpty() {
        // With an empty query the adapter never reports empty, so the list's empty view stays
        // hidden.
        return TextUtils.isEmpty(searchView.queryText) ? false : super.isEmpty();
    }
}
