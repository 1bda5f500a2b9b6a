/*
 * Stand-in for the maker's UI library's BasePreferenceFragment (com.baidu.android.ext.widget.preference),
 * over the platform's PreferenceFragment: its preferences are the library's own classes.
 */
package com.baidu.android.ext.widget.preference;

import android.preference.PreferenceFragment;

public class BasePreferenceFragment extends PreferenceFragment {
    @Override
    public Preference findPreference(CharSequence key) {
        return (Preference) super.findPreference(key);
    }
}
