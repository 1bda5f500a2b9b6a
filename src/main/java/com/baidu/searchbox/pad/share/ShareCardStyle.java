package com.baidu.searchbox.pad.share;

/**
 * The paddings, margins and text size of a share card, in pixels (see ShareUtil.loadCardStyle).
 */
public class ShareCardStyle {
    public int fontLeftPadding;
    public int horizontalTopPadding;
    public int horizontalBottomPadding;
    public int sloganPadding;
    public int verticalBelowPadding;
    public int verticalMargin;
    public int verticalTopPadding;
    public int textSize;

    /** A card can be drawn with a text size and no negative spacing. */
    public boolean isValid() {
        // Zero spacing is allowed but a zero text size is not, so a style left at its defaults
        // (all 0) is invalid.
        return textSize > 0 && fontLeftPadding >= 0 && horizontalTopPadding >= 0
                && horizontalBottomPadding >= 0 && sloganPadding >= 0 && verticalBelowPadding >= 0
                && verticalMargin >= 0 && verticalTopPadding >= 0;
    }
}
