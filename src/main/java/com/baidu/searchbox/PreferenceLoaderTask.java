/*
 * Runs on a background thread started by LocalSearchSettingsFragment. It builds the list of source
 * checkboxes and posts a PreferenceAddTask to the fragment's handler to attach them to the stored
 * category.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;

import java.util.List;

/**
 * Task loading local search preferences
 */
class PreferenceLoaderTask implements Runnable {
    final LocalSearchSettingsFragment fragment;
    final PreferenceCategory category;

    PreferenceLoaderTask(LocalSearchSettingsFragment fragment, PreferenceCategory pSearchSettingsCat) {
        this.fragment = fragment;
        this.category = pSearchSettingsCat;
    }

    public void run() {
        List<Preference> preferenceList = fragment.buildPreferenceList();
        // A null or empty list, or a handler not yet set, means nothing is posted and the category
        // stays unchanged.
        if (preferenceList != null && preferenceList.size() > 0) {
            if (fragment.handler != null) {
                fragment.handler.post(new PreferenceAddTask(this, preferenceList));
            }
        }
    }
}
