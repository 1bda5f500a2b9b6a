/*
 * Shows the bookmarks of one directory whose name comes from the KEY_DIR string extra, falling
 * back to DEFAULT_DIR. onCreate starts a DirectoryQueryTask and then builds the views. Item
 * clicks, long clicks, title-bar taps and a popup menu with edit, delete, open and
 * open-in-new-window are handed to listener objects built with this activity. A child result under
 * request code 1 updates the adapter, either from the returned title and url or by a full refresh,
 * and passes RESULT_OK up to the caller. Dialog 0 asks to confirm a delete and names the bookmark
 * at selectedPosition. Queued handler work is cleared on destroy, and the popup is dismissed on
 * stop.
 */
package com.baidu.searchbox.bookmark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.android.ext.widget.menu.ContextPopupMenu;
import com.baidu.android.ext.widget.menu.OnContextMenuItemClickListener;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.BdActionBar;

/**
 * Displays the bookmarks of a single directory in a list.
 */
public class BookmarkDirectoryActiviy extends BaseActivity {
    
    ListView listView = null;
    BookmarksAdapter adapter = null;
    /**
     * Used as the title-bar text; onCreate replaces it with the KEY_DIR extra when one is present.
     */
    String currentDirName = BookmarkDao.DEFAULT_DIR;
    private String intentAction = null;
    BookmarkIntentFactory dataSource = new BookmarkIntentFactory(new BookmarkDirectoryHost(this));
    /**
     * onPrepareDialog reads this position to name the bookmark in the delete warning.
     */
    int selectedPosition;
    private ContextPopupMenu contextMenu;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new DirectoryItemLongClickListener(this);
    /**
     * onDestroy removes every callback and message queued on this handler, so none of them runs
     * after the activity is gone.
     */
    final Handler handler = new DirectoryResultHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new DirectoryItemClickListener(this);
    private OnContextMenuItemClickListener menuListener = new DirectoryMenuItemListener(this);
    
    /**
     * Each call builds a new popup and keeps it in contextMenu, so dismissContextMenu and onStop
     * can close it later. The four items appear in the order added, and all of their clicks go to
     * menuListener.
     */
    void showContextMenu(View anchor) {
        contextMenu = new ContextPopupMenu(anchor);
        
        contextMenu.addMenuItem(R.id.bookmark_menu_edit, R.string.bookmark_menu_edit, R.drawable.menu_edit);
        contextMenu.addMenuItem(R.id.bookmark_menu_remove, R.string.bookmark_menu_delete, R.drawable.menu_delete);
        contextMenu.addMenuItem(R.id.bookmark_menu_open, R.string.bookmark_menu_open, R.drawable.menu_open);
        contextMenu.addMenuItem(R.id.bookmark_menu_open_newwindow, R.string.bookmark_menu_open_newwindow, R.drawable.menu_new_win_open);
        
        contextMenu.setOnItemClickListener(menuListener);
        contextMenu.show();
    }

    /**
     * Reads currentDirName for the title, so onCreate must resolve the directory name before
     * calling this.
     */
    private void initViews() {
        setContentView(R.layout.bookmark_directory);
        BdActionBar titleBar = (BdActionBar) findViewById(R.id.title_bar);
        titleBar.setTitleDrawable(R.drawable.ic_actionbar_back);
        titleBar.setTitleMode(1);
        titleBar.getTitleView().setPadding(16, 0, 16, 0);
        titleBar.setTitle(currentDirName);
        
        Intent intent = getIntent();
        intentAction = intent.getAction();
        
        listView = (ListView) findViewById(R.id.bookmarklist);
        listView.setDrawSelectorOnTop(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // When launched to pick an item, the right zone of the title bar is hidden and no add
        // action is offered.
        if (TextUtils.equals(intentAction, Intent.ACTION_PICK)) {
            titleBar.setRightVisibility(View.INVISIBLE);
        } else {
            titleBar.setRightZone1ClickListener(new DirectoryAddClickListener(this));
        }
        
        titleBar.setTitleClickListener(new DirectoryCancelClickListener(this));
    }

    /**
     * Does nothing while the adapter has not been created yet.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }
    
    /**
     * The reference is cleared after dismissing, so a second call, as from onStop, does nothing.
     */
    final void dismissContextMenu() {
        if (contextMenu != null) {
            contextMenu.dismiss();
            contextMenu = null;
        }
    }
    
    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
    
    /**
     * Only request code 1 is handled. If the result carries extras, the adapter is updated in
     * place, but only when the adapter exists and both title and url are present; extras missing
     * either one change nothing. If there are no extras at all, the whole adapter is refreshed.
     * Either way RESULT_OK is passed on, so the caller also learns of the change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle != null) {
                    String title = bundle.getString(BookmarkKeys.KEY_TITLE);
                    String url = bundle.getString(BookmarkKeys.KEY_URL);
                    if (adapter != null && title != null && url != null) {
                        adapter.updateFromBundle(bundle);
                    }
                } else {
                    refreshAdapter();
                }
                setResult(RESULT_OK);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra(BookmarkKeys.KEY_DIR);
        if (name != null) {
            currentDirName = name;
        }
        // The query starts before initViews builds the list.
        new DirectoryQueryTask(this).execute();
        initViews();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // The delete confirmation has no listener on its cancel button, so cancel only closes the
        // dialog.
        case 0:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.delbookmark)
                    .setMessage(R.string.delete)
                    .setPositiveButton(R.string.delete, new DirectoryDeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 0:
            AlertDialog alert = (AlertDialog) dialog;
            alert.setTitle(R.string.delbookmark);
            // onPrepareDialog runs on every show, while the dialog object built in onCreateDialog
            // is reused. That is why the warning text is set here, so it names the title at the
            // current selectedPosition.
            alert.setMessage(getString(R.string.delete_bookmark_warning, dataSource.getItemTitle(selectedPosition)));
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStop() {
        dismissContextMenu();
        super.onStop();
    }
}
