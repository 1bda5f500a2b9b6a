/*
 * List of recent call log entries under a non-selectable header row, whose text is cleared and
 * whose divider is hidden. loadCallLog stops and drops any running loader, then starts a
 * CursorLoader over the call log, newest first, and registers ContactsLoaderCallback to receive
 * the results. closeCursor stops and drops the loader, then closes the cursor held by
 * cursorProvider.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.content.CursorLoader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;

public class ContactsQuickEntriesView extends ListView {
    /**
     * The format gives "date DESC limit 20 offset 0"; used as the sort order, it caps the query at
     * the 20 most recent calls.
     */
    private static final String CALL_LOG_SORT_ORDER = String.format("%s limit %d offset %d", new Object[]{"date DESC", Integer.valueOf(20), Integer.valueOf(0)});
    protected static final boolean DEBUG = SearchBox.DEBUG;
    private final String[] BASIC_PROJECTION = new String[]{"_id", "type", "name", "number", "date"};
    private final String[] FULL_PROJECTION = new String[]{"_id", "type", "name", "number", "date", "lookup_uri", "photo_id"};
    /**
     * This class never assigns the adapter, so closeCursor skips it while it is null.
     */
    CallLogAdapter cursorProvider;
    private CursorLoader cursorLoader;
    private ImageView dividerImage;
    private TextView headerText;

    public ContactsQuickEntriesView(Context context) {
        super(context);
        initView(context);
    }

    public ContactsQuickEntriesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ContactsQuickEntriesView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        View inflate;
        // -1 as an ARGB int is opaque white, and a cache color hint of 0 is transparent.
        setBackgroundColor(-1);
        setSelector(getContext().getResources().getDrawable(R.drawable.quicksearch_list_selector));
        setCacheColorHint(0);
        setDivider(getContext().getResources().getDrawable(R.drawable.quicksearch_list_divider_color));
        setDividerHeight(1);
        inflate = LayoutInflater.from(context).inflate(R.layout.quick_search_empty_view_header, this, false);
        // isSelectable false keeps taps on the header from acting as list selections. Before API
        // level 19, headers must be added before setAdapter, which this constructor-time call
        // satisfies.
        addHeaderView(inflate, null, false);
        setHeaderDividersEnabled(true);
        this.headerText = (TextView) inflate.findViewById(R.id.empty_view_header_text);
        this.headerText.setText(null);
        this.dividerImage = (ImageView) inflate.findViewById(R.id.recent_apps_hint_divider);
        this.dividerImage.setImageResource(R.drawable.quicksearch_list_divider_color);
        // The cast assumes the divider's parent in the header layout is a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.dividerImage.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        this.dividerImage.setLayoutParams(layoutParams);
        // INVISIBLE hides the divider but keeps its space in the header.
        this.dividerImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The loader is stopped and dropped before the cursor closes, so it delivers no new cursor
     * afterwards. Exceptions from close are caught and logged only in debug, so closeCursor does
     * not throw from close.
     */
    public void closeCursor() {
        if (this.cursorLoader != null) {
            if (this.cursorLoader.isStarted()) {
                this.cursorLoader.stopLoading();
            }
            this.cursorLoader = null;
        }
        if (this.cursorProvider != null) {
            Cursor cursor = this.cursorProvider.getCursor();
            if (cursor != null) {
                try {
                    if (DEBUG) {
                        Log.d("ContactsQuickEntriesView", "cursor.close()");
                    }
                    cursor.close();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e("ContactsQuickEntriesView", e.toString(), e);
                    }
                }
            }
        }
    }

    public void loadCallLog() {
        // Repeated calls replace the loader: the old one is stopped before the new one is built.
        if (this.cursorLoader != null) {
            if (this.cursorLoader.isStarted()) {
                this.cursorLoader.stopLoading();
            }
            this.cursorLoader = null;
        }
        // The lookup_uri and photo_id columns are only queried from API level 14 on.
        if (Build.VERSION.SDK_INT >= 14) {
            this.cursorLoader = new CursorLoader(getContext(), CallLog.Calls.CONTENT_URI, this.FULL_PROJECTION, null, null, CALL_LOG_SORT_ORDER);
        } else {
            this.cursorLoader = new CursorLoader(getContext(), CallLog.Calls.CONTENT_URI, this.BASIC_PROJECTION, null, null, CALL_LOG_SORT_ORDER);
        }
        // Listener id 0 is passed back with each load result. The listener is registered before
        // startLoading, so the first result has a receiver.
        this.cursorLoader.registerListener(0, new ContactsLoaderCallback(this));
        this.cursorLoader.startLoading();
    }
}
