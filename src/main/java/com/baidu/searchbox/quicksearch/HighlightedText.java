package com.baidu.searchbox.quicksearch;

/**
 * A line of text with the ranges to colour: each positions entry is {start, end}, end exclusive.
 * highlighted says whether the line is worth showing; dirty marks a cached value to rebuild.
 */
public class HighlightedText {
    /**
     * Starts empty with no ranges and dirty, so the first use builds it.
     */
    public String text = "";
    public int[][] positions = new int[0][2];
    public boolean dirty = true;
    public boolean highlighted;
}
