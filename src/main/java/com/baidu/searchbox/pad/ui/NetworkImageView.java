/*
 * Image view that loads its picture from a URL by submitting an ImageFetchRunnable to an executor
 * supplied by the caller, showing a default resource meanwhile. setImageUrl stores the URL,
 * requested size and executor. loadImageIfNeeded then cancels any task for a different URL and
 * submits a new one through loadImage. imageTask holds the current task so later calls and
 * detaching can cancel it. Static helpers compute a power-of-two sample size and a target
 * dimension.
 */
package com.baidu.searchbox.pad.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

public class NetworkImageView extends ImageView {

	private long fadeDuration = 300;
	String url;
	ExecutorService executor;
	ImageLoadTask imageTask;
	private int defaultImageResId;

	Handler mainHandler = new ImageMainHandler(NetworkImageView.this);

	int requestWidth;
	int requestHeight;

	/**
	 * Returns the largest power of two not above the smaller of the two scale ratios. A 1000x800
	 * image requested at 200x300 gives ratios 5 and 2.67, so the result is 2. A request size of
	 * 0 gives 1.
	 */
	static int computeSampleSize(int currentWidth, int currentHeight, int requestWidth,
	                             int requestHeight) {
		if (requestWidth <= 0 || requestHeight <= 0) return 1;
		double ratio = Math.min((double) currentWidth / requestWidth, (double) currentHeight
				/ requestHeight);
		float n = 1.0f;
		while (n * 2 <= ratio) {
			n *= 2;
		}
		return (int) n;
	}

	/**
	 * The ImageView's ScaleType.
	 */
	ImageView.ScaleType scaleType = getScaleType();

	public NetworkImageView(Context context) {
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void reset() {
		url = null;
		setImageBitmap(null);
	}

	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

	public void setImageUrl(ExecutorService executor, String url, int requestWidth, int requestHeight) {
			// Returns early when a URL is already set and the new one is null or equal ignoring
			// case. When no URL is set, a null URL falls through and clears the image.
			if (this.url != null && (url == null || this.url.equalsIgnoreCase(url))) {
				return;
			}

			this.url = url;
			this.requestWidth = requestWidth;
			this.requestHeight = requestHeight;
			this.executor = executor;
			loadImageIfNeeded(false);
	}

	private void loadImageIfNeeded(final boolean isInLayoutPass) {
		int width = getWidth();
		int height = getHeight();

		// getLayoutParams is read without a null check, so the view needs layout params before a
		// URL is set.
		boolean wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
		boolean wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

		if (TextUtils.isEmpty(url)) {
			if (imageTask != null) {
				imageTask.cancel();
				imageTask = null;
			}
			setImageBitmap(null);
			return;
		}

		boolean isFullyWrapContent = wrapWidth && wrapHeight;
		// A task for the same URL, compared case-sensitively here, is left running; a task for
		// another URL is cancelled before the new one starts.
		if (imageTask != null && imageTask.getUrl() != null) {
			if (imageTask.getUrl().equals(url)) {
				return;
			} else {
				imageTask.cancel();
				imageTask = null;
			}
		}

		setImageResource(defaultImageResId);
		loadImage();
		 
	}

	final void loadImage() {
		// With no executor nothing is submitted, and imageTask keeps its previous value.
		String _url = url;
		if (executor != null) {
			executor.submit(imageTask = new ImageFetchRunnable(NetworkImageView.this, _url));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching cancels a pending task and clears the bitmap, but url is kept.
		if (imageTask != null) {
			imageTask.cancel();
			setImageBitmap(null);
			imageTask = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Examples: target 0 with real 0 returns calculateWidthByHeight. Target 0, real 400,
	 * inSampleSize 2 and calculateWidthByHeight 3 give 400 / 2 * 3 = 600. Target 300, real 100,
	 * inSampleSize 2 and calculateWidthByHeight 4 give ratio 0.5; since 150 exceeds 100, the
	 * result is 100 / 0.5 = 200.
	 */
	static int computeTargetSize(int targetSize, int realSize, int calculateWidthByHeight, int inSampleSize) {
		if (targetSize == 0) {
			// 宽高都为0，设置TargetSize为原图的大小
			if (realSize == 0) {
				targetSize = calculateWidthByHeight;
			} else {// targetWidth为0，根据targetHeight计算等比例的targetWidth
				targetSize = (int) ((double) realSize / inSampleSize * calculateWidthByHeight);
			}
		} else {
			// 如果targetWidth不为0
			if (realSize == 0) {
				// targetHeight为0,targetSize已等于targetWidth
				// targetSize already equals to targetWidth.
			} else {// targetWidth和targetHeight同时存在，计算比例非固定的targetSize
				double ratio = (double) inSampleSize / calculateWidthByHeight;
				if ((targetSize * ratio) > realSize) {
					targetSize = (int) (realSize / ratio);
				}
			}
		}
		return targetSize;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Invalidating makes the view redraw whenever its drawable state changes.
		invalidate();
	}

}
