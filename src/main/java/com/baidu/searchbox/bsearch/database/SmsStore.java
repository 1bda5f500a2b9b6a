package com.baidu.searchbox.bsearch.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The text messages (the Telephony provider), found by any word of the message or its sender's
 * number; a tap opens the conversation.
 */
public class SmsStore extends SearchStore {
    private static SmsStore sInstance;

    private SmsStore(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    public static synchronized SmsStore getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new SmsStore(context, db);
        }
        return sInstance;
    }

    @Override
    public String getTableName() {
        return "sms_table";
    }

    @Override
    protected List<String[]> loadRows() {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.BODY}, null, null, Telephony.Sms.DATE + " DESC");
        if (c == null) {
            return rows;
        }
        try {
            while (c.moveToNext()) {
                String address = c.getString(0);
                String body = c.getString(1);
                // Messages without a body or an address are skipped, since the row's intent needs
                // the address.
                if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(address)) {
                    // An sms: URI of the sender's number opens the conversation with that number.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", address, null));
                    rows.add(new String[] {body, address, body + " " + address, intent.toUri(Intent.URI_INTENT_SCHEME)});
                }
            }
        } finally {
            c.close();
        }
        return rows;
    }

    /** The messaging activity that opens the row a "sms_table#id" text names, or null. */
    public ComponentName getComponentName(String text) {
        Intent intent = getIntent(text);
        // The installed activity that would handle the stored intent, or null when none does.
        return intent == null ? null : intent.resolveActivity(context.getPackageManager());
    }

    /** Points the intent at the conversation of the row that the text names. */
    public void handleIntent(Intent intent, String text) {
        Intent row = getIntent(text);
        if (row != null) {
            // Only the data is taken; the caller's action and flags stay. When the row is not
            // found, the intent is left unchanged.
            intent.setData(row.getData());
        }
    }
}
