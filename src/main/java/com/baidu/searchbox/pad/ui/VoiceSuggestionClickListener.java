package com.baidu.searchbox.pad.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A click on the voice suggestion bar opens a list of all the candidates under it; picking one
 * puts it in the input.
 */
class VoiceSuggestionClickListener implements View.OnClickListener {

    final BdSearchBox box;

    VoiceSuggestionClickListener(BdSearchBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        final String[] candidates = box.suggestions;
        if (candidates == null || candidates.length == 0) {
            return;
        }
        ListView list = new ListView(box.context);
        list.setAdapter(new ArrayAdapter<String>(box.context,
                android.R.layout.simple_list_item_1, candidates));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                box.hidePopup();
                box.setText(candidates[position]);
            }
        });
        box.hidePopup();
        box.popup = new PopupWindow(list, box.voiceSuggestion.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        box.popup.showAsDropDown(box.voiceSuggestion);
    }
}
