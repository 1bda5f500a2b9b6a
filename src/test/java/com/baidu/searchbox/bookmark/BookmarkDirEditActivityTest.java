/*
 * Saves folders through BookmarkDirEditActivity by typing a name and pressing OK. It checks the
 * outcome through the bookmark editor's folder chooser and through BookmarkDao queries. Names are
 * made unique with System.nanoTime because the stored bookmarks outlive each test. A taken or
 * default name must be refused: the tip text appears and the screen stays open.
 */
package com.baidu.searchbox.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.EditTextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDirEditActivityTest {
    /**
     * With editing null the screen creates a folder; with a folder passed under KEY_DIR it renames
     * that folder. Either way the OK button is pressed before the activity is returned.
     */
    private static BookmarkDirEditActivity save(BookmarkDir editing, String name) {
        Intent intent = new Intent(SearchBox.getAppContext(), BookmarkDirEditActivity.class);
        if (editing != null) {
            intent.putExtra(BookmarkKeys.KEY_DIR, editing);
        }
        BookmarkDirEditActivity activity = Robolectric.buildActivity(BookmarkDirEditActivity.class, intent).setup().get();
        ((EditTextWrapper) activity.findViewById(R.id.dirname)).setText(name);
        activity.findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    @Test
    public void aNewFolderIsOfferedByTheEditorAndRenamingMovesItsBookmarks() {
        String name = "Folder " + System.nanoTime();
        BookmarkDirEditActivity created = save(null, name);
        assertEquals(Activity.RESULT_OK, shadowOf(created).getResultCode());

        // A bookmark editor in create mode whose KEY_DIR is the new folder. Its URL uses the
        // name's hash code so that the URL differs from one run to the next.
        Intent add = new Intent(SearchBox.getAppContext(), BookmarkEditActivity.class)
                .putExtra(BookmarkKeys.KEY_TITLE, "In folder").putExtra(BookmarkKeys.KEY_URL, "http://" + name.hashCode() + ".example/")
                .putExtra(BookmarkKeys.KEY_DIR, name).putExtra("mode", "create");
        BookmarkEditActivity editor = Robolectric.buildActivity(BookmarkEditActivity.class, add).setup().get();
        editor.findViewById(R.id.selected_dir).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView folders = (ListView) chooser.findViewById(R.id.listview);
        // Row 0 of the chooser is the default folder and row 1 is the folder just created.
        // Pressing OK afterwards stores the bookmark in that folder.
        assertEquals(BookmarkDao.DEFAULT_DIR, folders.getAdapter().getItem(0));
        assertEquals(name, folders.getAdapter().getItem(1));
        editor.findViewById(R.id.btn_ok).performClick();

        BookmarkDir dir = new BookmarkDir();
        dir.name = name;
        assertTrue(save(dir, name + " renamed").isFinishing());
        // Exactly one bookmark, the one added above, must now carry the new folder name, so the
        // rename moved it to that name.
        Cursor c = BookmarkDao.queryBookmarks(null, null, "folder=?", new String[] {name + " renamed"}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void aTakenOrDefaultNameIsRefused() {
        String name = "Taken " + System.nanoTime();
        save(null, name);
        for (String refused : new String[] {name, BookmarkDao.DEFAULT_DIR}) {
            BookmarkDirEditActivity again = save(null, refused);
            // The refusal shows only after the main looper is drained. The check is done for both
            // the name just taken and the default folder's name.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(again.isFinishing());
            assertEquals(again.getString(R.string.tip_bad_bookmarkdir),
                    ((TextView) again.findViewById(R.id.url_tip)).getText().toString());
        }
    }
}
