/*
 * Network image view for weather icons that always scales with FIT_CENTER, whatever scale type is
 * requested. Because the override ignores its argument, a scale type set from XML or code has no
 * effect.
 */
package com.baidu.searchbox.pad.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.pad.ui.NetworkImageView;

import java.util.concurrent.ExecutorService;

public class WeatherImageView extends NetworkImageView {

    public WeatherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(ExecutorService executor, String weatherImgUrl) {
        super.setImageUrl(executor, weatherImgUrl, 0, 0);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // must to be this scale type
        super.setScaleType(ScaleType.FIT_CENTER);
    }
}
