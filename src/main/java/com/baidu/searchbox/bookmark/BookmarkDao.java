package com.baidu.searchbox.bookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.SearchBox;

import java.util.Locale;

/**
 * The bookmarks and their folders, in the app's own SQLite database. A bookmark names its folder;
 * the default folder is not stored as a row. The callers pass a context (null for the app's) and
 * their content resolver, which the database does not need.
 */
public final class BookmarkDao {
    /** The name of the folder bookmarks go to when none is chosen. */
    public static final String DEFAULT_DIR = "Bookmarks";

    static final String DB_NAME = "bookmarks.db";
    static final String TABLE_BOOKMARKS = "bookmarks";
    static final String TABLE_DIRECTORIES = "directories";

    private static DbHelper sHelper;

    private BookmarkDao() {
    }

    /**
     * One helper for the process, built from the application context so no activity is held. The
     * first caller's context decides; later contexts are ignored.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            Context app = context != null ? context.getApplicationContext() : SearchBox.getAppContext();
            sHelper = new DbHelper(app);
        }
        return sHelper.getWritableDatabase();
    }

    /** Whether the URL is a web address (http or https). */
    public static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Whether the folder already holds a bookmark of this URL. */
    public static boolean isDuplicate(ContentResolver cr, BookmarkDraft bookmark) {
        // Compares with the same folder mapping as insert, so a null folder matches bookmarks of
        // DEFAULT_DIR.
        Cursor cursor = db(null).query(TABLE_BOOKMARKS, new String[] {"_id"}, "url=? AND folder=?",
                new String[] {bookmark.getUrl(), folderOf(bookmark)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the bookmark stamped with the current time; false when the row is not stored, e.g. a
     * null URL breaks NOT NULL. It does not check for duplicates.
     */
    public static boolean insertBookmark(Context context, ContentResolver cr, BookmarkDraft bookmark) {
        ContentValues values = new ContentValues();
        values.put("title", bookmark.title);
        values.put("url", bookmark.getUrl());
        values.put("folder", folderOf(bookmark));
        values.put("created", System.currentTimeMillis());
        return db(context).insert(TABLE_BOOKMARKS, null, values) != -1;
    }

    /** Replaces the title, URL and folder of the bookmark of this id. */
    public static boolean updateBookmark(Context context, long id, BookmarkDraft bookmark) {
        ContentValues values = new ContentValues();
        values.put("title", bookmark.title);
        values.put("url", bookmark.getUrl());
        values.put("folder", folderOf(bookmark));
        // True only when exactly one row changed; an unknown id gives false.
        return db(context).update(TABLE_BOOKMARKS, values, "_id=?", new String[] {String.valueOf(id)}) == 1;
    }

    public static boolean deleteBookmark(Context context, long id) {
        // True only when exactly one row was removed.
        return db(context).delete(TABLE_BOOKMARKS, "_id=?", new String[] {String.valueOf(id)}) == 1;
    }

    /** The bookmarks (_id, title, url, folder, created) that match the selection. */
    public static Cursor queryBookmarks(Context context, ContentResolver cr, String selection,
            String[] selectionArgs, String orderBy) {
        // The selection is passed through as given; its values belong in selectionArgs.
        return db(context).query(TABLE_BOOKMARKS, new String[] {"_id", "title", "url", "folder", "created"},
                selection, selectionArgs, null, null, orderBy);
    }

    /** Adds a folder; false when its name is taken. */
    public static boolean addDirectory(Context context, ContentResolver cr, BookmarkDir dir) {
        ContentValues values = new ContentValues();
        values.put("name", dir.name);
        values.put("created", System.currentTimeMillis());
        // The UNIQUE name makes a second insert of a name fail, so insert returns -1 and this
        // returns false.
        return db(context).insert(TABLE_DIRECTORIES, null, values) != -1;
    }

    /**
     * Renames a folder, its bookmarks moving with it; false when the folder is not stored or the
     * new name is taken.
     */
    public static boolean updateDirectory(Context context, ContentResolver cr, BookmarkDir from, BookmarkDir to) {
        SQLiteDatabase db = db(context);
        // One transaction, so the folder's rename and its bookmarks' move both happen or neither
        // does.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", to.name);
            // With CONFLICT_IGNORE, a taken name changes nothing and gives 0 rather than throwing;
            // an unknown old name also gives 0.
            if (db.updateWithOnConflict(TABLE_DIRECTORIES, values, "name=?", new String[] {from.name},
                    SQLiteDatabase.CONFLICT_IGNORE) != 1) {
                // Returning without setTransactionSuccessful makes the finally block roll back.
                return false;
            }
            ContentValues moved = new ContentValues();
            moved.put("folder", to.name);
            // Bookmarks name their folder, not its id, so they must be moved by name. A folder
            // with no bookmarks moves zero rows.
            db.update(TABLE_BOOKMARKS, moved, "folder=?", new String[] {from.name});
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** The stored folders (_id, name, created) that match the selection. */
    public static Cursor queryDirectories(Context context, ContentResolver cr, String selection,
            String[] selectionArgs, String orderBy) {
        return db(context).query(TABLE_DIRECTORIES, new String[] {"_id", "name", "created"}, selection,
                selectionArgs, null, null, orderBy);
    }

    /**
     * A null folder is stored as DEFAULT_DIR, which keeps the NOT NULL folder column filled.
     */
    private static String folderOf(BookmarkDraft bookmark) {
        return bookmark.folder == null ? DEFAULT_DIR : bookmark.folder;
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1. onUpgrade does nothing, so raising the version leaves existing tables as
            // they are.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The folder column holds a folder name. The default folder has no row in the
            // directories table.
            db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT, url TEXT NOT NULL, folder TEXT NOT NULL, created INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_DIRECTORIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT NOT NULL UNIQUE, created INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
