/*
 * Starts a mode-3 search for the selected city name through the main controller. Selection is
 * ignored while no main controller is set.
 */
package com.baidu.searchbox.pad;

import com.baidu.searchbox.pad.weather.CitySelectListener;

class WeatherTextListener implements CitySelectListener {

    final HomeController controller;

    WeatherTextListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void onCitySelected(String cityName) {
        if (controller.mainController != null) {
            controller.mainController.handleIntent(IntentFactory.createSearchIntent(3, cityName, null));
        }
    }

}
