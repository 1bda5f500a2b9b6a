package com.baidu.searchbox.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.browser.framework.tab.TabController;
import com.baidu.searchbox.ui.SearchBoxStateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdSearchBoxTest {
    private int refreshed;

    @Test
    public void restoresStatePicksCandidateAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.bd_searchbox);
        shadowOf(Looper.getMainLooper()).idle();
        BdSearchBox box = (BdSearchBox) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        box.setTabController(new TabController() {
            public void onSearchBoxRefreshed() { refreshed++; }
        });
        SearchBoxStateInfo state = new SearchBoxStateInfo(activity);
        state.setQuery("news");
        state.setSuggestions(new String[] {"news", "noose"}, 1);
        box.setStateInfo(state);
        TextView bar = (TextView) box.findViewById(R.id.searchbox_voice_suggestion);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("news", bar.getText().toString());
        assertEquals(1, refreshed);

        bar.performClick();
        ((ListView) box.popup.getContentView()).performItemClick(null, 1, 1);
        assertFalse(box.popup.isShowing());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("noose", box.getSearchText());

        box.findViewById(R.id.float_clear_content).setVisibility(View.VISIBLE);
        box.findViewById(R.id.float_clear_content).performClick();
        assertEquals("", box.getSearchText());
        assertEquals(View.GONE, box.findViewById(R.id.float_clear_content).getVisibility());
    }
}
