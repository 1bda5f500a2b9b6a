/*
 * Tests the contact page of the quick search activity against contacts and call log providers
 * registered through Robolectric. FakeContacts answers phone queries from a fixed table projected
 * column by column, and FakeCallLog reuses its do-nothing write methods while answering every
 * query with two calls. Each test registers a provider and starts the activity with the contact
 * action through QuickSearchActivityTest.start. It then either types through
 * QuickSearchActivityTest.type, which waits for the result list, or polls the main looper itself
 * until the recent calls list or the add-to-contacts bar appears. Finally it clicks a row and
 * checks the intent that click started.
 */
package com.baidu.searchbox.quicksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.pad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchPageTest {
    /** The phone numbers of the contacts provider: contact id, name, number, photo id, lookup key. */
    public static class FakeContacts extends ContentProvider {
        /**
         * One row per phone number, so contact 2's two numbers give two rows on a name match while
         * a digits match can select just one. Values follow the order of the columns array in
         * query.
         */
        static final Object[][] PHONES = {
            {1L, "Li Lei", "13900002222", 0L, "lk1"},
            {2L, "\u5f20\u4e09", "13800001111", 0L, "lk2"},
            {2L, "\u5f20\u4e09", "010-6666", 0L, "lk2"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the requested projection, so only the phone
            // table has data.
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                return cursor;
            }
            String[] columns = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
            for (Object[] phone : PHONES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each projected column is looked up by its position in columns. Every column
                    // the page asks for must therefore be one of these five, because indexOf gives
                    // -1 for any other.
                    row[i] = phone[Arrays.asList(columns).indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write methods do nothing and report no change; the page under test only reads.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void dialPadDigitsFindAContactByThePinyinOfItsNameOncePerNumberAndOpenIt() throws Exception {
        // Registered under the contacts authority before the activity starts, so the page's first
        // query reaches this provider.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        QuickSearchActivity activity = QuickSearchActivityTest.start(
                "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT");

        // 9 and 7 carry the initials of "zhang san" on the dial pad.
        ListView list = QuickSearchActivityTest.type(activity, "97");

        // A name match lists the contact once per number.
        assertEquals(2, list.getAdapter().getCount());
        // Both rows belong to the same contact, one per number; the first one's detail is checked.
        ContactSearchItem item = (ContactSearchItem) list.getAdapter().getItem(0);
        assertEquals("\u5f20\u4e09", item.getText());
        assertEquals("\u5f20\u4e09", ((ContactSearchItem) list.getAdapter().getItem(1)).getText());
        assertTrue(item.getDetail().highlighted);
        // The detail shows the full pinyin highlighted, although the typed digits matched only its
        // initials.
        assertEquals("zhang san", item.getDetail().text);
        // Clicking the row opens the contact, and its URI carries the lookup key lk2 from the
        // table.
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getData().toString().contains("lk2"));
    }

    /** One call of each type, as the call log provider answers them; newest first. */
    public static class FakeCallLog extends FakeContacts {
        /**
         * Ignores the URI, selection and projection names and fills rows by position, so it fits
         * only a seven-column projection in the matching order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Dates are relative to now, with the second call a minute older, which keeps the rows
            // newest first.
            long now = System.currentTimeMillis();
            cursor.addRow(new Object[] {1, CallLog.Calls.MISSED_TYPE, "Li Lei",
                "13900002222", now, "content://com.android.contacts/contacts/lookup/lk1/1", 0});
            // A nameless call; the test below expects its title to be the private-number string.
            cursor.addRow(new Object[] {2, CallLog.Calls.INCOMING_TYPE, null,
                "-2", now - 60000, null, 0});
            return cursor;
        }
    }

    @Test
    public void theRecentCallsShowUnderAnEmptyBoxAndCallBack() throws Exception {
        // Registered under the call log authority. The calls appear in the empty view, shown while
        // the input box is empty.
        Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
        QuickSearchActivity activity = QuickSearchActivityTest.start(
                "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT");
        // The list is the empty view's first child.
        ListView calls = (ListView) ((ViewGroup) activity.findViewById(
                R.id.quicksearch_empty_view)).getChildAt(0);
        // The adapter is only set once the call log has loaded, so the test polls up to 250 rounds
        // of idling plus a 20 ms sleep.
        for (int i = 0; i < 250 && calls.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The header row comes first, then the calls.
        assertEquals(3, calls.getAdapter().getCount());
        // Position 1 is the first call, the missed one from Li Lei.
        View row = calls.getAdapter().getView(1, null, calls);
        assertEquals("Li Lei", ((TextView) row.findViewById(
                R.id.item_title)).getText().toString());
        View hidden = calls.getAdapter().getView(2, null, calls);
        assertEquals(activity.getString(R.string.quicksearch_calllog_private_num),
                ((TextView) hidden.findViewById(
                R.id.item_title)).getText().toString());
        // The row's second icon dials the number directly with ACTION_CALL rather than opening the
        // contact.
        row.findViewById(R.id.item_icon2).performClick();
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002222", call.getData().toString());
    }

    @Test
    public void digitsOfANumberGiveARowPerMatchingNumberOfTheContact() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        QuickSearchActivity activity = QuickSearchActivityTest.start(
                "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT");

        // Only contact 2's second number contains "666", so a single row is listed, for that
        // number alone.
        ListView list = QuickSearchActivityTest.type(activity, "666");

        assertEquals(1, list.getAdapter().getCount());
        ContactSearchItem item = (ContactSearchItem) list.getAdapter().getItem(0);
        // The row's first part carries the matched number.
        assertEquals("010-6666", item.getFirstPart().getQuery());
    }

    @Test
    public void aNumberOfNoContactOffersToAddItToTheContacts() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        QuickSearchActivity activity = QuickSearchActivityTest.start(
                "com.baidu.searchbox.pad.action.QUICKSEARCH_CONTACT");
        View add = activity.findViewById(R.id.quicksearch_contact_noresult_addtocontact);

        // No contact has this number, so the page ends with an empty result.
        activity.inputBox.setText("5550123");
        // Polls the visibility of the bar's parent, the container that is shown for an empty
        // result.
        for (int i = 0; i < 250 && ((View) add.getParent()).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(View.VISIBLE, ((View) add.getParent()).getVisibility());
        add.performClick();
        Intent insert = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // The typed number is carried into the insert intent's phone extra.
        assertEquals("5550123", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
