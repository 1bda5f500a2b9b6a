/*
 * Adds the checkbox preferences built by PreferenceLoaderTask to that loader's category. It is
 * posted to the settings fragment's handler, so the additions happen on that handler's thread.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.preference.Preference;

import java.util.Iterator;
import java.util.List;

/**
 * Task adding local search preferences to preference category
 */
class PreferenceAddTask implements Runnable {
    final PreferenceLoaderTask loader;
    final List preferences;
    
    PreferenceAddTask(PreferenceLoaderTask loader, List preferences) {
        this.loader = loader;
        this.preferences = preferences;
    }
        
    public void run() {
        Iterator<Preference> iterator = preferences.iterator();
        while (iterator.hasNext()) {
            // Adds in list order, which follows the source collection's iteration order.
            loader.category.addPreference(iterator.next());
        }
    }
}
