package com.baidu.searchbox.downloads.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manager.DownloadTaskManager;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.util.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The downloads screen: two pages under two tabs, the app's downloads (page 0, which can be
 * edited: select and delete) and the finished ones by kind (page 1), each kind opening a screen of
 * its own. The tabs tell of the running downloads and of new finished ones.
 */
public class DownloadActivity extends BaseActivity {
    static final boolean DEBUG = SearchBox.DEBUG;

    /** The downloads that page 0 lists. */
    Cursor cursor;
    private int runningCount;

    DownloadTabIndicator tabIndicator;
    DownloadEditBar editBar;
    DownloadListAdapter downloadAdapter;
    private DownloadCategoryAdapter categoryAdapter;
    /** The ids of the downloads checked in edit mode. */
    final Set<Long> selectedIds = new HashSet<Long>();
    Dialog deleteDialog;

    final Handler handler = new Handler();
    private final PageChangeListener pageChangeListener = new PageChangeListener(this);
    private NewTipObserverManager newTipObserverManager;
    private AppCompleteReceiver appCompleteReceiver;
    private VideoContinueReceiver videoContinueReceiver;

    private int currentPage;
    private boolean editMode;
    private View titleBar;
    private View editButton;
    private TextView countView;
    private ListView[] pages;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);

        this.titleBar = findViewById(R.id.download_title_bar);
        this.countView = (TextView) findViewById(R.id.download_count);
        this.editButton = findViewById(R.id.download_edit);
        this.emptyView = findViewById(R.id.download_empty);
        findViewById(R.id.download_back).setOnClickListener(new FinishClickListener(this));
        this.editButton.setOnClickListener(new EditModeClickListener(this));

        this.editBar = new DownloadEditBar(findViewById(R.id.download_edit_bar));
        findViewById(R.id.download_select_all).setOnClickListener(new EditToggleClickListener(this));
        findViewById(R.id.download_delete).setOnClickListener(new DeleteClickListener(this));
        findViewById(R.id.download_edit_done).setOnClickListener(new ShowListClickListener(this));

        this.tabIndicator = new DownloadTabIndicator(this, (TextView) findViewById(R.id.download_tab_all),
                (TextView) findViewById(R.id.download_tab_completed));
        findViewById(R.id.download_tab_all).setOnClickListener(new DownloadTabClickListener(this, 0));
        findViewById(R.id.download_tab_completed).setOnClickListener(new DownloadTabClickListener(this, 1));

        this.downloadAdapter = new DownloadListAdapter(this, this.selectedIds);
        this.categoryAdapter = new DownloadCategoryAdapter(this);
        this.pages = new ListView[] { (ListView) findViewById(R.id.download_list),
                (ListView) findViewById(R.id.download_category_list) };
        this.pages[0].setAdapter(this.downloadAdapter);
        this.pages[0].setOnItemClickListener(new SelectItemClickListener(this));
        this.pages[1].setAdapter(this.categoryAdapter);
        this.pages[1].setOnItemClickListener(new DownloadItemClickListener(this));

        this.deleteDialog = new Dialog(this);
        this.deleteDialog.setContentView(R.layout.download_delete_dialog);
        this.deleteDialog.findViewById(R.id.download_delete_confirm).setOnClickListener(new DeleteConfirmClickListener(this));
        this.deleteDialog.findViewById(R.id.download_delete_cancel).setOnClickListener(new DialogDismissClickListener(this));

        this.newTipObserverManager = new NewTipObserverManager(this);
        this.appCompleteReceiver = new AppCompleteReceiver(this);
        // This broadcast and the one below are for this app only, so neither receiver is exported.
        registerReceiver(this.appCompleteReceiver, new IntentFilter("com.baidu.searchbox.download.APP_COMPLETE"),
                RECEIVER_NOT_EXPORTED);
        this.videoContinueReceiver = new VideoContinueReceiver(this);
        registerReceiver(this.videoContinueReceiver, new IntentFilter("com.baidu.searchbox.download.VIDEO_CONTINUE"),
                RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is read before the page is selected, so the page and the empty text reflect
        // fresh counts.
        reloadData();
        this.newTipObserverManager.registerObservers();
        // Coming back to the screen always leaves edit mode and drops any checked rows.
        setEditMode(false);
        this.pageChangeListener.onPageSelected(this.currentPage);
        this.handler.post(new ActivityRefreshTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Observers are registered only between onResume and onPause, so each registration has a
        // matching removal.
        this.newTipObserverManager.unregisterObservers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The finished downloads have been seen: the home's tip goes.
        SearchBoxDownloadControl.getInstance(getApplicationContext()).getCompletedNews().setNewCount(0);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.appCompleteReceiver);
        unregisterReceiver(this.videoContinueReceiver);
        // An open dialog is dismissed so its window does not outlive the activity.
        if (this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        // Closes the last cursor of page 0, which the adapter still holds.
        AppUtils.closeQuietly(this.cursor);
        super.onDestroy();
    }

    /** Shows the number of downloads beside the title. */
    void updateCount(int count) {
        this.countView.setText(getString(R.string.download_count, count));
    }

    int getCurrentPage() {
        return this.currentPage;
    }

    /** Shows the list of the given page, or the empty text when it has no rows. */
    void updatePage(int page) {
        for (int i = 0; i < this.pages.length; i++) {
            this.pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
        // The category page always has CATEGORY_COUNT rows, so the empty text only ever shows for
        // page 0.
        boolean empty = this.pages[page].getAdapter().getCount() == 0;
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    long[] getSelectedIds() {
        // The ids come from a HashSet, so their order is unspecified.
        long[] ids = new long[this.selectedIds.size()];
        int i = 0;
        for (Long id : this.selectedIds) {
            ids[i++] = id.longValue();
        }
        return ids;
    }

    void selectAllIds() {
        // This adds the id of every row on page 0, not just the visible ones. The edit bar's
        // toggle text is left to the caller.
        for (int i = 0; i < this.downloadAdapter.getCount(); i++) {
            this.selectedIds.add(Long.valueOf(this.downloadAdapter.getItemId(i)));
        }
    }

    /** Reads the app's downloads again into both pages; the running ones are counted for the tip. */
    void reloadData() {
        DownloadTaskManager manager = DownloadTaskManager.getInstance(this);
        // changeCursor closes the cursor it replaces.
        this.cursor = manager.queryAll();
        this.downloadAdapter.changeCursor(this.cursor);
        this.categoryAdapter.setCounts(manager.countCategories());

        int running = 0;
        int column = this.cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        // Rewinds to before the first row first, because the adapter may have moved the shared
        // cursor.
        for (this.cursor.moveToPosition(-1); this.cursor.moveToNext();) {
            int status = this.cursor.getInt(column);
            // Pending, running and paused downloads all count as running; only successful and
            // failed ones do not.
            if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                running++;
            }
        }
        this.runningCount = running;
        // The running count also feeds the home's tip, not just the tab.
        SearchBoxDownloadControl.getInstance(getApplicationContext()).getDownloadingNews().setNewCount(running);
    }

    /** Shows how many downloads are checked; delete is offered only when some are. */
    void updateSelectionCount() {
        this.editBar.setSelectionCount(this.selectedIds.size());
    }

    void showEditButton() {
        this.editButton.setVisibility(View.VISIBLE);
    }

    void hideEditButton() {
        this.editButton.setVisibility(View.GONE);
    }

    void refreshViews() {
        this.downloadAdapter.notifyDataSetChanged();
        this.categoryAdapter.notifyDataSetChanged();
        updatePage(this.currentPage);
        this.tabIndicator.refresh();
    }

    /** Edit mode swaps the title bar for the edit bar and shows a check box on each row. */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // Leaving edit mode clears the selection and the bar's toggle, so the next edit starts
            // with nothing checked.
            this.selectedIds.clear();
            this.editBar.setAllSelected(false);
            this.downloadAdapter.setAllChecked(false);
        }
        this.titleBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        this.editBar.setVisible(editMode);
        this.downloadAdapter.setEditMode(editMode);
        this.downloadAdapter.notifyDataSetChanged();
        // Refreshes the count and disables delete now that the selection may be empty.
        updateSelectionCount();
    }

    boolean isEditMode() {
        return this.editMode;
    }

    /** Page selection from the tabs goes through the page listener, as a swipe of a pager would. */
    void selectPage(int page) {
        this.pageChangeListener.onPageSelected(page);
    }

    void switchTab(int page) {
        // Stores the page before the tab refresh, which reads getCurrentPage to mark the selected
        // tab.
        this.currentPage = page;
        updatePage(page);
        this.tabIndicator.refresh();
    }

    /** The tabs' tips follow the counts of new finished and of running downloads. */
    void updateNewTips() {
        this.tabIndicator.refresh();
    }

    int getRunningCount() {
        return this.runningCount;
    }
}
