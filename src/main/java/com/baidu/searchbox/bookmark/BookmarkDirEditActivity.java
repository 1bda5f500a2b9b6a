/*
 * Lets the user create a new bookmark directory or rename an existing one, and writes the change
 * through BookmarkDao. onCreate picks the mode from whether the launching intent carried a
 * serialized BookmarkDir: with one it pre-fills the name field for a rename, without one it starts
 * empty with the OK button disabled. confirmSave checks the entered name and hands it to
 * saveDirectory. On success the activity returns RESULT_OK and closes; on failure it shows a tip
 * and marks the input as erroneous.
 */
package com.baidu.searchbox.bookmark;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.EditTextWrapper;

public class BookmarkDirEditActivity extends BaseActivity {
    
    /**
     * The create default is overwritten in onCreate before any save can run.
     */
    private Mode mode = Mode.DIRCREATEMODE;
    EditTextWrapper nameInput = null;
    Button okButton;
    private TextView tipView;
    
    /**
     * Null in create mode; in edit mode it is the directory being renamed, and saveDirectory
     * passes it to the DAO as the old value.
     */
    private BookmarkDir editingDir = null;
    
    private View.OnClickListener okClickListener = new DirEditSaveClickListener(this);
    private View.OnClickListener cancelClickListener = new DirEditCancelClickListener(this);
    
    /**
     * Answers whether the store now holds the name. A name equal to BookmarkDao.DEFAULT_DIR gives
     * false in both modes, so no directory can be created under that name or renamed to it.
     */
    private boolean saveDirectory(String name) {
        boolean changed = false;
        if (!TextUtils.equals(name, BookmarkDao.DEFAULT_DIR)) {
            BookmarkDir dir = new BookmarkDir();
            dir.name = name;
            ContentResolver cr = getContentResolver();
            switch (mode) {
            case DIRCREATEMODE:
                changed = BookmarkDao.addDirectory(null, cr, dir);
                break;
            case DIREDITMODE:
                // Keeping the same name counts as success without touching the store. editingDir
                // is non-null here because onCreate only picks edit mode when the intent carried a
                // directory.
                if (editingDir.name.equals(name)) {
                    changed = true;
                } else {
                    changed = BookmarkDao.updateDirectory(null, cr, editingDir, dir);
                }
                break;
            }
        }
        return changed;
    }
    
    final void confirmSave() {
        String name = nameInput.getText();
        nameInput.setText(name);
        nameInput.setSelection(name.length());
        // An empty name shows the needs-name tip and the error background without calling
        // saveDirectory, and the activity stays open.
        if (TextUtils.isEmpty(name)) {
            tipView.setText(R.string.bookmark_dir_needs_name);
            tipView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_tip));
            nameInput.setBackgroundResource(R.drawable.navigator_edit_input_error);
        } else {
            if (saveDirectory(name)) {
                setResult(RESULT_OK);
                finish();
            } else {
                tipView.setText(R.string.tip_bad_bookmarkdir);
                tipView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_tip));
                nameInput.setBackgroundResource(R.drawable.navigator_edit_input_error);
            }
        }
    }
    
    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_dir_edit);
        findViewById(R.id.btn_cancel).setOnClickListener(cancelClickListener);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(okClickListener);
        tipView = (TextView) findViewById(R.id.url_tip);
        
        nameInput = (EditTextWrapper) findViewById(R.id.dirname);
        nameInput.addTextWatcher(new DirEditTextWatcher(this));
        nameInput.setEditorActionListener(new BookmarkDirEditActionListener(this));
        Intent intent = getIntent();
        // Only the presence of this extra decides the mode; there is no separate mode flag.
        editingDir = (BookmarkDir) intent.getSerializableExtra(BookmarkKeys.KEY_DIR);
        if (editingDir == null) {
            setTitle(R.string.create_bookmark_dir);
            mode = Mode.DIRCREATEMODE;
            // In create mode the field starts empty, so OK starts unclickable and greyed out.
            okButton.setClickable(false);
            okButton.setTextColor(getResources().getColor(R.color.disable));
        } else {
            setTitle(R.string.edit_dir);
            mode = Mode.DIREDITMODE;
            nameInput.setText(editingDir.name);
            nameInput.setSelection(nameInput.getText().length());
        }
        // The keyboard runnable is posted on the input's queue with a 50 ms delay instead of
        // running inline in onCreate.
        nameInput.postDelayed(new BookmarkDirEditShowImeRunnable(this), 50);
    }
    
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }
    
    @Override
    public void setTitle(CharSequence title) {
        // Titles go into the layout's own title TextView, so this only works after setContentView;
        // onCreate calls setContentView before it calls setTitle.
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    enum Mode {
        DIRCREATEMODE,
        DIREDITMODE
    }
}
