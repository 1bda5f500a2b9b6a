package com.baidu.searchbox.pad;

import android.view.View;

/**
 * The home's third tab; its downloads entry carries a tip while there are new downloads.
 */
class PersonalCenter {
    private final View downloadTip;

    PersonalCenter(View view) {
        this.downloadTip = view.findViewById(R.id.personal_download_tip);
    }

    void setDownloadTipShown(boolean shown) {
        // GONE rather than INVISIBLE, so the hidden tip takes no space in the entry.
        this.downloadTip.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
