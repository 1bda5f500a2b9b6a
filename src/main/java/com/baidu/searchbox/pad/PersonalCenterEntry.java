package com.baidu.searchbox.pad;

import android.view.View;

/**
 * The messages entry of the personal center; its red dot shows while messages are unread.
 */
class PersonalCenterEntry {
    private final View redDot;

    PersonalCenterEntry(View entry) {
        this.redDot = entry.findViewById(R.id.personal_message_dot);
    }

    void setRedDotVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the entry.
        this.redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
