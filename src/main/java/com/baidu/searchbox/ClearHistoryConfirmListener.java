/*
 * Handles the confirm button of the privacy settings' clear-history dialog: it clears the stored
 * search history, then shows a short toast through the fragment that made it.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.pad.R;

/**
 * Confirm action for clearing the search history from privacy settings.
 */
class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final PrivacySettingsFragment fragment;

    ClearHistoryConfirmListener(PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any button clears; whichButton is not checked.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        HistoryControl.getInstance().clearHistory();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.finish_clean_search_history), Toast.LENGTH_SHORT).show();
    }
}
