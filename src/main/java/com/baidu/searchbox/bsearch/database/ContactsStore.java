/*
 * Indexes the contacts provider's id and display name. Each named contact becomes a row with the
 * name, no second line, the name with its pinyin keys, and a view intent on that contact's URI.
 * Contacts without a name are skipped. One instance is kept per process.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts (ContactsContract), found by name or its pinyin; a tap opens the contact.
 */
public class ContactsStore extends SearchStore {
    private static ContactsStore sInstance;

    private ContactsStore(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    public static synchronized ContactsStore getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new ContactsStore(context, db);
        }
        return sInstance;
    }

    @Override
    public String getTableName() {
        return "contacts_table";
    }

    @Override
    protected List<String[]> loadRows() {
        List<String[]> rows = new ArrayList<String[]>();
        // The projection's order fixes the indexes read below: 0 is the id and 1 is the display
        // name.
        Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // A null cursor leaves the table with no rows rather than failing the sync.
        if (c == null) {
            return rows;
        }
        try {
            while (c.moveToNext()) {
                String name = c.getString(1);
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0)));
                    rows.add(new String[] {name, null, nameKeys(name), intent.toUri(Intent.URI_INTENT_SCHEME)});
                }
            }
        } finally {
            // Closed in finally, so an exception while reading still releases the cursor.
            c.close();
        }
        return rows;
    }
}
