package com.baidu.searchbox;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceActivity;

import com.baidu.searchbox.pad.R;

/**
 * The settings screen. It shows one settings fragment: the one named by the platform's
 * show-fragment extra (PreferenceActivity.EXTRA_SHOW_FRAGMENT) when this screen hosts it, else the
 * first of its fragments. The fragments get the screen's handler for the work they hand back to
 * the main thread.
 */
public class SettingsCommonActivity extends BaseActivity {
    /** The fragments this screen hosts, by class name; the first is shown when none is named. */
    private static final String[] FRAGMENTS = {
        PrivacySettingsFragment.class.getName(),
        LocalSearchSettingsFragment.class.getName(),
    };

    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // After a re-creation the fragment manager has put the fragment back already.
        if (savedInstanceState == null) {
            String name = FRAGMENTS[0];
            String wanted = getIntent().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT);
            for (String hosted : FRAGMENTS) {
                if (hosted.equals(wanted)) {
                    name = hosted;
                }
            }
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, Fragment.instantiate(this, name))
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PrivacySettingsFragment) {
            ((PrivacySettingsFragment) fragment).setHandler(this.handler);
        } else if (fragment instanceof LocalSearchSettingsFragment) {
            ((LocalSearchSettingsFragment) fragment).setHandler(this.handler);
        }
    }
}
