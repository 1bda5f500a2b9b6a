/*
 * One forecast cell showing a day label, icon, temperature and condition for a WeatherItem.
 * bindForecast picks the label from the index, puts "N/A" in place of empty text and loads the
 * colored icon through WeatherRepository. A null item hides the cell but keeps its space.
 * onFinishInflate finds the child views, so binding needs an inflated layout.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherItem;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;

public class WeatherItemView extends LinearLayout {
    private TextView dateText;
    private WeatherImageView iconView;
    private TextView temperatureText;
    private TextView conditionText;


    public WeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindForecast(WeatherItem weatherItem, int index) {
        if (weatherItem == null) {
            // INVISIBLE rather than GONE, so a missing day still takes up its layout space.
            setVisibility(INVISIBLE);
        } else {
            String dateStr;
            // Index 1 is tomorrow and 2 the day after; any other value, including 0, shows today.
            if (index == 1) {
                dateStr = getResources().getString(R.string.weather_date_tomorrow);
            } else if (index == 2) {
                dateStr = getResources().getString(R.string.weather_date_today_after_tomorrow);
            } else {
                dateStr = getResources().getString(R.string.weather_date_today);
            }

            dateText.setText(dateStr);
            temperatureText.setText(!TextUtils.isEmpty(weatherItem.getTemp()) ?
                    weatherItem.getTemp() : "N/A");
            String weather = weatherItem.getWeather();
            conditionText.setText(!TextUtils.isEmpty(weather) ?
                    weatherItem.getWeather() : "N/A");

            // The colored icon is used whatever the theme.
            WeatherRepository.getInstance(getContext())
                    .loadImage(iconView, weatherItem.getColorImgUrl());

            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dateText = (TextView) this.findViewById(R.id.date);
        iconView = (WeatherImageView) this.findViewById(R.id.icon);
        temperatureText = (TextView) this.findViewById(R.id.temperature);
        conditionText = (TextView) this.findViewById(R.id.condition);
    }
}
