/*
 * Each click builds a new ListView of box.suggestions in a focusable PopupWindow as wide as the
 * search panel and shown below it. Picking a row calls hidePopup and writes that candidate into
 * the input.
 */
package com.baidu.searchbox.pad.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A click on the shown voice suggestion opens a list of all the candidates under the search
 * panel; picking one puts it in the input.
 */
class SuggestionClickListener implements View.OnClickListener {

    final FloatSearchBoxLayout box;

    SuggestionClickListener(FloatSearchBoxLayout box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // Captured once, so a row picks from the array the list was built with even if
        // box.suggestions is replaced later.
        final String[] candidates = box.suggestions;
        if (candidates == null || candidates.length == 0) {
            return;
        }
        ListView list = new ListView(box.mContext);
        list.setAdapter(new ArrayAdapter<String>(box.mContext,
                android.R.layout.simple_list_item_1, candidates));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                box.hidePopup();
                box.setInputText(candidates[position]);
            }
        });
        // hidePopup runs before mPopupWindow is replaced, while the field still refers to any
        // earlier popup.
        box.hidePopup();
        box.mPopupWindow = new PopupWindow(list, box.mPanel.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        box.mPopupWindow.showAsDropDown(box.mPanel);
    }
}
