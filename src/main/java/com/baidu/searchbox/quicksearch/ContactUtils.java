/*
 * Reads the contacts that have phone numbers and sends numbers and contacts to other apps.
 * loadEntries queries the phone rows sorted by display name and groups them into one ContactEntry
 * per contact id. The other methods build dial, SMS, view, insert or insert-or-edit intents and
 * pass them to start. start adds the new-task flag and shows a toast when no app handles the
 * intent.
 */
package com.baidu.searchbox.quicksearch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the contacts that have phone numbers, and hands numbers and contacts to the phone's
 * dialer, messaging and contacts apps.
 */
public final class ContactUtils {
    /**
     * loadEntries reads these columns by index: 0 contact id, 1 name, 2 number, 3 photo id, 4
     * lookup key. Reordering them breaks it.
     */
    private static final String[] PHONE_PROJECTION = {
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
    };

    private ContactUtils() {
    }

    /** Adds one entry per contact with a number, by name, its numbers in the provider's order. */
    public static void loadEntries(Context context, List<ContactEntry> entries) {
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return;
        }
        // The LinkedHashMap keeps contacts in the order first seen, which is name order, while it
        // gathers each contact's rows. Example: rows (7, Ann, 111), (7, Ann, 222), (9, Bo, 333)
        // give Ann with parts [111, 222], then Bo with [333].
        Map<Long, ContactEntry> byContact = new LinkedHashMap<Long, ContactEntry>();
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                // Rows without a number are skipped, so a contact whose numbers are all empty gets
                // no entry, and every entry has at least one part.
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                long contactId = cursor.getLong(0);
                ContactEntry entry = byContact.get(contactId);
                if (entry == null) {
                    entry = new ContactEntry();
                    entry.contactId = contactId;
                    // A nameless contact is named by its first number. A null photo id becomes 0,
                    // which AvatarImageLoader treats as no photo.
                    entry.name = cursor.isNull(1) ? number : cursor.getString(1);
                    entry.photoId = cursor.isNull(3) ? 0 : cursor.getLong(3);
                    entry.lookupKey = cursor.getString(4);
                    byContact.put(contactId, entry);
                }
                // A number repeated for one contact is kept once. The comparison is exact text, so
                // the same number written in two formats appears twice.
                if (!entry.parts.contains(number)) {
                    entry.parts.add(number);
                }
            }
        } finally {
            cursor.close();
        }
        // Entries are appended; whatever the list already held stays in front.
        entries.addAll(byContact.values());
    }

    public static void dial(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static void sendSms(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    public static void openContact(Context context, ContactEntry entry) {
        Uri uri = ContactsContract.Contacts.getLookupUri(entry.contactId, entry.lookupKey);
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A new contact holding the number. */
    public static void addToContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    /** The number added to a contact the user picks. */
    public static void addToExistingContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        // There is no data uri, only the contact item type, so the contacts app lets the user
        // choose which contact receives the number.
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    static void start(Context context, Intent intent) {
        // Callers may pass a context that is not an Activity, which needs this flag to start an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
