package com.baidu.searchbox.pad.weather;

/**
 * Used by side panel to communicate with the WeatherHome.
 * also to communicate with WeatherController
 */
public interface WeatherCallback {
    /**
     * Called when user click the home view to show the weather panel.
     */
    void onHomeClicked();

    /**
     * Called when user choose a city from the top city list or the search results.
     *
     * @param city     the chosen city.
     * @param province the province of the city.
     */
    void onCityChosen(String city, String province);

    /**
     * Called when a city is picked.
     *
     * @param city the city user picked.
     */
    void onCityPicked(String city);

    /**
     * Called when user clicked the back button of the city view.
     */
    void onBackPressed();

    /**
     * Called when the query text of the search edit box changed.
     *
     * @param queryText the query text.
     */
    void onQueryChanged(String queryText);

    /**
     * WeatherController answers this by showing the detail view of the side panel.
     */
    void onSearchOpened();

    /**
     * WeatherController answers this by dismissing the panel and requesting the weather again.
     */
    void onSearchClosed();

}
