/*
 * Shows contact avatars for phone numbers. A number is looked up in the contacts PhoneLookup
 * provider to get a photo id, and the id is cached per number. An AvatarImageLoader then loads the
 * image into an ImageView. getInstance keeps one static instance built on the application context.
 * resume, pause, stop and giveup pass straight to the image loader, and stop also empties the id
 * cache, so numbers are queried again after it.
 */
package com.baidu.searchbox.quicksearch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import android.util.Log;
import com.baidu.searchbox.SearchBox;

import java.util.HashMap;

public final class AvatarLoader {
    private static final boolean DEBUG = SearchBox.DEBUG;

    public static final Long NO_PHOTO_ID = -1L;
    private static AvatarLoader instance = null;

    protected AvatarImageLoader imageLoader;

    /**
     * Maps a phone number to its photo id. When the lookup finds no row, or the query returns no
     * cursor, 0 is stored, so that number is not queried again until stop clears the map.
     */
    protected HashMap<String, Long> photoIdCache;

    /**
     * Only one column is requested, so the result is read back with cursor.getLong(0).
     */
    static final String[] PHOTO_ID_PROJECTION = new String[] {
        "photo_id"
    };

    private AvatarLoader(Context context) {
        imageLoader = new AvatarImageLoader(context.getApplicationContext(), 0);
        photoIdCache = new HashMap<String, Long>();
    }

    /**
     * Returns a cached id when one exists and is not NO_PHOTO_ID. Otherwise it queries PhoneLookup
     * with the URI-encoded number, takes photo_id from the first row (default 0) and caches the
     * result.
     */
    private long queryPhotoId(Context context, String number) {
        long photoId = 0;

        Long cachedId = photoIdCache.get(number);

        //hit cache
        if (cachedId != null && cachedId != NO_PHOTO_ID) {
            photoId = cachedId;

            if (DEBUG) Log.i("AvatarLoader", "Photo Id Cache hit success.");
        } else {
            photoId = 0;

            long ticks = System.currentTimeMillis();

            Cursor cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    PHOTO_ID_PROJECTION, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    photoId = cursor.getLong(0);
                }

                cursor.close();

                ticks = System.currentTimeMillis() - ticks;

                if (DEBUG) Log.i("AvatarLoader", String.format("Photo Id Cache hit faild. cost: %d ms", ticks));
            }

            photoIdCache.put(number, photoId);
        }

        return photoId;
    }

    public static AvatarLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AvatarLoader(context.getApplicationContext());
        }

        return instance;
    }

    public void resume() {
        if (DEBUG) Log.i("AvatarLoader", "AvatarLoader.resume()");

        imageLoader.resume();
    }

    public void showPhoto(ImageView view, long photoId) {
        // An id of 0 means no photo, so the current drawable is cleared first; loadPhoto is still
        // called with 0.
        if (0 == photoId) {
            view.setImageDrawable(null);
        }

        instance.imageLoader.loadPhoto(view, photoId);
    }

    public void showAvatar(ImageView view, String number) {
        // The view's own context is used for the content query.
        long photoId = instance.queryPhotoId(view.getContext(), number);

        showPhoto(view, photoId);
    }

    public void pause() {
        if (DEBUG) Log.i("AvatarLoader", "AvatarLoader.pause()");

        imageLoader.pause();
    }

    public void stop() {
        if (DEBUG) Log.i("AvatarLoader", "AvatarLoader.stop()");

        imageLoader.stop();

        photoIdCache.clear();
    }

    public void giveup() {
        if (DEBUG) Log.i("AvatarLoader", "AvatarLoader.giveup()");

        imageLoader.giveup();
    }
}
