/*
 * Creates a folder and a bookmark in it through BookmarkDao, then opens that folder from
 * BookmarkHistoryActivity's list. It edits and then deletes the bookmark through the folder
 * screen's long-press menu. The lists fill in after setup, so waitForList polls them. Each started
 * activity is built by hand from its recorded intent, and the editor's result is delivered back
 * with receiveResult.
 */
package com.baidu.searchbox.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.EditTextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDirectoryActiviyTest {
    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), draining the main looper each time, until
     * the adapter has at least count rows. A null adapter counts as not filled, and running out of
     * time throws AssertionError.
     */
    private static ListView waitForList(Activity activity, int id, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(id);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            if (adapter != null && adapter.getCount() >= count) {
                return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("list not filled");
    }

    private static void pickMenuItem(BookmarkDirectoryActiviy folder, ListView list, int itemId) {
        // Always long-presses row 0, so the menu acts on the folder's first bookmark. The click
        // then goes through the listener the popup shadow captured, for the item with itemId.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void aFolderOfTheBookmarkScreenShowsItsBookmarksWhichCanBeEditedAndDeleted() throws Exception {
        String name = "Dir " + System.nanoTime();
        BookmarkDir dir = new BookmarkDir();
        dir.name = name;
        BookmarkDao.addDirectory(null, null, dir);
        BookmarkDraft bookmark = new BookmarkDraft();
        bookmark.title = "Kept";
        bookmark.setUrl("http://" + name.hashCode() + ".example/");
        bookmark.folder = name;
        BookmarkDao.insertBookmark(null, null, bookmark);

        BookmarkHistoryActivity history = Robolectric.buildActivity(BookmarkHistoryActivity.class).setup().get();
        ListView main = waitForList(history, R.id.bookmark_history_list, 2);
        // The scan starts at row 1 and stops at this test's folder. If the folder is not listed,
        // getItem runs past the adapter's end and throws.
        int row = 1;
        while (!name.equals(((BookmarkMainView.Entry) main.getAdapter().getItem(row)).folder)) {
            row++;
        }
        // Clicking the folder row starts the folder screen for a result, with the folder name
        // under KEY_DIR.
        main.performItemClick(null, row, row);
        Intent open = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(name, open.getStringExtra(BookmarkKeys.KEY_DIR));

        BookmarkDirectoryActiviy folder = Robolectric.buildActivity(BookmarkDirectoryActiviy.class, open).setup().get();
        ListView list = waitForList(folder, R.id.bookmarklist, 1);
        // Row 0 is the only bookmark in this freshly named folder.
        assertEquals("Kept", folder.dataSource.getItemTitle(0));

        // Edit: the editor returns the new title, which the folder screen stores.
        pickMenuItem(folder, list, R.id.bookmark_menu_edit);
        Intent edit = shadowOf(folder).getNextStartedActivityForResult().intent;
        BookmarkEditActivity editor = Robolectric.buildActivity(BookmarkEditActivity.class, edit).setup().get();
        ((EditTextWrapper) editor.findViewById(R.id.label_edit)).setText("Renamed");
        editor.findViewById(R.id.btn_ok).performClick();
        // The editor's result is not delivered by itself, so it is handed to the folder screen
        // here with the editor's result code and data.
        shadowOf(folder).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Renamed", folder.dataSource.getItemTitle(0));

        // Delete asks first, then removes the bookmark.
        pickMenuItem(folder, list, R.id.bookmark_menu_remove);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation dialog names the bookmark by its new title, which proves the edit was
        // stored before the delete.
        assertTrue(shadowOf(ask).getMessage().toString().contains("Renamed"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal shows in the list and in the store only after the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        Cursor c = BookmarkDao.queryBookmarks(null, null, "folder=?", new String[] {name}, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
