/*
 * Cubic ease-out: with tension 0 it returns (t-1)^3 + 1, so 0 maps to 0, 0.5 to 0.875 and 1 to 1.
 */
package com.baidu.searchbox.lib.widget;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {

    private float tension = 0f;

    public EaseOutInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return (t * t * ((this.tension + 1) * t + this.tension) + 1);
    }
}
