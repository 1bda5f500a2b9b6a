package com.baidu.searchbox.pad;

import android.view.View;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.SuggestionItem;
import com.baidu.searchbox.util.AppUtils;

/**
 * A long press on a suggestion row: on a history row it turns on the list's edit mode (delete
 * buttons); on another it puts the suggestion's text in the input, to be edited further.
 */
class SuggestionLongClickListener implements View.OnClickListener {
    final SugController controller;

    SuggestionLongClickListener(SugController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof SuggestionItem)) {
            return;
        }
        SuggestionItem item = (SuggestionItem) tag;
        // History rows never copy their text into the input; only other items with text do.
        if (item instanceof Suggestion && ((Suggestion) item).isHistory()) {
            controller.suggestionsAdapter.setEditMode(true);
        } else if (item.getText() != null) {
            AppUtils.setText(controller.searchInput, item.getText());
        }
    }
}
