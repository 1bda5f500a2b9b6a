package com.baidu.searchbox.bsearch.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.bsearch.PinyinSearchKeys;
import com.baidu.searchbox.search.sources.SearchSource;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One table of the on-device index: the rows of one kind of data (contacts, apps, pages, SMS),
 * each with the text shown, a second line, the lower-case keys it is found by and the intent URI a
 * tap starts. checkVersion reads the data and tells the info table its version (a hash of the
 * rows); syncData writes the rows read. Rows are found by any key containing the query, the most
 * clicked first.
 */
public abstract class SearchStore {
    private static final String TAG = "SearchStore";

    protected final Context context;
    protected final SQLiteDatabase db;
    /**
     * Empty until checkVersion runs; before that, syncData inserts nothing.
     */
    private List<String[]> rows = Collections.emptyList();

    protected SearchStore(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
        SuggestionTable.getInstance().addStore(this);
        // createTable calls getTableName during construction, so subclasses must return a constant
        // from it.
        createTable();
    }

    public abstract String getTableName();

    /** The data to index now: per row, the text, the second line, the keys and the intent URI. */
    protected abstract List<String[]> loadRows();

    /** The text followed by its pinyin keys (full and initials), for names. */
    protected static String nameKeys(String name) {
        StringBuilder keys = new StringBuilder(name);
        for (String key : PinyinSearchKeys.getPinyinKeys(name)) {
            keys.append(' ').append(key);
        }
        return keys.toString();
    }

    private void createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + " (_id INTEGER PRIMARY KEY, "
                + "text1 TEXT, text2 TEXT, keys TEXT, intent TEXT, clicks INTEGER DEFAULT 0)");
    }

    public void checkVersion() {
        createTable();
        try {
            rows = loadRows();
        } catch (RuntimeException e) {
            // A provider that is missing or refuses (no permission) gives nothing to index.
            Log.w(TAG, getTableName() + ": " + e);
            rows = Collections.emptyList();
        }
        // The version is the hash of every row in order, so any change or reordering counts as new
        // data. An empty list hashes to 1.
        InfoTable.getInstance(context, db).setVersion(getTableName(),
                String.valueOf(Arrays.deepHashCode(rows.toArray())));
    }

    public boolean syncData() {
        // Every row goes into one transaction, and any failure rolls all of them back. Nothing is
        // deleted here, so existing rows stay unless the table was cleared first.
        db.beginTransaction();
        try {
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("text1", row[0]);
                values.put("text2", row[1]);
                // Keys are lowered once here to match the lowered query; Locale.ROOT avoids
                // locale-specific case rules.
                values.put("keys", row[2].toLowerCase(Locale.ROOT));
                values.put("intent", row[3]);
                db.insert(getTableName(), null, values);
            }
            db.setTransactionSuccessful();
            // On an exception the transaction rolls back and the exception propagates; false is
            // never returned.
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public Cursor query(SearchSource source, String query, int maxResults) {
        // The backslash is escaped first so the escapes added for % and _ are not doubled; "50%"
        // becomes "%50\%%" and matches literally.
        String like = "%" + query.trim().toLowerCase(Locale.ROOT).replace("\\", "\\\\")
                .replace("%", "\\%").replace("_", "\\_") + "%";
        // Most clicked first, with ties broken by insertion order.
        return db.rawQuery("SELECT _id, text1 AS " + SearchManager.SUGGEST_COLUMN_TEXT_1 + ", text2 AS "
                + SearchManager.SUGGEST_COLUMN_TEXT_2 + ", intent AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA
                + " FROM " + getTableName() + " WHERE keys LIKE ? ESCAPE '\\' ORDER BY clicks DESC, _id LIMIT ?",
                new String[] {like, String.valueOf(maxResults)});
    }

    /** The row whose text is the query, or pos when none is. */
    public int findPosition(String query, int pos) {
        // Any one row with exactly that text, or pos when there is none.
        Cursor c = db.rawQuery("SELECT _id FROM " + getTableName() + " WHERE text1 = ?", new String[] {query});
        try {
            return c.moveToFirst() ? c.getInt(0) : pos;
        } finally {
            c.close();
        }
    }

    public void recordClick(String query, int pos) {
        // pos is taken as the row _id.
        db.execSQL("UPDATE " + getTableName() + " SET clicks = clicks + 1 WHERE _id = ?", new Object[] {pos});
    }

    /** Deletes the row of that id. */
    void deleteRow(String id) {
        db.delete(getTableName(), "_id = ?", new String[] {id});
    }

    /** The intent of the row that a "table#id" text names, or null. */
    protected Intent getIntent(String text) {
        // Only the part after the first '#' is used as the id, and the table part is not checked.
        // "sms_table#12" reads row 12, while "app_table#" gives null.
        String[] parts = text.split("#");
        if (parts.length < 2) {
            return null;
        }
        Cursor c = db.rawQuery("SELECT intent FROM " + getTableName() + " WHERE _id = ?", new String[] {parts[1]});
        try {
            // A stored URI that no longer parses yields null instead of an exception.
            return c.moveToFirst() ? Intent.parseUri(c.getString(0), Intent.URI_INTENT_SCHEME) : null;
        } catch (URISyntaxException e) {
            return null;
        } finally {
            c.close();
        }
    }
}
