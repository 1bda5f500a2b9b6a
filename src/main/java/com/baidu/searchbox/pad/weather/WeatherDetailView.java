/*
 * Weather detail panel: a city title, a PM2.5 reading with a colored level badge, and three
 * forecast slots, replaced by an error view when the first three items are all blank. The
 * constructor inflates the layout and wires clicks before any binding. bindWeather fills the views
 * from a WeatherData and keeps it so onClick can build a city query. Taps on the title, the
 * more-detail link and the error view go to the WeatherCallback given at construction.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherItem;
import com.baidu.searchbox.pad.weather.data.WeatherData;
import com.baidu.searchbox.pad.weather.data.WeatherUtils;
import com.baidu.searchbox.stats.StatisticsHelper;

import java.util.List;

public class WeatherDetailView extends LinearLayout implements View.OnClickListener {
    private TextView titleView, pm25ValueView, pm25LevelView;
    private View titleContainer, errorView;
    private LinearLayout dataContainer;
    private TextView moreDetailView;

    private WeatherData weatherInfo;
    private WeatherCallback callback;

    public WeatherDetailView(Context context, WeatherCallback callback) {
        super(context);
        this.callback = callback;

        initViews(context);
    }

    /**
     * Colors everything after the first ASCII colon; for example "AQI:80" gets a span over "80"
     * (indices 4 to 6). Null or empty text, text without a colon, or text ending in the colon is
     * returned as it came, unstyled.
     */
    private CharSequence highlightAfterColon(String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            int colon = text.indexOf(':');
            int end = text.length();
            if (colon != -1 && colon + 1 < end) {
                SpannableStringBuilder result = new SpannableStringBuilder(text);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
                result.setSpan(fgcspan, colon + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return result;
            }
        }

        return text;
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children here, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.weather_detail_view, this);

        titleContainer = findViewById(R.id.leftTitleContainer);
        titleContainer.setOnClickListener(this);
        titleView = (TextView) titleContainer.findViewById(R.id.leftTitle);
        pm25ValueView = (TextView) findViewById(R.id.pm25_value);
        pm25LevelView = (TextView) findViewById(R.id.pm25_level);
        dataContainer = (LinearLayout) findViewById(R.id.dataViews);
        moreDetailView = (TextView) findViewById(R.id.more_detail);
        moreDetailView.setOnClickListener(this);
        errorView = findViewById(R.id.error_view);
        errorView.setOnClickListener(this);
    }

    public void bindWeather(WeatherData info) {
        weatherInfo = info;
        // A null info is stored but leaves every view showing its previous content.
        if (info != null) {
            titleView.setText(info.getCity());

            if (!info.isEmpty()) {
                WeatherItem item0 = info.getFirstItem();
                int pm25 = item0.getPm25();
                // A reading of zero or less counts as missing and hides both PM2.5 views;
                // otherwise the same color tints the value text after its colon and the level
                // badge background.
                if (pm25 > 0) {
                    Resources res = getResources();
                    int color = WeatherUtils.getPm25Color(pm25);
                    int level = WeatherUtils.getPm25LevelText(pm25);
                    String pm25Text = res.getString(R.string.weather_pm25_text_fomart, pm25);
                    pm25ValueView.setText(highlightAfterColon(pm25Text, res.getColor(color)));
                    pm25ValueView.setVisibility(View.VISIBLE);
                    pm25LevelView.setText(res.getString(level));
                    pm25LevelView.setBackgroundColor(res.getColor(color));
                    pm25LevelView.setVisibility(View.VISIBLE);
                } else {
                    pm25ValueView.setVisibility(View.GONE);
                    pm25LevelView.setVisibility(View.GONE);
                }
            } else {
                pm25ValueView.setVisibility(View.GONE);
                pm25LevelView.setVisibility(View.GONE);
            }

            List<WeatherItem> items = info.getTopItems(3);
            int blankCount = 0;
            for (WeatherItem item : items) {
                if (item.isBlank()) {
                    blankCount++;
                }
            }
            // An empty item list also lands here, since 0 blanks is at least 0 items, so it shows
            // the error view rather than empty slots.
            if (blankCount >= items.size()) {
                dataContainer.setVisibility(GONE);
                moreDetailView.setVisibility(GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                LinearLayout container = dataContainer;
                // Always fills three slots: existing children are reused, missing ones are
                // inflated with zero width and weight 1 so the three share the width equally, and
                // slots past the end of items are bound with null.
                for (int i = 0; i < 3; i++) {
                    WeatherItemView itemView = (WeatherItemView) container.getChildAt(i);
                    if (itemView == null) {
                        itemView = (WeatherItemView) inflate(getContext(), R.layout.weather_item_view, null);
                        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                        itemView.setLayoutParams(params);
                        container.addView(itemView);
                    }
                    itemView.bindForecast(items != null && i < items.size() ? items.get(i) : null, i);
                }
                dataContainer.setVisibility(VISIBLE);
                moreDetailView.setVisibility(VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The more-detail link does nothing without a stored city. Otherwise it records a
        // statistic and hands a query built from the city format string to onCityPicked. The error
        // view reports onSearchClosed.
        if (view == titleContainer) {
            callback.onSearchOpened();
        } else if (view == moreDetailView) {
            if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getCity())) {
                StatisticsHelper.onWeatherMoreDetailClick();
                Resources res = getResources();
                String query = res.getString(R.string.weather_detail_city_query_format,
                        weatherInfo.getCity());
                callback.onCityPicked(query);
            }
        } else if (view == errorView) {
            callback.onSearchClosed();
        }
    }
}
