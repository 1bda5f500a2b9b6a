/*
 * Privacy settings screen whose three preferences are handled in onPreferenceChange by key.
 * Clearing cookies and clearing history each open a confirmation dialog whose positive button does
 * the work in ClearCookiesConfirmListener or ClearHistoryConfirmListener, while cancel does
 * nothing. The private mode checkbox writes its state straight to PrivateModeStore.
 * onActivityCreated shows the stored mode on that checkbox and registers this fragment as listener
 * on all three preferences.
 */
package com.baidu.searchbox;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.BasePreferenceFragment;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.OnPreferenceChangeListener;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.searchbox.database.PrivateModeStore;
import com.baidu.searchbox.pad.R;

/**
 * Fragment of privacy settings
 */
public class PrivacySettingsFragment extends BasePreferenceFragment implements OnPreferenceChangeListener {
    private Handler handler;
	
	public void setHandler(Handler pHandler) {
        handler = pHandler;
    }
	
	@Override
	public boolean onPreferenceChange(Preference preference) {
	    // A key that matches none of the three does nothing, and the method returns false in every
	    // case.
	    String prefKey = preference.getKey();
        if ("pref_key_clear_cookie".equals(prefKey)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.confirm_clean_visit_cookies))
                    .setPositiveButton(getString(R.string.confirm_clean),
                            new ClearCookiesConfirmListener(this))
                    .setNegativeButton(getString(R.string.cancel_clean), null)
                    .show();
		} else if ("pref_key_clear_history".equals(prefKey)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.confirm_clean_search_history))
                    .setPositiveButton(getString(R.string.confirm_clean),
                            new ClearHistoryConfirmListener(this))
                    .setNegativeButton(getString(R.string.cancel_clean), null)
                    .show();
		} else if ("pref_key_private_mode".equals(prefKey)) {
            // The cast relies on pref_key_private_mode being a CheckBoxPreference, the same type
            // onActivityCreated casts it to.
            boolean prefValue = ((CheckBoxPreference) preference).isChecked();
            PrivateModeStore.setPrivateMode(getActivity(), prefValue);
		}
	    return false;
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // All three keys must exist in privacy_settings, because the findPreference results are
        // used without a null check.
        Preference clearCookies = findPreference("pref_key_clear_cookie");
        clearCookies.setOnPreferenceChangeListener(this);

        Preference clearCookies1 = findPreference("pref_key_clear_history");
        clearCookies1.setOnPreferenceChangeListener(this);

        boolean privateModeEnabled = PrivateModeStore.isPrivateMode(getActivity());
        CheckBoxPreference privateMode = (CheckBoxPreference)findPreference("pref_key_private_mode");
        privateMode.setChecked(privateModeEnabled);
        privateMode.setOnPreferenceChangeListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.privacy_settings);
    }
}
