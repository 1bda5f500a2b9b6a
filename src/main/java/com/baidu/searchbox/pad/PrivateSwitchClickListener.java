package com.baidu.searchbox.pad;

import android.widget.CheckBox;
import android.view.View;

import com.baidu.searchbox.database.PrivateModeStore;

/**
 * The search menu's private mode row: turns private mode over, shows the tip when it goes on, and
 * loads the suggestions again (without history in private mode).
 */
class PrivateSwitchClickListener implements View.OnClickListener {
    final SugController controller;
    final CheckBox checkBox;

    PrivateSwitchClickListener(SugController controller, CheckBox checkBox) {
        this.controller = controller;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The stored mode, not the checkbox, decides the new state; the box is then set to match.
        boolean enabled = !PrivateModeStore.isPrivateMode(controller.activity);
        PrivateModeStore.setPrivateMode(controller.activity, enabled);
        checkBox.setChecked(enabled);
        if (controller.menuPopup != null) {
            controller.menuPopup.dismiss();
        }
        if (enabled) {
            controller.showPrivateModeTip();
        }
        // Reloads the current query in "all" mode, so the list follows the new setting at once.
        controller.loadSuggestions(controller.currentQuery, "all");
    }
}
