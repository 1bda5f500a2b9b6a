/*
 * Links the home weather widget, the side-panel popup and WeatherRepository, and serves as the
 * WeatherCallback for both views. Repository replies come through three listener objects. Weather
 * data goes to updateWeatherData, which pushes it to both views; search cursors go to the panel;
 * location text resets the city and requests weather again. refreshWeather drives periodic updates
 * with a two-hour freshness window. onCityChosen and onBackPressed dereference weatherData, so it
 * must be set first, for example by refreshWeather.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.pad.stats.PadConfig;
import com.baidu.searchbox.pad.weather.data.WeatherData;
import com.baidu.searchbox.pad.weather.data.WeatherLog;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;
import com.baidu.searchbox.pad.weather.data.WeatherRequest;

/**
 * Used to control weather home view and side panel.
 */
public class WeatherController implements WeatherCallback {
    private WeatherHomeView homeView;
    WeatherPopup sidePanel;
    private WeatherRepository dataRepository;
    WeatherData weatherData;
    Context context;

    private CitySelectListener cityListener;

    private com.baidu.searchbox.pad.weather.data.WeatherCallback weatherCallback
            = new WeatherDataListener(this);
    private com.baidu.searchbox.pad.weather.data.CursorCallback cursorCallback
            = new CursorCallback(this);
    private com.baidu.searchbox.pad.weather.data.TextCallback errorCallback
            = new ErrorCallback(this);

    public WeatherController(Context context, WeatherHomeView homeView) {
        this.context = context;
        this.homeView = homeView;
        this.homeView.setCallback(this);
        this.dataRepository = WeatherRepository.getInstance(context);
        this.sidePanel = new WeatherPopup(context, homeView, this);
    }

    void updateWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
        homeView.bindWeatherData(weatherData);
        sidePanel.setWeatherInfo(weatherData);
    }

    void requestWeather(boolean showError) {
        // State 0 shows the loading view and makes refreshWeather skip while the request is
        // pending.
        homeView.setState(0);
        WeatherRequest request = new WeatherRequest(weatherData, showError);
        dataRepository.loadWeather(request, weatherCallback);
    }

    private void ensureWeatherData() {
        if (weatherData == null) {
            weatherData = PadConfig.loadWeatherData();
        }
    }

    private void loadCachedWeather() {
        homeView.setState(0);
        // The location reply arrives in ErrorCallback, which updates weatherData and then requests
        // weather or republishes the data.
        dataRepository.requestLocation(errorCallback);
    }

    @Override
    public void onHomeClicked() {
        sidePanel.show();
    }

    public void setTheme(UiTheme theme) {
        homeView.setTheme(theme);
    }

    public void setCityListener(CitySelectListener cityListener) {
        this.cityListener = cityListener;
    }

    @Override
    public void onCityPicked(String city) {
        sidePanel.dismiss();
        if (cityListener != null) {
            cityListener.onCitySelected(city);
        }
    }

    @Override
    public void onCityChosen(String city, String province) {
        sidePanel.dismiss();

        // An empty or null city, as sent by the first top-city tile, requests the location again
        // instead of saving a choice.
        if (TextUtils.isEmpty(city)) {
            loadCachedWeather();

        } else {
            // Type 1 is stored for a chosen city, unlike the type 0 that ErrorCallback stores for
            // location results.
            PadConfig.saveLocation(city, province, 1);

            weatherData.setCity(city);
            weatherData.setParentCity(province);
            weatherData.setType(1);

            requestWeather(false);
        }
    }

    @Override
    public void onBackPressed() {
        // With no city yet the panel closes; otherwise the panel is asked to show its search view
        // again.
        if (TextUtils.isEmpty(weatherData.getCity())) {
            sidePanel.dismiss();

        } else {
            sidePanel.showSearch(true);
        }
    }

    @Override
    public void onQueryChanged(String text) {
        dataRepository.searchCities(text, cursorCallback);
    }

    @Override
    public void onSearchOpened() {
        sidePanel.showDetail(true);
    }

    @Override
    public void onSearchClosed() {
        sidePanel.dismiss();
        requestWeather(false);
    }

    public void refreshWeather() {
        ensureWeatherData();

        // A request is already pending, so a second one is not started.
        if (homeView.isLoading()) {
            return;
        }

        // Milliseconds since the last non-empty network result, which WeatherDataListener stamps.
        long time = System.currentTimeMillis() - PadConfig.getLastUpdateTime();
        // cache for two hours.
        if (time < 7200000L) {
            // Inside the window only empty data is fetched again, with errors shown. For example,
            // 30 minutes after a good fetch, non-empty data is left as it is.
            if (weatherData.isEmpty()) {
                // we need to request new data, because the success data will cache for two hours.
                WeatherLog.debug("WeatherHome", "weather data is empty");
                requestWeather(true);
            }

        } else {
            WeatherLog.debug("WeatherHome", "Weather data is time out, request data.");

            // Stale data with no city, or a non-primary one, triggers a location request; a
            // primary city is fetched directly.
            if (TextUtils.isEmpty(weatherData.getCity()) || !weatherData.isPrimary()) {
                loadCachedWeather();

            } else {
                requestWeather(false);
            }
        }
    }
}
