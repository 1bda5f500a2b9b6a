/*
 * Settings screen that lists one checkbox per local search source and stores each checkbox's state
 * as a boolean preference. The list is built on a new thread when the activity is created. It is
 * then handed to the handler set through setHandler, which adds the checkboxes to the category
 * keyed pref_key_category_local_search. Toggling a checkbox saves its value and marks the search
 * manager's sources as changed.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.BasePreferenceFragment;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.OnPreferenceChangeListener;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.search.LocalSearchUtils;
import com.baidu.searchbox.search.sources.LocalSearchManager;
import com.baidu.searchbox.search.sources.SearchSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment of local search setting
 */
public class LocalSearchSettingsFragment extends BasePreferenceFragment implements OnPreferenceChangeListener {
    /**
     * Must be set through setHandler before the loader thread finishes; if it is still null then,
     * no checkboxes are added.
     */
    Handler handler;

    private void loadPreferencesAsync(PreferenceCategory pSearchSettingsCat) {
        Thread t = new Thread(new PreferenceLoaderTask(this, pSearchSettingsCat));
        t.start();
    }

    /**
     * Called from the loader thread. Each source's key comes from
     * LocalSearchUtils.getPreferenceKey applied to its name. The initial checked state is the
     * stored boolean under that key, with isEnabledByDefault for that key as the default value. An
     * empty source collection yields an empty list.
     */
    final List<Preference> buildPreferenceList() {
        Collection<SearchSource> sources = LocalSearchManager.getInstance(getActivity()).getSources();
        List<Preference> preferenceList = new ArrayList<Preference>(sources.size());
        Iterator<SearchSource> iterator = sources.iterator();
        while (iterator.hasNext()) {
            SearchSource searchSource = iterator.next();
            CheckBoxPreference searchPref = new CheckBoxPreference(getActivity());
            String prefName = LocalSearchUtils.getPreferenceKey(searchSource.getSourceName());
            searchPref.setKey(prefName);
            searchPref.setTitle(searchSource.getLabel());
            searchPref.setOnPreferenceChangeListener(this);
            boolean selected = BasePreferenceActivity.getBooleanPreference(getActivity(), prefName,
                    LocalSearchUtils.isEnabledByDefault(prefName));
            searchPref.setChecked(selected);
            preferenceList.add(searchPref);
        }
        return preferenceList;
    }
    
    public void setHandler(Handler pHandler) {
        handler = pHandler;
    }

    @Override
    public boolean onPreferenceChange(Preference preference) {
        if (preference instanceof CheckBoxPreference) {
            String prefName = preference.getKey();
            CheckBoxPreference cbPref = (CheckBoxPreference) preference;
            BasePreferenceActivity.setBooleanPreference(getActivity(), prefName, cbPref.isChecked());
            LocalSearchManager.getInstance(getActivity()).setSourcesChanged(true);
        }
        // Returns false on every path, whether or not the preference was a checkbox.
        return false;
    }
        
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PreferenceCategory pSearchSettingsCat = (PreferenceCategory)findPreference("pref_key_category_local_search");
        // Loading starts before super.onActivityCreated runs; the category is captured here so the
        // later add task targets it.
        loadPreferencesAsync(pSearchSettingsCat);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.local_search_settings);
    }
}
