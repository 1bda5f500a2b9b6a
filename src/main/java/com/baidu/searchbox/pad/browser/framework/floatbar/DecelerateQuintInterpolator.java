package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and then decelerates.
 */
public final class DecelerateQuintInterpolator implements Interpolator {

  @Override
  public float getInterpolation(float t) {
    // f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) ≈ 0.97.
    t -= 1.0f;
    return t * t * t * t * t + 1;
  }
}
