/*
 * Drop-down weather popup anchored to a view, holding a detail view and a city search view stacked
 * in one frame. The window and both views are built lazily by show and released by
 * PopupDismissListener on dismissal. setWeatherInfo must come first, and the search and switch
 * methods need a popup that show has built. animateSwitch slides the two views against each other
 * and TranslationAnimListener hides the one that left; detailView and searchView are
 * package-visible so these listeners can reach them.
 */
package com.baidu.searchbox.pad.weather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.weather.data.WeatherData;
import com.baidu.searchbox.pad.weather.data.WeatherRepository;

public class WeatherPopup {
    private Context context;
    private View anchorView;
    private WeatherCallback callback;
    private PopupWindow popupWindow;
    WeatherDetailView detailView;
    CitySearchView searchView;

    private WeatherData weatherInfo;

    public WeatherPopup(Context context, View anchor, WeatherCallback callback) {
        this.context = context;
        this.anchorView = anchor;
        this.callback = callback;
    }

    // toDetail: slide the detail view in and hide the search view afterwards; otherwise the reverse
    private void animateSwitch(boolean toDetail, Runnable endAction) {
        View toView = detailView;
        View fromView = searchView;
        // Both views are made visible so each can be seen while it slides.
        toView.setVisibility(View.VISIBLE);
        fromView.setVisibility(View.VISIBLE);

        // Distances come from the detail view's current width. With 400 px, moving to the detail
        // view it starts at -100 and returns to 0 while the search view moves from 0 out to 400.
        // Otherwise the detail view drifts to -100 while the search view slides from 400 back over
        // it. A width of 0 makes both distances 0, so nothing visibly moves.
        float toDistance = toView.getWidth();
        float fromDistance = toDistance / 4;
        AnimatorSet anim = new AnimatorSet();
        ObjectAnimator fromAnim, toAnim;
        if (toDetail) {
            toView.setTranslationX(-fromDistance);
            toAnim = ObjectAnimator.ofFloat(toView, "translationX", -fromDistance, 0);
            fromAnim = ObjectAnimator.ofFloat(fromView, "translationX", 0, toDistance);
        } else {
            toAnim = ObjectAnimator.ofFloat(toView, "translationX", 0, -fromDistance);
            fromAnim = ObjectAnimator.ofFloat(fromView, "translationX", toDistance, 0);
        }
        // The listener's fromView is the detail view and its toView the search view, so toDetail
        // true hides the search view at the end.
        TranslationAnimListener listener = new TranslationAnimListener(this, toView, fromView,
                toDetail, endAction);
        anim.addListener(listener);
        anim.playTogether(toAnim, fromAnim);
        anim.setDuration(300);
        anim.start();
    }

    private void ensurePopup() {
        // Builds everything once per popup lifetime; the search view is added after the detail
        // view, so it draws on top when both are visible.
        if (popupWindow == null) {
            detailView = new WeatherDetailView(context, callback);
            searchView = new CitySearchView(context, callback);
            FrameLayout wrapper = new FrameLayout(context);
            int padding = context.getResources().
                    getDimensionPixelSize(R.dimen.weather_popup_window_padding);
            wrapper.setPadding(padding, 0, padding, 0);
            FrameLayout container = new FrameLayout(context);
            container.setBackgroundResource(R.drawable.weather_popup_background);
            container.addView(detailView);
            container.addView(searchView);
            wrapper.addView(container);

            int width = context.getResources().
                    getDimensionPixelSize(R.dimen.weather_popup_width);
            int height = context.getResources().
                    getDimensionPixelSize(R.dimen.weather_popup_height);
            popupWindow = new PopupWindow(wrapper, width, height, true);
            popupWindow.setAnimationStyle(R.style.toolbar_menu);
            // The transparent background together with outside-touchable lets a tap outside the
            // window dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));

            // Each newly built popup also asks the repository to warm up the location database.
            WeatherRepository.getInstance(context).requestRefresh();
        }
    }

    final void releasePopup() {
        popupWindow = null;
        detailView = null;
        searchView = null;
    }

    private void refreshViews() {
        detailView.bindWeather(weatherInfo);
        searchView.setCurrentCity(weatherInfo);
    }

    public void show() {
        // Nothing appears until weather data has been set. With an empty city, the popup slides
        // straight to the search view right after opening.
        if (weatherInfo != null) {
            ensurePopup();
            if (!isShowing()) {
                refreshViews();
                popupWindow.showAsDropDown(anchorView);

                if (TextUtils.isEmpty(weatherInfo.getCity())) {
                    animateSwitch(false, null);
                }
            }
        }
    }

    public void showSearchResults(Cursor cursor, String query) {
        searchView.showResults(cursor, query);
    }

    /**
     * Both branches end with the search view shown and the detail view hidden.
     */
    public void showDetail(boolean animate) {
        if (animate) {
            animateSwitch(false, null);
        } else {
            searchView.setVisibility(View.VISIBLE);
            searchView.setTranslationX(0);
            detailView.setVisibility(View.GONE);
            detailView.setTranslationX(0);
        }
    }

    /**
     * When the popup is hidden, the data is only stored and gets bound by the next show.
     */
    public void setWeatherInfo(WeatherData data) {
        weatherInfo = data;
        if (isShowing()) {
            refreshViews();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Both branches end with the detail view shown; the animated one clears the search afterwards
     * through PopupHideRunnable.
     */
    public void showSearch(boolean animate) {
        if (animate) {
            animateSwitch(true, new PopupHideRunnable(this));
        } else {
            searchView.setVisibility(View.GONE);
            searchView.setTranslationX(0);
            detailView.setVisibility(View.VISIBLE);
            detailView.setTranslationX(0);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
