/*
 * Lists the texts of the pushed messages that PushIntentService keeps in the "push_msg_cache"
 * preferences, one row each. The list is read once, when the screen is created.
 */
package com.baidu.searchbox.push;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: lists the pushed messages still cached on the device.
 */
public class PushMsgCenterActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> messages = new ArrayList<String>();
        // Rows follow the order of the map's values, which the code does not sort. String.valueOf
        // turns any non-string value into its text.
        for (Object text : getSharedPreferences(PushIntentService.PREFS_CACHE, Context.MODE_PRIVATE).getAll().values()) {
            messages.add(String.valueOf(text));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
    }
}
