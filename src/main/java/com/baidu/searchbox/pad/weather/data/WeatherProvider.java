/*
 * Content provider for the city table LocationInfo in Locations.db under the authority
 * searchbox.pad.weather. Three URI shapes are matched: locations for the whole table,
 * locations/filter for a prefix search given by a query parameter, and locations followed by a
 * number for rows whose code column equals that number. query builds the selection per shape,
 * while insert, update and delete write through the helper made in onCreate and notify observers
 * only when rows changed. insert accepts only the whole-table URI; update and delete return 0 for
 * the filter URI.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Locale;

public class WeatherProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    private static final int ALL_CITIES_URI_CODE = 101;
    private static final int FILTER_CITIES_URI_CODE = 102;
    private static final int CITIES_BY_CODE_URI_CODE = 103;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("searchbox.pad.weather", "locations",
                ALL_CITIES_URI_CODE);
        uriMatcher.addURI("searchbox.pad.weather", "locations/filter", FILTER_CITIES_URI_CODE);
        uriMatcher.addURI("searchbox.pad.weather",
                "locations/#", CITIES_BY_CODE_URI_CODE);
    }

    private LocationDbHelper dbHelper;

    // Returns the decoded value of the given query parameter, or null if it is absent
    static String getQueryParam(Uri uri, String key) {
        String query = uri.getEncodedQuery();
        if (query != null) {
            final int queryLength = query.length();
            final int keyLength = key.length();
            int pos = 0;

            // Scans each occurrence of key. For encoded query "q=1&query=bei%20jing" and key
            // "query", the match at 4 follows '&' and pos moves to 9 where '=' sits, so the value
            // runs from 10 to the end and decodes to "bei jing".
            while (true) {
                pos = query.indexOf(key, pos);
                if (pos == -1) {
                    return null;
                }
                // A match preceded by anything other than '?' or '&' is the tail of a longer name,
                // as in "subquery=", and is skipped.
                if (pos > 0) {
                    char prefix = query.charAt(pos - 1);
                    if (prefix != '?' && prefix != '&') {
                        pos += keyLength;
                        continue;
                    }
                }
                pos += keyLength;
                // A key at the very end has no value and gives null; a key followed by a character
                // other than '=' keeps scanning from there.
                if (queryLength == pos) {
                    return null;
                } else if (query.charAt(pos) == '=') {
                    pos++;
                    break;
                }
            }

            int ampIndex = query.indexOf('&', pos);

            String value = ampIndex == -1 ? query.substring(pos) :
                    query.substring(pos, ampIndex);
            return Uri.decode(value);
        }

        return null;
    }

    /**
     * Opens the provider and its database with a cheap query for row _id 1 that returns only a
     * constant column. Any exception is printed and ignored, and a returned cursor is closed.
     */
    public static void warmUpDatabase(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(LocationContract.LOCATIONS_URI, new String[] {"1"}, "_id=1", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isEnglishLocale() {
        Locale locale = Locale.getDefault();
        return "en".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Accepts only ASCII letters a to z in either case; an empty string returns true.
     */
    private boolean isAllLetters(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case ALL_CITIES_URI_CODE: {
                count = db.delete("LocationInfo", selection, selectionArgs);
                break;
            }
            case CITIES_BY_CODE_URI_CODE: {
                // Path segment 1 is the number in locations/#, which UriMatcher matches only for
                // numeric segments; it is compared with code, not _id.
                String locationId = uri.getPathSegments().get(1);
                count = db.delete("LocationInfo", "code=" + locationId,
                        null);
                break;
            }
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The filter URI has no declared type and gets null.
        String mimeType = null;
        switch (uriMatcher.match(uri)) {
            case ALL_CITIES_URI_CODE: {
                mimeType = "vnd.android.cursor.dir/LocationInfo";
                break;
            }
            case CITIES_BY_CODE_URI_CODE: {
                mimeType = "vnd.android.cursor.item/LocationInfo";
                break;
            }
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case ALL_CITIES_URI_CODE: {
                // A failed insert returns -1, which yields a null result and no notification; on
                // success the new row id is appended to the locations URI.
                long locationId = db.insert("LocationInfo",
                        "code", values);
                if (locationId != -1) {
                    result = ContentUris.withAppendedId(
                            LocationContract.LOCATIONS_URI,
                            locationId);
                }
                break;
            }
        }

        if (result != null) {
            getContext().getContentResolver().notifyChange(result, null);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new LocationDbHelper(getContext(),
                "Locations.db", 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case ALL_CITIES_URI_CODE: {
                qb.setTables("LocationInfo");
                break;
            }
            case FILTER_CITIES_URI_CODE: {
                qb.setTables("LocationInfo");
                String query = getQueryParam(uri, "query");
                StringBuilder builder = new StringBuilder();
                // Any sort order from the caller is replaced. In an English locale the query is a
                // prefix of nameEn. Otherwise an all-letter query such as "bj" matches namePinYin
                // or nameInitials beginning with it, other text matches name, and results sort by
                // namePinYin. appendEscapedSQLString quotes each pattern for the WHERE clause.
                if (isEnglishLocale()) {
                    builder.append("nameEn LIKE ");
                    DatabaseUtils.appendEscapedSQLString(builder, query + "%");
                    sortOrder = "nameEn ASC";
                } else {
                    if (isAllLetters(query)) {
                        builder.append("namePinYin LIKE ");
                        DatabaseUtils.appendEscapedSQLString(builder, query + "%");
                        builder.append(" OR nameInitials LIKE ");
                        DatabaseUtils.appendEscapedSQLString(builder, query + "%");
                    } else {
                        builder.append("name LIKE ");
                        DatabaseUtils.appendEscapedSQLString(builder, query + "%");
                    }
                    sortOrder = "namePinYin ASC";
                }
                qb.appendWhere(builder.toString());
                break;
            }
            case CITIES_BY_CODE_URI_CODE: {
                String locationId = uri.getPathSegments().get(1);
                qb.setTables("LocationInfo");
                qb.appendWhere("code=" + locationId);
                break;
            }
        }
        // The caller's selection and arguments are ANDed with any WHERE text appended above.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case ALL_CITIES_URI_CODE: {
                count = db.update("LocationInfo", values, selection,
                        selectionArgs);
                break;
            }
            case CITIES_BY_CODE_URI_CODE: {
                // Same numeric code segment as in delete.
                String locationId = uri.getPathSegments().get(1);
                count = db.update("LocationInfo", values,
                        "code=" + locationId, null);
                break;
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
