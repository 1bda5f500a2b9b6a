/*
 * Stand-in for the maker's UI library's Preference (com.baidu.android.ext.widget.preference), over
 * the platform's android.preference.Preference: a click on the row is handed to its one-argument
 * change listener (whose answer is not used).
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.preference.Preference {
    // Named in full: the platform's Preference has a nested interface of the same name.
    private com.baidu.android.ext.widget.preference.OnPreferenceChangeListener changeListener;

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceChangeListener(
            com.baidu.android.ext.widget.preference.OnPreferenceChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onClick() {
        if (this.changeListener != null) {
            this.changeListener.onPreferenceChange(this);
        }
    }
}
