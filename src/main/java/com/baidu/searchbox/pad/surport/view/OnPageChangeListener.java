package com.baidu.searchbox.pad.surport.view;

/**
 * The page events of a pager, as the support library's ViewPager.OnPageChangeListener gives them
 * (that library ships only as an AAR, so the interface stands here).
 */
public interface OnPageChangeListener {
    /**
     * positionOffset is the fraction, from 0 up to but not including 1, by which the page after
     * position has scrolled in; positionOffsetPixels gives the same in pixels.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** 0 idle, 1 dragging, 2 settling. */
    void onPageScrollStateChanged(int state);
}
