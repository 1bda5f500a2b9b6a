/*
 * Adds bookmarks through BookmarkEditActivity, both from the history screen's add button and
 * directly in create mode. Results are checked with BookmarkDao URL counts, the editor's result
 * code, and the rows of the history screen's list. editor() drains the main looper after setup so
 * that fields are read only after posted work has run. URLs carry System.nanoTime because the
 * store outlives a test and a repeated URL is refused.
 */
package com.baidu.searchbox.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.ui.EditTextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkEditActivityTest {
    /**
     * Counts stored bookmarks with exactly this URL. The cursor is closed in the finally block
     * even if getCount throws.
     */
    private static int bookmarksOf(String url) {
        Cursor c = BookmarkDao.queryBookmarks(null, null, "url=?", new String[] {url}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static BookmarkEditActivity editor(Intent intent) {
        BookmarkEditActivity editor = Robolectric.buildActivity(BookmarkEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void theCurrentPageIsBookmarkedFromTheHistoryScreenAndListed() throws Exception {
        String url = "http://page" + System.nanoTime() + ".example/";
        BookmarkDraft page = new BookmarkDraft();
        page.title = "The page";
        page.setUrl(url);
        // website_info carries the current page, and the add button hands that page's title and
        // URL to the editor. The folder shown defaults to DEFAULT_DIR.
        Intent open = new Intent(SearchBox.getAppContext(), BookmarkHistoryActivity.class).putExtra("website_info", page);
        ActivityController<BookmarkHistoryActivity> history = Robolectric.buildActivity(BookmarkHistoryActivity.class, open).setup();
        history.get().findViewById(R.id.bookmark_history_add).performClick();
        Intent add = shadowOf(history.get()).getNextStartedActivityForResult().intent;

        BookmarkEditActivity editor = editor(add);
        assertEquals("The page", ((EditTextWrapper) editor.findViewById(R.id.label_edit)).getText());
        assertEquals(BookmarkDao.DEFAULT_DIR, ((TextView) editor.findViewById(R.id.selected_dir)).getText().toString());
        editor.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, bookmarksOf(url));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Returning RESULT_OK to the history screen makes it list the new bookmark, and the loop
        // below waits for that row.
        shadowOf(history.get()).receiveResult(add, Activity.RESULT_OK, null);
        ListView list = (ListView) history.get().findViewById(R.id.bookmark_history_list);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            // The bookmarks section comes first (its header, folders, bookmarks): the new one is
            // there, before any other header.
            for (int p = 1; p < adapter.getCount(); p++) {
                BookmarkMainView.Entry e = (BookmarkMainView.Entry) adapter.getItem(p);
                if (url.equals(e.url)) {
                    assertEquals(history.get().getString(R.string.bookmark_section_bookmarks),
                            ((BookmarkMainView.Entry) adapter.getItem(0)).title);
                    return;
                }
                if (e.url == null && e.folder == null) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("bookmark not listed");
    }

    @Test
    public void aPageBookmarkedTwiceOrABadAddressIsNotStored() {
        String url = "http://twice" + System.nanoTime() + ".example/";
        Intent add = new Intent(SearchBox.getAppContext(), BookmarkEditActivity.class).putExtra("mode", "create")
                .putExtra(BookmarkKeys.KEY_TITLE, "Twice").putExtra(BookmarkKeys.KEY_URL, url);
        editor(add).findViewById(R.id.btn_ok).performClick();
        // The second editor is built from the same intent, so it tries a URL that is already
        // stored. It must show the cannot-save toast, leave RESULT_CANCELED, and keep the count at
        // 1.
        BookmarkEditActivity again = editor(add);
        again.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bookmarksOf(url));
        assertEquals(again.getString(R.string.bookmark_cannot_save_url), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

        // Not an address, or an address of a scheme other than http(s).
        for (String address : new String[] {"not an address", "ftp://files.example/"}) {
            // A fresh editor for each address. The bad address replaces the URL field, so each
            // attempt must show the tip and stay open, and the ftp address must not be stored.
            BookmarkEditActivity bad = editor(add);
            ((EditTextWrapper) bad.findViewById(R.id.weburl_edit)).setText(address);
            bad.findViewById(R.id.btn_ok).performClick();
            assertEquals(bad.getString(R.string.tip_bad_url), ((TextView) bad.findViewById(R.id.url_tip)).getText().toString());
            assertFalse(bad.isFinishing());
        }
        assertEquals(0, bookmarksOf("ftp://files.example/"));
    }
}
