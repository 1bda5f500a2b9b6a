/*
 * Floating navigation bar that the user drags inside an anchor view, with back, forward and
 * refresh buttons and a home view that opens or closes the other items. Touches on the home view
 * reach handleTouch through HomeTouchListener. Once the finger passes twice the system touch slop,
 * handleTouch moves the bar within the anchor's padded bounds, and on release it snaps the bar to
 * the left or right edge and saves the position. Position is kept as fractions of the anchor's
 * free space, stored in shared preferences and turned back into pixels by applyPosition. setAnchor
 * must be called before any drag, showMenu or applyPosition.
 */
package com.baidu.searchbox.pad.browser.framework.floatbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.plugins.kernels.webview.WebViewKernelManager;
import com.baidu.searchbox.stats.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class FloatNavBar extends LinearLayout implements View.OnClickListener {

  public static final String TAG = FloatNavBar.class.getSimpleName();

  private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateQuintInterpolator();

  private Context context;

  private SharedPreferences prefs;

  private ImageView backButton;

  private ImageView forwardButton;

  private ImageView refreshButton;

  FloatHomeView homeView;

  private int touchSlop;

  /**
   * Fraction of the movable width at the bar's left edge: 0 is flush left and 1 is flush right.
   * snapToEdge always forces it to one of these two values.
   */
  private float horizontalScale = 1.0F;

  /**
   * Fraction of the movable height at the bar's top edge. It can be negative after a drag while
   * the menu is closed, because the top bound then lets all but the home view slide above the
   * anchor.
   */
  private float verticalScale = 0.5F;

  private NavBarListener navListener;

  private VelocityTracker velocityTracker;

  /**
   * Last raw screen point of the gesture. onDragTo replaces it after each move, so each drag delta
   * is measured from the previous point.
   */
  private int downX;

  private int downY;

  /**
   * True while the items are expanded. It decides which way a home tap toggles the menu and how
   * high the bar may be dragged.
   */
  boolean menuOpen = true;

  /**
   * Set by the slide and show-menu animation listeners. HomeTouchListener ignores home taps while
   * it is true.
   */
  boolean animating = false;

  private boolean dragging = false;

  private View anchorView;

  /**
   * Every child except the home view, in child order. The index sets each item's stagger in the
   * expand and collapse animations.
   */
  final ArrayList<NavItem> navItems = new ArrayList<NavItem>();

  public FloatNavBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    setWillNotDraw(false);
    // Doubling the system slop lets small wobbles during a home tap count as a tap rather than a
    // drag.
    touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop() * 2;
    // Only the two fractions are loaded here; applyPosition turns them into pixels once the anchor
    // has a size.
    restorePosition();
  }

  @Override
  public void onClick(View v) {
    if (navListener != null) {
      if (v == backButton) {
        StatisticsHelper.recordBackClick();
        navListener.onBack();
      } else if (v == forwardButton) {
        StatisticsHelper.recordForwardClick();
        navListener.onForward();
      } else if (v == refreshButton) {
        // The tag is the Boolean stored by setRefreshState; true means the button shows stop.
        if (Boolean.TRUE.equals(v.getTag())) {
          navListener.onStop();
        } else {
          StatisticsHelper.recordRefreshClick();
          navListener.onRefresh();
        }
      }
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    backButton = (ImageView) findViewById(R.id.back);
    forwardButton = (ImageView) findViewById(R.id.forward);
    refreshButton = (ImageView) findViewById(R.id.refresh);
    homeView = (FloatHomeView) findViewById(R.id.holo_view);

    // The layout's child order defines the item order. The home view is left out because it stays
    // visible as the toggle.
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      if (child != null && child.getId() != R.id.holo_view) {
        navItems.add(new NavItem(this, child));
      }
    }
    backButton.setOnClickListener(this);
    forwardButton.setOnClickListener(this);
    refreshButton.setOnClickListener(this);
    homeView.setOnClickListener(new HomeClickListener(this));
    homeView.setOnTouchListener(new HomeTouchListener(this));
  }

  /**
   * Moves the bar by the delta from the previous point rather than from the press point, because
   * downX and downY are overwritten on every call.
   */
  private void onDragTo(int x, int y) {
    final int dx = x - downX;
    final int dy = y - downY;
    downX = x;
    downY = y;
    moveWithinBounds(dx, dy);
  }

  void setAnimating(boolean animating) {
    this.animating = animating;
  }

  /**
   * Returns the drag state after the event is handled: true for moves once the slop is passed, and
   * false for a press or for a release that ended no drag.
   */
  boolean handleTouch(View v, MotionEvent ev) {
    ensureVelocityTracker();
    velocityTracker.addMovement(ev);
    final int action = ev.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Raw screen coordinates are used because the bar itself moves during the drag, which
        // would shift positions measured relative to the view.
        downX = (int) ev.getRawX();
        downY = (int) ev.getRawY();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A release without a drag does nothing here, leaving the tap to HomeTouchListener.
        if (dragging) {
          snapToEdge();
          savePosition();
          endDrag();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();

        boolean pastTouchSlop = false;
        // Example: with a system slop of 8 px the threshold is 16, so a 17 px move on either axis
        // starts the drag. Each axis is checked separately, not the diagonal distance.
        if (!dragging) {
          final float xDiff = Math.abs(x - downX);
          final float yDiff = Math.abs(y - downY);
          if (xDiff > touchSlop || yDiff > touchSlop) {
            pastTouchSlop = true;
          }
        }
        if (pastTouchSlop) {
          dragging = true;
        }

        // On the move that crosses the slop, the bar jumps by the whole distance from the press
        // point, because downX and downY still hold that point.
        if (dragging) {
          onDragTo(x, y);
        }
        break;
    }
    if (dragging)
      return true;
    else
      return false;
  }

  /**
   * If the top fraction is zero or more, the items just expand. Otherwise the bar is first slid
   * down, and expansion waits until ShowMenuAnimListener sees that slide end.
   */
  final void showMenu() {
    menuOpen = true;
    if (verticalScale >= 0.0F) {
      expandItems();
    } else {
      final int[] edge = getMovableRange();
      // Example: a fraction of -0.2 with 500 px of movable height gives -100. The layout moves
      // down 100 px at once, and translationY going from -100 to 0 makes it appear to slide down
      // over 130 ms.
      final int offsetY = (int) (verticalScale * edge[1]);
      offsetTopAndBottom(-offsetY);
      // Recomputes the fractions from the shifted layout so a later save or applyPosition uses the
      // new top.
      updateScaleFromPosition();
      final ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, "translationY", offsetY, 0.0F);
      showAnim.setDuration(130L);
      showAnim.addListener(new ShowMenuAnimListener(this));
      showAnim.start();
    }
  }

  final void hideMenu() {
    // The flag is cleared before the animation starts, so a drag during the collapse already uses
    // the closed-menu top bound.
    menuOpen = false;
    collapseItems();
  }

  private void collapseItems() {
    final ArrayList<NavItem> items = navItems;
    final List<Animator> as = new ArrayList<Animator>();
    final Interpolator interpolator = new AccelerateInterpolator();
    for (int i = 0; i < items.size(); i++) {
      final NavItem item = items.get(i);
      item.view.setVisibility(View.VISIBLE);
      final AnimatorSet anim = createCollapseAnimator(item);
      anim.setInterpolator(interpolator);
      // Items later in the list finish sooner. With three items the durations are 130×3−0 = 390,
      // 130×2−15 = 245 and 130×1−30 = 100 ms.
      anim.setDuration(130L * (items.size() - i) - i * 15);
      // Each item gets its own listener, so each one turns INVISIBLE as soon as its own animation
      // ends.
      anim.addListener(new CollapseItemListener(this, item));
      as.add(anim);
    }
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(as);
    set.start();
  }

  private AnimatorSet createCollapseAnimator(NavItem item) {
    final List<Animator> as = new ArrayList<Animator>();
    // Moves the item down by offsetY, its distance to the home view's center, while it shrinks to
    // 75% and dims to 75% alpha, so the items gather at the home button.
    final ObjectAnimator a1 = ObjectAnimator.ofFloat(item.view, "translationY", 0.0F, item.offsetY);

    final ObjectAnimator a2 = ObjectAnimator.ofFloat(item.view, "scaleX", 1.0F, 0.75F);
    final ObjectAnimator a3 = ObjectAnimator.ofFloat(item.view, "scaleY", 1.0F, 0.75F);
    final ObjectAnimator a4 = ObjectAnimator.ofFloat(item.view, "alpha", 1.0F, 0.75F);

    as.add(a1);
    as.add(a2);
    as.add(a3);
    as.add(a4);
    final AnimatorSet ret = new AnimatorSet();
    ret.playTogether(as);
    return ret;
  }

  /**
   * Reverse of collapseItems: every item runs for 390 ms, and starts are spaced 50 ms apart in
   * list order.
   */
  final void expandItems() {
    final ArrayList<NavItem> items = navItems;
    final List<Animator> as = new ArrayList<Animator>();
    final Interpolator interpolator = new DecelerateInterpolator();
    for (int i = 0; i < items.size(); i++) {
      final NavItem item = items.get(i);
      item.view.setTranslationX(0.0F);
      item.view.setVisibility(View.VISIBLE);
      final AnimatorSet anim = createExpandAnimator(item);
      anim.setDuration(390L);
      anim.setStartDelay(i * 50);
      anim.setInterpolator(interpolator);
      as.add(anim);
    }
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(as);
    set.start();
  }

  private AnimatorSet createExpandAnimator(NavItem item) {
    final List<Animator> as = new ArrayList<Animator>();
    final ObjectAnimator a1 = ObjectAnimator.ofFloat(item.view, "translationY", item.offsetY, 0.0F);

    final ObjectAnimator a2 = ObjectAnimator.ofFloat(item.view, "scaleX", 0.75F, 1.0F);
    final ObjectAnimator a3 = ObjectAnimator.ofFloat(item.view, "scaleY", 0.75F, 1.0F);
    final ObjectAnimator a4 = ObjectAnimator.ofFloat(item.view, "alpha", 0.75F, 1.0F);

    as.add(a1);
    as.add(a2);
    as.add(a3);
    as.add(a4);
    final AnimatorSet ret = new AnimatorSet();
    ret.playTogether(as);
    return ret;
  }

  /**
   * Applies a drag delta but keeps the bar inside the anchor's padded area. When the menu is
   * closed, the top bound is lowered by the bar's height minus the home view's height. Example:
   * with no padding, a 300 px bar and an 80 px home view, the top bound is -220, so only the home
   * view must stay inside the anchor.
   */
  private void moveWithinBounds(int dx, int dy) {
    final int l = getLeft() + dx;
    final int t = getTop() + dy;
    int r = getRight() + dx;
    int b = getBottom() + dy;

    final View boundsView = anchorView;
    final int leftBounds = boundsView.getPaddingLeft();
    final int rightBounds = boundsView.getWidth() - boundsView.getPaddingRight();
    int topBounds = boundsView.getPaddingTop();
    final int bottomBounds = boundsView.getHeight() - boundsView.getPaddingBottom();
    if (!menuOpen)
      topBounds = topBounds - getHeight() + homeView.getHeight();
    final int width = getWidth();
    final int height = getHeight();
    boolean outOfBounds = false;

    int newX = l;
    int newY = t;

    // the right and bottom bounds win over the left and top ones
    if (l < leftBounds) {
      newX = leftBounds;
      r = leftBounds + width;
      outOfBounds = true;
    }
    if (r > rightBounds) {
      newX = rightBounds - width;
      outOfBounds = true;
    }

    if (t < topBounds) {
      newY = topBounds;
      b = topBounds + height;
      outOfBounds = true;
    }
    if (b > bottomBounds) {
      newY = bottomBounds - height;
      outOfBounds = true;
    }

    // When clamped, the delta is rebuilt from the current position to the clamped one. Example:
    // left 10, dx -30 and left padding 0 give l = -20, so newX becomes 0 and dx becomes -10.
    if (outOfBounds) {
      dx = newX - getLeft();
      dy = newY - getTop();
    }
    updateScaleFromPosition();
    offsetLeftAndRight(dx);
    offsetTopAndBottom(dy);
    invalidate();
  }

  /**
   * Converts the current pixel position into fractions of the movable range; for example, left 600
   * in a 600 px range gives 1. If the bar is as large as the anchor, the range is 0 and the float
   * division yields NaN or infinity.
   */
  private void updateScaleFromPosition() {
    final int[] bounds = getMovableRange();
    final float newScaleX = (getLeft() * 1.0F) / bounds[0];
    final float newScaleY = (getTop() * 1.0F) / bounds[1];
    setScale(newScaleX, newScaleY);
  }

  /**
   * Free space in pixels: the anchor's size minus the bar's size, horizontal at index 0 and
   * vertical at index 1.
   */
  private int[] getMovableRange() {
    return new int[] {
        anchorView.getWidth() - getWidth(), anchorView.getHeight() - getHeight()
    };
  }

  /**
   * Runs once per drag, on release. commit writes synchronously, and the open state is saved under
   * menu_state along with the two fractions.
   */
  private void savePosition() {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat("scaleX", horizontalScale)
        .putFloat("scaleY", verticalScale)
        .putBoolean("menu_state", menuOpen).commit();
  }

  private void restorePosition() {
    final SharedPreferences prefs = this.prefs;
    // The current fields serve as defaults, so with nothing saved the bar starts at the right
    // edge, halfway down.
    final float newScaleX = prefs.getFloat("scaleX", horizontalScale);
    final float newScaleY = prefs.getFloat("scaleY", verticalScale);
    setScale(newScaleX, newScaleY);
  }

  /**
   * Picks a side from the current fraction: above 0.5 goes right, and 0.5 or less goes left. The
   * layout jumps there at once, and translationX animating from -dx to 0 makes the bar appear to
   * slide there over 800 ms.
   */
  private void snapToEdge() {
    if (horizontalScale > 0.5F) {
      horizontalScale = 1.0F;
    } else {
      horizontalScale = 0.0F;
    }
    final int[] endPos = getMovableRange();
    final int newX = (int) (horizontalScale * endPos[0]);
    final int dx = newX - getLeft();
    offsetLeftAndRight(dx);
    updateScaleFromPosition();
    final ObjectAnimator anim01 = ObjectAnimator.ofFloat(this, "translationX", -dx, 0.0F);
    anim01.setDuration(800L);
    anim01.setInterpolator(DECELERATE_INTERPOLATOR);
    anim01.addListener(new SlideAnimListener(this));
    anim01.start();
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private void endDrag() {
    dragging = false;
    releaseVelocityTracker();
  }

  /**
   * Lays the bar out from the stored fractions. A negative top is capped so at least the home
   * view's height stays inside the anchor. Example: range 500 and fraction -0.8 give -400; with a
   * 300 px bar and an 80 px home view it is capped to -220.
   */
  public void applyPosition() {
    final int[] pos = getMovableRange();
    final int l = (int) (pos[0] * horizontalScale);
    int t = 0;
    if (verticalScale >= 0.0F) {
      t = (int) (pos[1] * verticalScale);
    } else {
      t = (int) (pos[1] * verticalScale);
      if (Math.abs(t) > getHeight() - homeView.getHeight()) {
        t = -(getHeight() - homeView.getHeight());
      }
    }
    layout(l, t, l + getWidth(), t + getHeight());
  }

  /**
   * Only stores the fractions; nothing moves until applyPosition or a drag.
   */
  public void setScale(float x, float y) {
    this.horizontalScale = x;
    this.verticalScale = y;
  }

  /**
   * Mode 1 selects the regular drawables and mode 2 the _for_night drawables, and the home view is
   * switched to match; other values throw IllegalArgumentException.
   */
  public void setMode(int mode) {
    switch (mode) {
      case 1:
        backButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_back));
        forwardButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_forward));
        refreshButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_refresh));
        homeView.setMode(mode);
        break;
      case 2:
        backButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_back_for_night));
        forwardButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_forward_for_night));
        refreshButton.setImageDrawable(getContext().getResources().getDrawable(
            R.drawable.float_nav_bar_refresh_for_night));
        homeView.setMode(mode);
        break;
      default:
        throw new IllegalArgumentException("Wrong mode");
    }
  }

  /**
   * Every position calculation measures against this view. A null anchor is rejected at once
   * instead of failing later during a drag.
   */
  public void setAnchor(View anchorView) {
    if (anchorView != null) {
      this.anchorView = anchorView;
    } else {
      throw new NullPointerException("View can't be null, anchor is " + anchorView);
    }
  }

  public void setNavListener(NavBarListener navListener) {
    this.navListener = navListener;
  }

  public void setBackForwardEnabled(boolean backEnable, boolean forwardEnable) {
    backButton.setEnabled(backEnable);
    forwardButton.setEnabled(forwardEnable);
  }

  /**
   * onClick reads the Boolean tag to choose between stop and refresh. The icon follows the
   * kernel's night-mode flag, not the last setMode call.
   */
  public void setRefreshState(boolean showStop, boolean enable) {
    refreshButton.setTag(showStop);
    if (WebViewKernelManager.isNightMode(getContext())) {
      refreshButton.setImageResource(showStop ? R.drawable.float_nav_bar_stop_for_night
          : R.drawable.float_nav_bar_refresh_for_night);
    } else {
      refreshButton.setImageResource(showStop ? R.drawable.float_nav_bar_stop
          : R.drawable.float_nav_bar_refresh);
    }
    refreshButton.setEnabled(enable);
  }

}
