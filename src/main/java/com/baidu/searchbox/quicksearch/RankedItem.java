/*
 * Result items that can be compared with each other and that report an integer rank.
 */
package com.baidu.searchbox.quicksearch;

public interface RankedItem extends Comparable<RankedItem> {
    public int getRank();
}
