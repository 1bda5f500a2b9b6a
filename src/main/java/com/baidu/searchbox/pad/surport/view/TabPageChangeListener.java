/*
 * Keeps the host's TabCursorBar in step with a paging view. Scroll events move the cursor by the
 * fractional page offset, and a selected page is remembered. Once scrolling settles, the bar
 * selects that tab. The three overrides are final and forward to the abstract hooks, so subclasses
 * cannot bypass this syncing.
 */
package com.baidu.searchbox.pad.surport.view;

public abstract class TabPageChangeListener implements OnPageChangeListener {

    private final TabCursorBarHost barProvider;

    /**
     * Written in onPageSelected and read in onPageScrollStateChanged. It stays -1 until a page is selected, and selectTab
     * ignores -1.
     */
    private volatile int selectedPosition = -1;

    public TabPageChangeListener(TabCursorBarHost barProvider) {
        this.barProvider = barProvider;
    }

    @Override
    public final void onPageSelected(int position) {
        selectedPosition = position;
        onSelected(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The bar is fetched per event; a null host or bar skips only the cursor update, and
        // onScrolled still runs.
        if (barProvider != null && barProvider.getTabCursorBar() != null) {
            barProvider.getTabCursorBar().setIndicatorOffset(position, positionOffset);
        }
        onScrolled(position,positionOffset,positionOffsetPixels);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // state 0: scrolling has settled, so select the remembered page's tab
        if (state == 0 && barProvider != null && barProvider.getTabCursorBar() != null) {
            barProvider.getTabCursorBar().selectTab(selectedPosition);
        }
        onStateChanged(state);
    }

    public abstract void onScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onSelected(int position);

    public abstract void onStateChanged(int state);
}
