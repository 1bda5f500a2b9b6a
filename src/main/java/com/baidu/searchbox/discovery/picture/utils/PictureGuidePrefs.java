/*
 * Stores one boolean, whether the user guide has been shown, in the private "picture_shared_prefs"
 * preferences file. Reading a value that was never written returns true.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PictureGuidePrefs {

	private static final String PICTURE_PREF_KEY = "picture_shared_prefs";
	private static final String KEY_SHOW_USER_GUIDE = "show_user_guide";

	public static void setUserGuideShown(final Context context,
			final boolean shown) {
		SharedPreferences prefs = context.getSharedPreferences(PICTURE_PREF_KEY,
				Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putBoolean(KEY_SHOW_USER_GUIDE, shown);
				// commit writes synchronously and returns only after the value has been stored.
				editor.commit();
			}
		}
	}

	public static boolean isUserGuideShown(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PICTURE_PREF_KEY,
				Context.MODE_PRIVATE);
		if (prefs != null) {
			// Defaults to true when the key has never been written.
			return prefs.getBoolean(KEY_SHOW_USER_GUIDE, true);
		}
		return true;
	}

}
