/*
 * Stand-in for the maker's UI library's PreferenceCategory (com.baidu.android.ext.widget.preference):
 * a title row that is not clicked; the preferences added to it are shown after it, in the screen
 * that holds it.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends Preference {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public boolean addPreference(android.preference.Preference preference) {
        return getParent().addPreference(preference);
    }
}
