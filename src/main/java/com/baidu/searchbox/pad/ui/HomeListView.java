/*
 * Home page ListView that lets the user stretch a header by dragging down, and starts a load-more
 * when the footer is pulled or flung into view, while a TopBoard area can take horizontal swipes.
 * onTouchEvent drives the gesture. On down it records the start point. On move it resizes the
 * header through moveHeader, marks the footer as dragged, and decides once per gesture whether the
 * TopBoard owns the swipe. On up or cancel it collapses the header and may start a load. onScroll
 * handles flings that reach the footer, using the loadMorePending flag that onScrollStateChanged
 * sets. headerState and footerState hold the shared gesture state. addHeader and setTopBoardView
 * must run before touch events, because both views are used without null checks.
 */
package com.baidu.searchbox.pad.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

/**
 * 首页列表ListView
 * 
 */
public class HomeListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Inner header view whose layout height is stretched between headerMinHeight and
	 * headerMaxHeight; it stays null until addHeader runs, and every header branch checks for
	 * that.
	 */
	View headerContainer = null;
	private View topBoardLayout = null;
	private View headerView = null;
	/**
	 * Read once from a dimension resource in the first onMeasure; 0 means it has not been read
	 * yet.
	 */
	private int headerMaxHeight = 0;
	/**
	 * Natural height of headerContainer, measured in addHeader; the header rests at this height
	 * and collapses back to it.
	 */
	private int headerMinHeight = 0;
	// 为true时表示在TopBoard区域内横向滑动，ListView不再处理本次移动事件
	boolean blockTouch = false;
	/**
	 * Set on the first move event with nonzero movement, so the TopBoard swipe test runs once per
	 * gesture; cleared on down.
	 */
	private boolean topBoardChecked = false;
	private int touchDownX = 0;
	private int touchDownY = 0;
	private GestureDetector gestureDetector = null;
	/**
	 * Reused buffer for the TopBoard's on-screen position, so each check needs no new array.
	 */
	private int[] topBoardLocation = new int[2];
	HomeListListener listener;
	View footerView;
	private int scrollState;
	/**
	 * True while a fling is underway and has not yet started a load; this lets onScroll start at
	 * most one load per fling.
	 */
	boolean loadMorePending = false;
	/**
	 * Starts at -1, so the first dispatchDraw raises it to 0 and the second one fires
	 * notifyFirstDraw; later draws only keep counting.
	 */
	private int drawCount = -1;
	private int headerState;
	int footerState;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	TopBoardView topBoard;
	/**
	 * Y of the last handled move; moveHeader measures each step from it and then advances it.
	 */
	private int lastTouchY;
	/**
	 * Measured once in initFooter; the trigger and load heights below are derived from it.
	 */
	private int footerHeight;
	private int footerTriggerHeight;
	private int footerLoadHeight;

	public HomeListView(Context context) {
		super(context);
		init(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The gesture detector is fed every event in dispatchTouchEvent, and initFooter must run here
	 * so footerView exists before any scroll or touch callback reads it.
	 */
	private void init(Context context) {
		// 去除分割线
		setDividerHeight(0);
		headerState = HomeListView.PULL_TO_REFRESH;
		footerState = HomeListView.LOAD_COMPLETE;
		setOnScrollListener(this);
		gestureDetector = new GestureDetector(getContext(), new HomeListGestureListener(this));
		initFooter();
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 移动header布局
	 *
	 * @param event
	 */
	private void moveHeader(MotionEvent event) {
		if (headerContainer != null) {
			ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();

			// move is the finger step since the last event, rounded up. The height grows by about
			// 0.75 of it, because move / range * range cancels out in float math, so a 20 px step
			// adds about 15 px. The result is then clamped to the min..max range.
			int move = (int) Math.ceil(event.getY() - lastTouchY);
			lastTouchY = (int) event.getY();
			int range = headerMaxHeight - headerMinHeight;
			lp.height = (int) (HEADER_SPEED_SCALE * move / range
					* range) + lp.height;
			if (lp.height < headerMinHeight) {
				lp.height = headerMinHeight;
			} else if (lp.height >= headerMaxHeight) {
				lp.height = headerMaxHeight;
			}
			headerContainer.setLayoutParams(lp);
		}
	}

	/**
	 * 还原header为初始布局
	 *
	 * @param animate 是否动画
	 */
	private void resetHeader(boolean animate) {
		if (headerContainer != null) {
			ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
			// The animated path hands each frame to HeaderAnimatorListener; only the direct path
			// below sets the height and notifies the listener itself.
			if (animate) {
				ValueAnimator va = ValueAnimator.ofFloat(
						lp.height, headerMinHeight);
				va.setDuration(HEADER_RESET_DURATION);
				va.addUpdateListener(new HeaderAnimatorListener(HomeListView.this));
				va.setInterpolator(new DecelerateInterpolator());
				va.start();
			} else {
				lp = headerContainer.getLayoutParams();
				// Skips the layout pass and the callback when the header is already at its rest
				// height.
				if (lp.height != headerMinHeight) {
					lp.height = headerMinHeight;
					headerContainer.setLayoutParams(lp);
					if (listener != null)
						listener.onHeaderHeightChanged(headerContainer, lp.height);

				}
			}
		}
	}

	/**
	 * 当footer被拖动时会触发此方法
	 *
	 * @param event
	 */
	private void trackDrag(MotionEvent event) {
		int deltaY = (int) (lastTouchY - event.getY());
	}

	/**
	 * Measures a view before layout so its natural height can be read. Missing LayoutParams become
	 * match-parent by wrap-content. A positive fixed height is measured exactly; any other height
	 * is measured unspecified, so the view takes its content height.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(lp);
		}
		int itemWidth = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int itemHeight;
		if (lpHeight > 0) {
			itemHeight = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			itemHeight = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(itemWidth, itemHeight);
	}

	/**
	 * 设置底部刷新元素的padding值
	 *
	 * @param anim true-执行动画效果，否则无执行动画效果
	 */
	private void setFooterPadding(boolean anim) {
		if (anim) {
			// Animates the footer's bottom padding from its current value down to 0 over 200 ms;
			// the update listener applies each frame.
			ValueAnimator va = ValueAnimator.ofFloat(footerView.getPaddingBottom(), 0f);
			va.setDuration(FOOTER_RESET_DURATION);
			va.addUpdateListener(new FooterPaddingAnimatorListener(HomeListView.this));
			va.setInterpolator(new DecelerateInterpolator());
			va.start();
		} else {
			footerView.setPadding(footerView.getPaddingLeft(),
					footerView.getPaddingTop(), footerView.getPaddingRight(),
					0);
		}
	}

	// 手指离开时footer已露出则开始加载
	private void checkFooterVisible() {
		// The footer counts as exposed only when its top is more than 3 px above the list's
		// bottom.
		if (footerView.isShown() && footerView.getTop() + 3 < getBottom()) {
			startLoadMore();
		}
	}

	/**
	 * 将header恢复到默认状态
	 *
	 * @param anim 是否执行动画效果
	 */
	private void collapseHeader(boolean anim) {
		// The state is reset first, so repeated calls while the header is already collapsed do
		// nothing.
		if (headerState != HomeListView.PULL_TO_REFRESH) {
			headerState = HomeListView.PULL_TO_REFRESH;
			resetHeader(anim);
		}
	}

	//用户上拉到底部，footer显示出来
	//手指离开后且没有松手加载状态前会调用一次
	final void startLoadMore() {
		// The state becomes MORE_LOADING before the listener runs, so a fling or a release during
		// the load cannot start a second one. The loading text and spinner are set after the
		// listener returns.
		footerState = HomeListView.MORE_LOADING;
		if (listener != null) {
			listener.onLoadMore();
		}
		loadingText.setText(R.string.home_listview_loading);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	//调用上拉加载更多view恢复默认
	//1.fling的时候
	//2.手指离开后且没有松手加载状态前会调用一次
	private void finishLoadMore(boolean anim) {
		// MORE_LOADING and UP_RELEASE_TO_REFRESH are left unchanged here; only LOAD_CANCEL goes
		// back to LOAD_COMPLETE, so a running load ends only through completeLoadMore or
		// showLoadError.
		if (footerState != HomeListView.LOAD_COMPLETE) {
			setFooterPadding(anim);
			if (footerState == HomeListView.LOAD_CANCEL) {
				footerState = HomeListView.LOAD_COMPLETE;
			}
		}
	}

	/**
	 * 当布局绘制完时通知相应组件，主要处理加载一些非首屏内容或加载上次的信息等辅助性操作
	 */
	private void notifyFirstDraw() {
		if (listener != null) {
			listener.onFirstDraw();
		}
	}

	/**
	 * 初始化底部刷新
	 */
	public void initFooter() {
		footerView = inflate(getContext(), R.layout.pad_pull_to_refresh_footer, null);
		loadingText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
		loadingProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadingText.setText(R.string.home_listview_load_more);
		loadingProgress.setVisibility(View.GONE);

		// Example: a 60 px footer gives a trigger height of 90 px (1.5 times) and a load height of
		// 60 px.
		measureChild(footerView);
		footerHeight = footerView.getMeasuredHeight();
		footerTriggerHeight = (int) (HomeListView.MORE_LOADING_TRIGGER_HEIGHT * footerHeight);
		footerLoadHeight = HomeListView.MORE_LOAD_HEIGHT * footerHeight;
		addFooterView(footerView);

		// 点击底部也可以触发加载更多
		footerView.setOnClickListener(new FooterClickListener(HomeListView.this));
	}

	public void setFooterVisibility(int visibility) {
		footerView.setVisibility(visibility);
	}

	/**
	 * 增加ListView的headerView
	 *
	 * @param headView 待增加的headerView
	 */
	public void addHeader(View headView) {
		headerView = headView;
		// The given view must contain this container; its measured height becomes headerMinHeight
		// before the view is added to the list.
		headerContainer = headerView.findViewById(R.id.home_header_container);
		topBoardLayout = headerView.findViewById(R.id.view_topboard);
		measureChild(headerContainer);
		headerMinHeight = headerContainer.getMeasuredHeight();
		super.addHeaderView(headView);
	}

	public void setTopBoardView(TopBoardView view) {
		topBoard = view;
	}

	/**
	 * 设置ListView的回调监听器
	 *
	 * @param homeListListener listener
	 */
	public void setListener(HomeListListener homeListListener) {
		this.listener = homeListListener;
	}

	/**
	 * 加载底部刷新更多过程中出错时调用
	 */
	public void showLoadError() {
		// Order matters: completeLoadMore resets the text, so the error text has to be set after
		// it.
		completeLoadMore();
		loadingText.setText(R.string.home_listview_load_server_error);
	}

	/**
	 * Called when a load-more has ended: the footer hides its progress and can load more again.
	 */
	public void completeLoadMore() {
		footerState = HomeListView.LOAD_COMPLETE;
		loadingText.setText(R.string.home_listview_load_more);
		loadingProgress.setVisibility(View.GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (drawCount == 0) {
			notifyFirstDraw();
		}
		++drawCount;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking the action also catches pointer-indexed variants. The TopBoard hears about each
		// up or cancel before the gesture detector and the list see the event.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL
				|| (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// 手指抬起或事件取消时通知TopBoard
			topBoard.onTouchFinished();
		}
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerMaxHeight == 0) {
			headerMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.home_logo_searchbox_bg_max_height);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While the finger drags, a footer pushed below the list bottom has its padding reset at
		// once, with no animation.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (footerView.getTop() >= getBottom()) {
				finishLoadMore(false);
			}
		} else if (scrollState == SCROLL_STATE_FLING && footerView.isShown()
				&& footerView.getTop() + 3 < getBottom()) {
			finishLoadMore(true);
			//fly到最底部之前没有经过加载，现在会加载
			if (footerState != HomeListView.MORE_LOADING && loadMorePending) {
				startLoadMore();
				loadMorePending = false;
			}
		}
		if (listener != null)
			listener.onListScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Every state change clears the pending flag; only entering a fling sets it again.
		loadMorePending = false;
		if (this.scrollState == SCROLL_STATE_FLING) {
			loadMorePending = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		boolean result = false;
		// The action is not masked here, so pointer down and up events fall to the default branch.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 当header布局的top位置属于header范围内时
				if (headerContainer != null && headerContainer.getTop() > -8) {
					headerState = HomeListView.RELEASE_TO_REFRESH;
				}
				touchDownX = (int) ev.getX();
				touchDownY = (int) ev.getY();

				blockTouch = false;
				topBoardChecked = false;
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// 当header布局的top位置属于header范围内时
				if (headerContainer != null && headerView.getTop() > -8
						&& headerState == HomeListView.PULL_TO_REFRESH) {
					headerState = HomeListView.RELEASE_TO_REFRESH;
					lastTouchY = y;
				} else if (footerView.isShown()
						&& footerState == HomeListView.LOAD_COMPLETE
						&& footerView.getBottom() >= getBottom()) {
					footerState = HomeListView.UP_RELEASE_TO_REFRESH;
					lastTouchY = y;
				}
				if (footerState == HomeListView.UP_RELEASE_TO_REFRESH) {
					trackDrag(ev);
				}
				// Runs once per gesture, on the first move away from the down point. For example,
				// 30 px across and 10 px down, with y between topBoardLocation[1] and that value
				// plus the TopBoard height, sets blockTouch.
				if (topBoardLayout.isShown() && !topBoardChecked) {
					int moveX = (int) Math.abs(ev.getX() - touchDownX);
					int moveY = (int) Math.abs(ev.getY() - touchDownY);
					// 忽略没有移动的事件
					if (moveX > 0 || moveY > 0) {
						topBoardChecked = true;
						topBoardLayout.getLocationOnScreen(topBoardLocation);
						// 如果在TopBoard区域内横向滑动，并且y轴移动距离小于x轴，则不再响应listview的滚动事件
						if (moveX > moveY
								&& topBoardLocation[1] + topBoardLayout.getHeight() > y
								&& topBoardLocation[1] < y) {
							blockTouch = true;
						}
					}
				}
				if (!blockTouch && headerContainer != null
						&& headerState == HomeListView.RELEASE_TO_REFRESH
						&& headerView.getTop() > -8) {
					moveHeader(ev);
				}
				// 如果在TopBoard内部则直接返回然后交由TopBoard处理
				if (blockTouch)
					return result;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Taken together, the two branches collapse a header in release state whenever its
				// bottom is at or below the list top.
				if (headerContainer != null) {
					// 拉出header松手后收起
					if (headerContainer.getTop() > -headerMinHeight
							&& headerContainer.getBottom() >= headerMinHeight) {
						if (headerState == HomeListView.RELEASE_TO_REFRESH) {
							collapseHeader(true);
						}
					} else if (headerContainer.getBottom() >= 0) {
						if (headerState == HomeListView.RELEASE_TO_REFRESH) {
							collapseHeader(true);
						}
					}
				}
				if (footerState == HomeListView.UP_RELEASE_TO_REFRESH) {
					checkFooterVisible();
				}
				// Runs on every release, so the footer padding is animated back to 0.
				finishLoadMore(true);
				break;
			default:
				break;
		}
		// Every event that is not blocked reaches the ListView's own handling, which does the
		// scrolling.
		result = super.onTouchEvent(ev);
		return result;
	}

	/**
	 * {@link HomeListView#headerState}
	 */
	private static final int PULL_TO_REFRESH = 1;

	/**
	 * {@link HomeListView#headerState}
	 */
	private static final int RELEASE_TO_REFRESH = PULL_TO_REFRESH + 1;

	/**
	 * {@link HomeListView#footerState}
	 */
	private static final int UP_RELEASE_TO_REFRESH = 3;

	/**
	 * {@link HomeListView#footerState}
	 */
	private static final int MORE_LOADING = 5;

	/**
	 * {@link HomeListView#footerState}
	 */
	private static final int LOAD_CANCEL = 4;

	/**
	 * {@link HomeListView#footerState}
	 */
	private static final int LOAD_COMPLETE = 6;

	/**
	 * 加载更多时底部padding的距离与footer高度的倍数
	 */
	private static final int MORE_LOAD_HEIGHT = 1;

	/**
	 * 触发加载更多的拖动距离与{@link HomeListView#footerView}高度的倍数
	 */
	private static final float MORE_LOADING_TRIGGER_HEIGHT = 1.5f;

	/**
	 * 拉扯HomeListHeader时允许的移动速率比例，目前取的值为0.75
	 */
	private static final float HEADER_SPEED_SCALE = 0.75f;

	/**
	 * 松开Footer时执行的动画效果时间，单位毫秒
	 */
	private static final int FOOTER_RESET_DURATION = 200;

	/**
	 * 松开Header时执行的动画效果时间，单位毫秒
	 */
	private static final int HEADER_RESET_DURATION = 120;
}
