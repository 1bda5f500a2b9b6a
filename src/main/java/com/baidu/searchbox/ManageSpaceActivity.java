package com.baidu.searchbox;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.searchbox.pad.R;

/**
 * The space management page, which the system's app settings open for "manage space"
 * (android:manageSpaceActivity in the manifest). Its list offers, each with a check box: the cache,
 * the search history, the cookies (the signed-in account is kept), the form data and, last, all of
 * the app's data. The clear button clears the checked entries; the finish button only closes.
 */
public class ManageSpaceActivity extends BaseActivity {
    /**
     * This is a compile-time constant, so code under DEBUG drops out when it is false.
     */
    static final boolean DEBUG = SearchBox.DEBUG;

    /** One state per entry, in the order of itemTitles; entry 4 is all data. */
    boolean[] itemChecked;

    String[] itemTitles;

    String[] itemSummaries;

    LayoutInflater inflater;

    /** Enabled only while some entry is checked. */
    Button clearButton;

    /**
     * Runs the work that waits for the clearing to finish (putting the account back once the
     * cookies are gone) on a thread of its own, which ends when its work is done after the page
     * closes.
     */
    Handler handler;

    private HandlerThread clearThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.manage_space_title);
        setContentView(R.layout.manage_space);
        // The thread must be started before getLooper(), which waits until the thread's looper
        // exists.
        this.clearThread = new HandlerThread("clear data");
        this.clearThread.start();
        this.handler = new Handler(this.clearThread.getLooper());
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemTitles = getResources().getStringArray(R.array.space_manager_titles);
        this.itemSummaries = getResources().getStringArray(R.array.space_manager_summaries);
        // Entries are indexed alike in titles, summaries and itemChecked. Both string arrays must
        // therefore have the same length.
        this.itemChecked = new boolean[this.itemSummaries.length];

        ListView list = (ListView) findViewById(R.id.space_manager_list);
        list.setAdapter(new SpaceAdapter(this));
        list.setOnItemClickListener(new SpaceItemClickListener(this));
        this.clearButton = (Button) findViewById(R.id.space_manager_clear);
        // No entry is checked at start, so there is nothing to clear yet.
        this.clearButton.setEnabled(false);
        this.clearButton.setOnClickListener(new ClearDataClickListener(this));
        findViewById(R.id.space_manager_finish).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Work already handed to the thread still runs.
        this.clearThread.quitSafely();
    }

    /**
     * Clears all of the app's data, as the system's "clear data" does: the system removes the
     * app's files, databases, preferences, cookies and account and stops the app.
     */
    void clearAllData() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The platform provides this from API 19. The app process is stopped as part of the
        // clearing.
        am.clearApplicationUserData();
        finish();
    }
}
