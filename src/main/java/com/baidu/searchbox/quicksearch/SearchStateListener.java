package com.baidu.searchbox.quicksearch;

/**
 * Registered on a SearchableItem through setListener to receive text change callbacks.
 */
public interface SearchStateListener {
    /**
     * Callback method to be invoked when the text change of a searchable item
     */
    public void onTextChanged(String name, boolean isAppend);
}
