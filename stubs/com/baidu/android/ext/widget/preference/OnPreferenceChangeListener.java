/*
 * Stand-in for the maker's UI library's preference listener (com.baidu.android.ext.widget.preference):
 * told when a preference row is clicked, after a check box has taken its new state.
 */
package com.baidu.android.ext.widget.preference;

public interface OnPreferenceChangeListener {
    boolean onPreferenceChange(Preference preference);
}
