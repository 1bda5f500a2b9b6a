package com.baidu.searchbox.pad.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.pad.weather.data.WeatherData;

/** The pad's settings, kept in one SharedPreferences file. */
public final class PadConfig {
    private static final String PREFS_NAME = "pad_config";

    private PadConfig() {
    }

    private static SharedPreferences prefs() {
        // Looked up on each call. Within a process, getSharedPreferences returns the same instance
        // for a name, so this does not reread the file.
        return SearchBox.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Drops every setting kept here. */
    public static void clear() {
        // apply writes in the background. Reads made right after already see the change, but a
        // process killed before the write finishes can lose it.
        prefs().edit().clear().apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Keeps the weather's city: its name, its province (the parent city, may be null) and how it
     * was chosen (0 located, 1 picked by the user).
     */
    public static void saveLocation(String city, String province, int type) {
        // One editor and one apply, so the three values change together. A null province removes
        // the stored one, so loading it then gives null.
        prefs().edit().putString("weather_city", city).putString("weather_parent_city", province)
                .putInt("weather_city_type", type).apply();
    }

    /** The weather of the saved city, without forecast items; never null. */
    public static WeatherData loadWeatherData() {
        SharedPreferences prefs = prefs();
        // Before any saveLocation, city and province are null and the type is 0 (located).
        return new WeatherData(prefs.getString("weather_city", null),
                prefs.getString("weather_parent_city", null), prefs.getInt("weather_city_type", 0));
    }

    /** When the weather was last loaded from the server, in ms since 1970; 0 before that. */
    public static long getLastUpdateTime() {
        return prefs().getLong("weather_last_update_time", 0L);
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong("weather_last_update_time", time).apply();
    }
}
