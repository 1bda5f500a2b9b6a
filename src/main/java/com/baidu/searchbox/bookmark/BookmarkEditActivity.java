/*
 * Adds or edits one bookmark, made of a title, an address and a directory. onCreate reads the
 * intent extras into originalBookmark and picks the mode. A "mode" extra of "create" or "edit"
 * wins; failing that, edit mode is used when both a title and a url arrived, and create otherwise.
 * save normalizes the address with buildBookmark and checks it with AppUtils.isUrlValid, then
 * checks for a duplicate with BookmarkDao. In create mode it inserts the bookmark; in edit mode it
 * returns the new values to the caller in the result intent and does not write to the store. The
 * directory comes from a picker dialog that lists DEFAULT_DIR and then the stored directories,
 * newest first.
 */
package com.baidu.searchbox.bookmark;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.browser.BrowserUrl;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.EditTextWrapper;
import com.baidu.searchbox.util.AppUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class BookmarkEditActivity extends BaseActivity implements View.OnClickListener {
    
    static final boolean DEBUG = SearchBox.DEBUG;
    
    EditTextWrapper titleInput = null;
    EditTextWrapper urlInput = null;
    TextView dirView = null;
    /**
     * Built from the intent extras in onCreate, and null when the intent had none. Edit mode can
     * only be chosen inside that same extras branch, so edit-mode code can rely on it being
     * non-null.
     */
    private BookmarkDraft originalBookmark;
    private TextView tipView;
    private TextView saveButton = null;
    /**
     * The launching intent's extras; in edit mode save adds the new title, url and folder to it
     * and returns it as the result bundle.
     */
    private Bundle extras = null;
    private Mode mode = Mode.BOOKMARKCREATEMODE;
    
    private BookmarkDraft buildBookmark(String title, String url, String folder) {
        String fixedUrl = AppUtils.normalizeUrl(url).trim();
        try {
            if (!fixedUrl.toLowerCase().startsWith("javascript:")) {
                String scheme = new URI(fixedUrl).getScheme();
                if (!BookmarkDao.isHttpUrl(fixedUrl)) {
                    if (scheme != null) {
                        return null;
                    }
                    BrowserUrl u;
                    try {
                        u = new BrowserUrl(url);
                    } catch (ParseException e) {
                        // Parse failures and an empty host are rethrown as URISyntaxException so
                        // that the single outer catch turns every such case into null; the
                        // exception's arguments are never read.
                        throw new URISyntaxException("", "");
                    }
                    if (u.host.length() == 0) {
                        throw new URISyntaxException("", "");
                    }
                    fixedUrl = u.toString();
                }
            }
        } catch (URISyntaxException e) {
            return null;
        }
        BookmarkDraft b = new BookmarkDraft();
        b.title = title;
        b.setUrl(fixedUrl);
        b.folder = folder;
        return b;
    }
    
    private void showMessage(int id) {
        // runOnUiThread runs the toast runnable at once when already on the UI thread, and
        // otherwise posts it there.
        runOnUiThread(new BookmarkEditToastRunnable(this, id));
    }
    
    final void save() {
        String title = titleInput.getText();
        // An empty title returns with no tip and no error mark.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        String url = urlInput.getText();
        String folder = dirView.getText().toString().trim();
        // An address that cannot be stored (buildBookmark answers null) is refused as a bad one.
        BookmarkDraft item = buildBookmark(title, url, folder);
        // A url rejected by AppUtils.isUrlValid and one that buildBookmark cannot store get the
        // same bad-address tip, and no DAO call is made.
        if (!AppUtils.isUrlValid(url) || item == null) {
            urlInput.setBackgroundResource(R.drawable.navigator_edit_input_error);
            tipView.setText(R.string.tip_bad_url);
            tipView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_tip));
            return;
        }
        ContentResolver cr = getContentResolver();
        int resId = R.string.bookmark_saved;
        boolean errorOccurred = false;
        // The duplicate check runs once against the store, before branching on the mode.
        boolean duplicated = BookmarkDao.isDuplicate(cr, item);
        switch (mode) {
        case BOOKMARKCREATEMODE:
            if (duplicated) {
                // With no original address, a duplicate is an error and the activity stays open.
                // With an original address, the activity still closes with the cannot-save
                // message, but nothing is inserted and no result is set.
                if ((originalBookmark == null || originalBookmark.getUrl() == null)) {
                    errorOccurred = true;
                } else {
                    resId = R.string.bookmark_cannot_save_url;
                }
            } else {
                if (BookmarkDao.insertBookmark(null, cr, item)) {
                    setResult(RESULT_OK);
                } else {
                    errorOccurred = true;
                }
            }
            break;
        case BOOKMARKEDITMODE:
            // In edit mode a duplicate is accepted only when both the url and the folder are
            // unchanged, so the match found is the bookmark itself and only the title may have
            // changed. Any other duplicate is an error. In the accepted cases the values go back
            // through the result intent. extras is non-null here for the same reason
            // originalBookmark is.
            if (duplicated) {
                if (item.getUrl().equals(originalBookmark.getUrl())) {
                    if (item.folder.equals(originalBookmark.folder)) {
                        extras.putString(BookmarkKeys.KEY_TITLE, item.title);
                        extras.putString(BookmarkKeys.KEY_URL, item.getUrl());
                        extras.putString(BookmarkKeys.KEY_DIR, item.folder);
                        Intent intent = new Intent().setAction(getIntent().toString()).putExtras(extras);
                        setResult(RESULT_OK, intent);
                    } else {
                        errorOccurred = true;
                    }
                } else {
                    errorOccurred = true;
                }
            } else {
                extras.putString(BookmarkKeys.KEY_TITLE, item.title);
                extras.putString(BookmarkKeys.KEY_URL, item.getUrl());
                extras.putString(BookmarkKeys.KEY_DIR, item.folder);
                Intent intent = new Intent().setAction(getIntent().toString()).putExtras(extras);
                setResult(RESULT_OK, intent);
            }
            break;
        }
        // Every error path shows the duplicate tip and keeps the activity open; otherwise the
        // toast is posted and the activity finishes.
        if (errorOccurred) {
            urlInput.setBackgroundResource(R.drawable.navigator_edit_input_error);
            tipView.setText(R.string.tip_dupli_url);
            tipView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_tip));
        } else {
            showMessage(resId);
            finish();
        }
    }

    /**
     * DEFAULT_DIR is added first, followed by the stored names in "created DESC" order. If the
     * cursor is null the list comes back empty, without even DEFAULT_DIR. The cursor is closed
     * once it has been read.
     */
    private ArrayList<String> loadDirNames() {
        Cursor cs = BookmarkDao.queryDirectories((Context) null, getContentResolver(), (String) null, (String[]) null,
                "created DESC");
        ArrayList<String> list = new ArrayList<String>();
        if (cs != null) {
            int count = cs.getCount();
            int nameIndex = cs.getColumnIndex("name");
            list.add(BookmarkDao.DEFAULT_DIR);
            for (int i = 0; i < count; i++) {
                cs.moveToPosition(i);
                String dir = cs.getString(nameIndex);
                list.add(dir);
            }
            cs.close();
        }
        return list;
    }
    
    /**
     * The button is enabled and coloured only while isInputValid holds, that is, while both the
     * title and the url are non-empty.
     */
    final void updateSaveButton() {
        if (isInputValid()) {
            saveButton.setClickable(true);
            saveButton.setTextColor(getResources().getColor(R.color.enable));
        } else {
            saveButton.setClickable(false);
            saveButton.setTextColor(getResources().getColor(R.color.disable));
        }
    }

    private boolean isInputValid() {
        String title = titleInput.getText();
        String url = urlInput.getText();
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }
    
    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 replaces both text fields with the title and url that come back. Every
        // request code still reaches super.onActivityResult.
        switch (requestCode) {
        case 101:
            if (resultCode == RESULT_OK) {
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle != null) {
                    String title = (String) bundle.get(BookmarkKeys.KEY_TITLE);
                    String url = (String) bundle.get(BookmarkKeys.KEY_URL);
                    titleInput.setText(title);
                    urlInput.setText(url);
                }
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.selected_dir:
            showDialog(0);
            break;
        case R.id.btn_ok:
            save();
            break;
        case R.id.btn_cancel:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_edit);
        this.titleInput = (EditTextWrapper) findViewById(R.id.label_edit);
        this.urlInput = (EditTextWrapper) findViewById(R.id.weburl_edit);
        urlInput.setEditorActionListener(new BookmarkEditActionListener(this));
        this.dirView = (TextView) findViewById(R.id.selected_dir);
        this.dirView.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.url_tip);
        
        this.saveButton = (TextView) findViewById(R.id.btn_ok);
        this.saveButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        boolean shouldShowKeyboard = true;
        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            originalBookmark = new BookmarkDraft();
            originalBookmark.title = extras.getString(BookmarkKeys.KEY_TITLE);
            String url = extras.getString(BookmarkKeys.KEY_URL);
            // This local string shadows the mode field, which is why the field is always written
            // as this.mode below.
            String mode = extras.getString("mode");
            if (!TextUtils.isEmpty(url)) {
                originalBookmark.setUrl(url);
            }
            String dir = extras.getString(BookmarkKeys.KEY_DIR);
            if (!TextUtils.isEmpty(dir)) {
                originalBookmark.folder = dir;
            } else {
                originalBookmark.folder = BookmarkDao.DEFAULT_DIR;
            }
            if (TextUtils.equals(mode, "create")) {
                this.mode = Mode.BOOKMARKCREATEMODE;
            } else if (TextUtils.equals(mode, "edit")) {
                this.mode = Mode.BOOKMARKEDITMODE;
            }
            // Fields are pre-filled only when both a title and a url arrived. Only then can a
            // missing mode extra switch to edit mode.
            if (!TextUtils.isEmpty(originalBookmark.title) && !TextUtils.isEmpty(originalBookmark.getUrl())) {
                if (TextUtils.isEmpty(mode)) {
                    this.mode = Mode.BOOKMARKEDITMODE;
                }
                titleInput.setText(originalBookmark.title);
                titleInput.setSelection(titleInput.getText().length());
                urlInput.setText(originalBookmark.getUrl());
            }
            // Whenever extras were present, a folder is always shown, falling back to DEFAULT_DIR.
            dirView.setText(originalBookmark.folder);
        }

        switch (this.mode) {
        case BOOKMARKEDITMODE:
            setTitle(R.string.editbookmark);
            urlInput.getChildAt(2).setVisibility(View.INVISIBLE);
            break;
        case BOOKMARKCREATEMODE:
            setTitle(R.string.addbookmark);
            // When creating from a given title and url, the save button stays enabled, focus is
            // set by a runnable posted after 30 ms, and the keyboard is not shown automatically. A
            // blank create starts with the save button disabled.
            if (originalBookmark != null && !TextUtils.isEmpty(originalBookmark.title) && !TextUtils.isEmpty(originalBookmark.getUrl())) {
                titleInput.postDelayed(new BookmarkEditFocusRunnable(this), 30);
                titleInput.getEditText().setOnTouchListener(new BookmarkEditTouchListener(this));
                shouldShowKeyboard = false;
            } else {
                saveButton.setClickable(false);
                saveButton.setTextColor(getResources().getColor(R.color.disable));
            }
            break;
        }
        // The text watchers are attached only after the fields have been filled above.
        titleInput.addTextWatcher(new BookmarkEditTitleWatcher(this));
        urlInput.addTextWatcher(new BookmarkEditUrlWatcher(this));
        if (shouldShowKeyboard) {
            titleInput.postDelayed(new BookmarkEditImeRunnable(this), 50);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        switch (id) {
        case 0:
            // Android creates dialog 0 once and reuses it, so the directory list is read from the
            // store the first time the picker opens. FolderListAdapter acts as both the list's
            // adapter and its item-click listener.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.dialog_single_choice, null);
            v.findViewById(R.id.btn_cancel).setOnClickListener(new BookmarkEditDismissListener(this));
            ArrayList<String> dirs = loadDirNames();
            ListView listview = (ListView) v.findViewById(R.id.listview);
            FolderListAdapter adapter = new FolderListAdapter(this, dirs);
            listview.setDividerHeight(0);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(adapter);
            dlg = new Dialog(this, R.style.NoTitleDialog);
            dlg.setContentView(v);
            break;
        default:
            dlg = super.onCreateDialog(id);
        }
        return dlg;
    }
    
    @Override
    public void setTitle(int textId) {
        setTitle(getString(textId));
    }

    @Override
    public void setTitle(CharSequence text) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(text);
    }

    /**
     * The mode setting for the BookmarkEditActivity
     */
    public enum Mode {
        BOOKMARKCREATEMODE,
        BOOKMARKEDITMODE
    }
}
