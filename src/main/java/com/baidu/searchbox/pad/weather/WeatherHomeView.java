/*
 * Compact home-screen weather widget that switches among three panels by an integer state: 0
 * loading, 1 data, 2 error. bindWeatherData fills the data panel from the first forecast item,
 * colors the text by the current UiTheme and loads the icon, or shows the error panel for null or
 * empty data. Taps on the data or error panel go to the callback's onHomeClicked. onFinishInflate
 * looks up the child views, so setState and bindWeatherData need the layout inflated first.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherData;
import com.baidu.searchbox.pad.weather.data.WeatherItem;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;
import com.baidu.searchbox.stats.StatisticsHelper;

public class WeatherHomeView extends FrameLayout implements View.OnClickListener {
    private View dataContainer;

    private TextView tempText;
    private TextView weatherText;
    private TextView cityText;
    private TextView pm25Text;
    private WeatherImageView weatherIcon;
    private View loadingView;
    private TextView loadingText;
    private ImageView errorView;

    private WeatherCallback callback;

    /**
     * Changing the theme binds the last data again, so colors and icon follow.
     */
    private UiTheme theme = UiTheme.DETAULT;

    /**
     * Set to 1 in the initializer below, so isLoading is false at first and an initial setState(1)
     * redraws nothing.
     */
    private int state;

    {
        state = 1;
    }

    public WeatherHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showState(int state) {

        switch (state) {

            case 0:
                dataContainer.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                break;

            case 1:
                dataContainer.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;

            case 2:
                dataContainer.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                // The error icon is chosen by the theme current when this state is entered.
                errorView.setImageResource(theme == UiTheme.DETAULT ? R.drawable.ic_weather_home_error_default : R.drawable.ic_weather_home_error_color);
                break;

        }
    }

    public void setState(int state) {
        // Panels are redrawn only when the state actually changes.
        if (state != this.state) {
            this.state = state;
            showState(state);
        }
    }

    public void setTheme(UiTheme theme) {
        if (theme == this.theme) {
            return;
        }
        this.theme = theme;
        // Binding again applies the text color and icon URL of the new theme.
        WeatherData data = weatherData;
        if (data != null) {
            bindWeatherData(data);
        }
    }

    public void setCallback(WeatherCallback callback) {
        this.callback = callback;
    }

    private WeatherData weatherData;

    public void bindWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;

        // Null or empty data shows the error panel, and its click still reaches onHomeClicked.
        if (weatherData == null || weatherData.isEmpty()) {
            setState(2);

        } else {
            WeatherItem weatherItem = weatherData.getFirstItem();

            // When the first item is null, the current panel and texts stay as they are.
            if (weatherItem != null) {
                tempText.setText(weatherItem.getTemp());
                weatherText.setText(weatherItem.getWeather());
                cityText.setText(weatherData.getCity());

                // PM2.5 shows only when positive; zero or a negative value hides it.
                if (weatherItem.getPm25() > 0) {
                    pm25Text.setText(getResources().
                            getString(R.string.weather_pm25_text_fomart, weatherItem.getPm25()));
                    pm25Text.setVisibility(VISIBLE);

                } else {
                    pm25Text.setVisibility(GONE);
                }

                int textColor = getResources().
                        getColor(theme == UiTheme.DETAULT ? R.color.weather_home_text_color_default : R.color.weather_home_text_color);

                tempText.setTextColor(textColor);
                weatherText.setTextColor(textColor);
                cityText.setTextColor(textColor);
                pm25Text.setTextColor(textColor);
                loadingText.setTextColor(textColor);

                // The default theme uses the colored icon, and the color theme uses the
                // transparent one.
                String tempUrl = theme == UiTheme.DETAULT ? weatherItem.getColorImgUrl() : weatherItem.getTransImgUrl();
                WeatherRepository.getInstance(getContext()).loadImage(weatherIcon, tempUrl);

                // The data panel appears only after all fields are filled.
                setState(1);
            }

        }
    }

    public boolean isLoading() {
        // refreshWeather checks this to avoid overlapping requests.
        return state == 0;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            StatisticsHelper.recordHomeClick();
            callback.onHomeClicked();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dataContainer = findViewById(R.id.data_container);
        // The data and error panels share this view's click handler.
        dataContainer.setOnClickListener(this);
        tempText = (TextView) dataContainer.findViewById(R.id.temp_text);
        weatherText = (TextView) dataContainer.findViewById(R.id.weather_text);
        cityText = (TextView) dataContainer.findViewById(R.id.city_text);
        pm25Text = (TextView) dataContainer.findViewById(R.id.pm25_text);
        weatherIcon = (WeatherImageView) dataContainer.findViewById(R.id.weather_icon);

        loadingView = findViewById(R.id.loading_view);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_text_view);

        errorView = (ImageView) findViewById(R.id.error_view);
        errorView.setOnClickListener(this);
    }

}
