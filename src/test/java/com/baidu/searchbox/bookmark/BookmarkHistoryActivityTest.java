/*
 * Fills the visited-site store and opens BookmarkHistoryActivity to check its history section.
 * waitForHistory polls the list until the history header is directly followed by the expected
 * newest URL, and returns the header's position so that later rows can be read relative to it. The
 * tests check newest-first order, the URL shown in place of a missing title, opening a page in the
 * main activity, reloading after a restart, and the list being emptied on destroy.
 */
package com.baidu.searchbox.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.database.VisitedSiteRecord;
import com.baidu.searchbox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryActivityTest {
    // Visit times after those of any earlier test (the store outlives a test), so this test's
    // pages come first in the history.
    private final long later = System.currentTimeMillis() * 10;

    private void visit(String url, String title, long time) {
        VisitedSiteRecord site = new VisitedSiteRecord();
        site.setUrl(url);
        site.setTitle(title);
        site.setVisitTime(time);
        // addVisitedSite records a counted visit, unlike saveRecord, which is used below for the
        // page that must stay out of history.
        VisitedSiteControl.getInstance(SearchBox.getAppContext()).addVisitedSite(site);
    }

    /** Waits until firstUrl heads the history; returns the position of the history header. */
    private static int waitForHistory(BookmarkHistoryActivity activity, String firstUrl) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.bookmark_history_list);
        String header = activity.getString(R.string.bookmark_section_history);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            // The condition h + 1 < count keeps the lookahead inside the adapter. A header row has
            // no url and carries the history title, and the match needs firstUrl on the row right
            // after it.
            for (int h = 0; h + 1 < adapter.getCount(); h++) {
                BookmarkMainView.Entry e = (BookmarkMainView.Entry) adapter.getItem(h);
                if (e.url == null && header.equals(e.title)
                        && firstUrl.equals(((BookmarkMainView.Entry) adapter.getItem(h + 1)).url)) {
                    return h;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("history not listed");
    }

    private static ActivityController<BookmarkHistoryActivity> open() {
        BookmarkDraft page = new BookmarkDraft();
        page.title = "Current";
        page.setUrl("http://current.example/");
        Intent intent = new Intent(SearchBox.getAppContext(), BookmarkHistoryActivity.class)
                .putExtra("website_info", page);
        return Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup();
    }

    @Test
    public void visitedPagesAreListedNewestFirstAndPickingOneOpensItInTheBrowser() throws Exception {
        visit("http://old.example/", "Old page", later + 1);
        visit("http://new.example/", null, later + 2);
        // A page whose title came in but whose visit was never counted is not history.
        VisitedSiteRecord uncounted = new VisitedSiteRecord();
        uncounted.setUrl("http://uncounted.example/");
        uncounted.setTitle("Uncounted");
        uncounted.setVisitTime(later + 3);
        VisitedSiteControl.getInstance(SearchBox.getAppContext()).saveRecord(uncounted);

        BookmarkHistoryActivity activity = open().get();
        int h = waitForHistory(activity, "http://new.example/");
        ListView list = (ListView) activity.findViewById(R.id.bookmark_history_list);
        ListAdapter adapter = list.getAdapter();
        // The history header row is disabled, so it cannot be picked.
        assertTrue(!adapter.isEnabled(h));
        // Without a title the URL is shown.
        assertEquals("http://new.example/", ((BookmarkMainView.Entry) adapter.getItem(h + 1)).title);
        assertEquals("Old page", ((BookmarkMainView.Entry) adapter.getItem(h + 2)).title);

        // Picking the row for the old page starts the main activity with the VIEW action and that
        // page's URL under extra_key_url, and finishes the history screen.
        list.performItemClick(null, h + 2, h + 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.pad.action.VIEW", started.getAction());
        assertEquals("com.baidu.searchbox.pad.MainActivity", started.getComponent().getClassName());
        assertEquals("http://old.example/", started.getStringExtra("extra_key_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackReloadsAndClosingDropsTheList() throws Exception {
        visit("http://first.example/", "First", later + 10);
        ActivityController<BookmarkHistoryActivity> controller = open();
        waitForHistory(controller.get(), "http://first.example/");

        visit("http://second.example/", "Second", later + 11);
        // Stopping and restarting the screen makes it reload, so the visit added while it was
        // stopped now heads the history.
        controller.pause().stop().restart().start().resume();
        waitForHistory(controller.get(), "http://second.example/");
        ListAdapter adapter = ((ListView) controller.get().findViewById(R.id.bookmark_history_list)).getAdapter();

        // The adapter was kept from before; destroying the screen empties it to zero rows.
        controller.pause().stop().destroy();
        assertEquals(0, adapter.getCount());
    }
}
