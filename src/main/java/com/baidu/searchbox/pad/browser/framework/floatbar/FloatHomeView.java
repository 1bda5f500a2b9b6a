/*
 * Draws the floating bar's home button as three stacked image layers and plays a pulse on them.
 * onFinishInflate must run first so the three ImageView fields are bound from the layout. setMode
 * then picks day or night drawables, and playAnimation runs a hide phase followed by a show phase,
 * with the large, middle and small layers starting one after another.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.searchbox.pad.R;

import java.util.ArrayList;
import java.util.List;

public class FloatHomeView extends RelativeLayout {

  private ImageView smallImage;

  private ImageView middleImage;

  private ImageView largeImage;

  public FloatHomeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Builds a grow-in effect: scale from 0.5 to 1.0 on both axes and alpha from 0.3 to 1.0, all
   * played together. The duration comes from the enclosing set in playAnimation.
   */
  private AnimatorSet createShowAnimator(View view) {
    final List<Animator> as = new ArrayList<Animator>();
    final ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 0.5F, 1.0F);
    final ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 0.5F, 1.0F);
    final ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "alpha", 0.3F, 1.0F);

    as.add(a1);
    as.add(a2);
    as.add(a3);
    final AnimatorSet ret = new AnimatorSet();
    ret.playTogether(as);
    return ret;
  }

  /**
   * Mirror of the show effect: the layer grows to 1.2 and fades to fully transparent, so it stays
   * invisible until the show phase restores alpha 1.
   */
  private AnimatorSet createHideAnimator(View view) {
    final List<Animator> as = new ArrayList<Animator>();
    final ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.2F);
    final ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.2F);
    final ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);

    as.add(a1);
    as.add(a2);
    as.add(a3);
    final AnimatorSet ret = new AnimatorSet();
    ret.playTogether(as);
    return ret;
  }

  public void playAnimation() {
    // hide animation
    final AnimatorSet hideLargeAnim = createHideAnimator(largeImage);
    // The middle and small layers reuse a clone of the large layer's set, retargeted to them and
    // delayed, so the layers leave in a ripple: large at 0 ms, middle at 120 ms, small at 180 ms.
    final AnimatorSet hideMiddleAnim = hideLargeAnim.clone();
    hideMiddleAnim.setTarget(middleImage);
    hideMiddleAnim.setStartDelay(120L);
    final AnimatorSet hideSmallAnim = hideLargeAnim.clone();
    hideSmallAnim.setTarget(smallImage);
    hideSmallAnim.setStartDelay(180L);
    final AnimatorSet hideSet = new AnimatorSet();
    // A set's duration overrides each child's duration, so every layer animates for 250 ms; with
    // the 180 ms delay the hide phase lasts about 430 ms.
    hideSet.setDuration(250L);
    hideSet.playTogether(hideSmallAnim, hideMiddleAnim, hideLargeAnim);

    // show animation
    final AnimatorSet showLargeAnim = createShowAnimator(largeImage);
    final AnimatorSet showMiddleAnim = showLargeAnim.clone();
    showMiddleAnim.setTarget(middleImage);
    showMiddleAnim.setStartDelay(120L);
    final AnimatorSet showSmallAnim = showLargeAnim.clone();
    showSmallAnim.setTarget(smallImage);
    showSmallAnim.setStartDelay(180L);
    final AnimatorSet showSet = new AnimatorSet();
    showSet.playTogether(showSmallAnim, showMiddleAnim, showLargeAnim);
    showSet.setDuration(250L);

    // hide, then show
    final AnimatorSet set = new AnimatorSet();
    // Chaining with before makes the show phase start only after every hide animation, including
    // the delayed small layer, has ended.
    set.play(hideSet).before(showSet);
    set.start();
  }

  /**
   * Mode 1 loads the regular drawables and mode 2 the night drawables; any other value throws
   * IllegalArgumentException. The image fields are only set in onFinishInflate, so this must not
   * run before it.
   */
  public void setMode(int mode) {
    switch (mode) {
      case 1:
        largeImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_large));
        middleImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_middle));
        smallImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_small));
        break;
      case 2:
        largeImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_large_for_night));
        middleImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_middle_for_night));
        smallImage.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.ic_float_nav_bar_home_small_for_night));
        break;
      default:
        throw new IllegalArgumentException("Wrong mode");
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Lookups are by id, so the inflated layout must contain ImageViews with the ids small, middle
    // and large.
    smallImage = (ImageView) findViewById(R.id.small);
    middleImage = (ImageView) findViewById(R.id.middle);
    largeImage = (ImageView) findViewById(R.id.large);
  }
}
