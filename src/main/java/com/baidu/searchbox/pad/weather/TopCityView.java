/*
 * Grid of preset city tiles, read from a "|"-separated string resource and laid out five per row
 * with one-pixel dividers. selectCity rebuilds the whole grid on each call and marks the given
 * city's tile with an indicator. Clicks go through TopCityClickListener to the callback set by
 * setCallback. The first tile shows an icon and carries no tag, so clicking it reports a null
 * city, and WeatherController answers that by requesting the location again.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

public class TopCityView extends RelativeLayout {
    private LinearLayout cityContainer;
    WeatherCallback callback;

    private String[] cities;

    public TopCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 for a null or empty name, the index of an exact match, or -1 when there is no
     * match, in which case no tile shows the indicator.
     */
    private int indexOfCity(String[] cities, String city) {
        if (!TextUtils.isEmpty(city)) {
            for (int i = 0; i < cities.length; i++) {
                if (cities[i].equals(city)) {
                    return i;
                }
            }
            return -1;
        }
        // an empty city maps to the first tile
        return 0;
    }

    private OnClickListener createClickListener() {
        return new TopCityClickListener(this);
    }

    private void addHorizontalDivider(ViewGroup parent) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.weather_line_divider));
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
        parent.addView(divider);
    }

    private void addVerticalDivider(ViewGroup parent) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.weather_line_divider));
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT));
        parent.addView(divider);
    }

    public void setCallback(WeatherCallback callback) {
        this.callback = callback;
    }

    public void selectCity(String city) {
        LinearLayout parent = cityContainer;
        // Each call discards and rebuilds all tiles, so it needs cityContainer, which
        // onFinishInflate sets.
        parent.removeAllViews();

        // The resource is parsed once and the array is kept for later calls.
        if (cities == null) {
            String cityNames = getResources().getString(R.string.weather_top_cities_info);
            cities = cityNames.split("\\|");
        }
        String[] cities = this.cities;
        int index = indexOfCity(cities, city);
        int selectCount = cities.length;
        // Ceiling of count/5. For example, 12 cities give 11/5+1 = 3 rows, with the last row
        // holding two tiles and three invisible fillers.
        int rowCount = selectCount == 0 ? 0 : (selectCount - 1) / 5 + 1;
        Context context = getContext();
        OnClickListener onClickListener = createClickListener();
        int tileHeight = getResources().getDimensionPixelSize(R.dimen.weather_top_city_tile_height);
        for (int i = 0; i < rowCount; ++i) {
            LinearLayout rowContainer = new LinearLayout(context);

            for (int j = 0; j < 5; ++j) {
                int position = i * 5 + j;

                if (j == 0) {
                    // A leading divider plus one after each tile gives six vertical lines per row.
                    addVerticalDivider(rowContainer);
                }
                // inflate item
                View container = View.inflate(context, R.layout.weather_city_tile_view, null);

                // Fillers are INVISIBLE rather than GONE, so they keep their width and the last
                // row lines up with the others.
                if (position >= selectCount) {
                    // hidden this view
                    container.setVisibility(View.INVISIBLE);

                } else {
                    String text = cities[position];

                    ((TextView) container.findViewById(android.R.id.title)).setText(text);

                    container.findViewById(R.id.icon).
                            setVisibility(position == 0 ? VISIBLE : GONE);

                    container.findViewById(R.id.indicator).
                            setVisibility(index == position ? VISIBLE : GONE);

                    container.setOnClickListener(onClickListener);

                    // Tile 0 keeps a null tag, so its click reports a null city.
                    if (position != 0) {
                        container.setTag(text);
                    }
                }
                // add item view
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0, tileHeight, 1.0f);
                // Zero width with weight 1 splits each row equally among its five tiles.
                container.setLayoutParams(param);
                rowContainer.addView(container);
                addVerticalDivider(rowContainer);
            }

            // A top border goes in before the first row; every row is then followed by its own
            // divider.
            if (i == 0) {
                addHorizontalDivider(parent);
            }

            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            parent.addView(rowContainer);
            addHorizontalDivider(parent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cityContainer = (LinearLayout) findViewById(R.id.city_container);
    }
}
