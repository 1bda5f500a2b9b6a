package com.baidu.searchbox.pad.ui;

/**
 * The owner of a {@link FloatSearchBoxLayout}, set through setListener. The box calls it nothing
 * yet.
 */
public interface SearchStateListener {
}
