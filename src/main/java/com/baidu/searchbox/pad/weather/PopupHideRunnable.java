/*
 * Clears the owner's city search; WeatherPopup runs it after its animated slide to the detail
 * view.
 */
package com.baidu.searchbox.pad.weather;

class PopupHideRunnable implements Runnable {
    final WeatherPopup owner;

    PopupHideRunnable(final WeatherPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.searchView.clearSearch();
    }
}
