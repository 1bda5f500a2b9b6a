/*
 * Static helpers shared across the weather code: city-name trimming, reading and writing the two
 * cache files in the app cache directory, JSON parsing of weather and PM2.5 responses, and mapping
 * PM2.5 values to string and color resources. The cache files weather_data and weather_pm25_data
 * are written by the response listeners, deleted together by clearCache, and read back by the
 * readCached methods. Parsing never throws: JSON errors are caught, and the caller gets whatever
 * was built so far.
 */
package com.baidu.searchbox.pad.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.pad.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherUtils {

    public static String trimCitySuffix(String cityName) {
        // Only names longer than two characters lose the suffix, so a two-character name ending in
        // either character is kept whole.
        if (cityName != null && cityName.length() > 2 && (cityName.endsWith("市") || cityName.endsWith("区"))) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * Returns an empty WeatherData for the request when the cache file is missing or unreadable,
     * because parseWeather treats null as empty.
     */
    public static WeatherData readCachedWeather(Context context, WeatherRequest request) {
        String result = null;
        try {
            File dir = context.getCacheDir();
            File cacheDataFile = new File(dir, "weather_data");
            if (cacheDataFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cacheDataFile));
                StringBuffer buffer = new StringBuffer();
                String txt = null;
                while ((txt = reader.readLine()) != null) {
                    // Each line gets its newline back, so the text matches the saved response
                    // apart from a trailing newline.
                    buffer.append(txt + "\n");
                }
                reader.close();
                result = buffer.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseWeather(request, result);
    }

    /**
     * Returns 0 when no PM2.5 cache exists, because parsePm25 maps null to 0.
     */
    public static int readCachedPm25(Context context) {
        String pm25Data = null;
        try {
            File dir = context.getCacheDir();
            File pm25CacheFile = new File(dir, "weather_pm25_data");
            if (pm25CacheFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(pm25CacheFile));
                StringBuffer buffer = new StringBuffer();
                String txt = null;
                while ((txt = reader.readLine()) != null) {
                    buffer.append(txt + "\n");
                }
                reader.close();
                pm25Data = buffer.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parsePm25(pm25Data);
    }

    /**
     * Expects {"errno":0,"data":...}, where data is parsed as an object holding "pm25". A missing
     * field, a nonzero errno or malformed JSON all give 0.
     */
    public static int parsePm25(String pm25Data) {
        int pm25Index = 0;
        if (!TextUtils.isEmpty(pm25Data)) {
            try {
                JSONObject jObject = new JSONObject(pm25Data);
                int errno = jObject.optInt("errno");
                // optString turns a nested object into its JSON text, so data works whether it
                // arrives as an object or as a string.
                String data = jObject.optString("data");
                if (errno == 0) {
                    jObject = new JSONObject(data);
                    pm25Index = jObject.optInt("pm25");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pm25Index;
    }

    public static WeatherData parseWeather(WeatherRequest request, String content) {
        // The result always carries the request's city, parent city and type, even when the
        // content is empty or invalid.
        WeatherData weather = new WeatherData(request.getCity(), request.getParentCity(), request.getType());
        boolean isEmpty = TextUtils.isEmpty(content);
        try {
            if (!isEmpty) {
                JSONObject jObject = new JSONObject(content);
                int errno = jObject.optInt("errno");
                String data = jObject.optString("data");
                // A nonzero errno is only logged, and the result has no items.
                if (errno != 0) {
                    WeatherLog.debug("WeatherUtils", "parse error data, city=" + request.getCity());
                } else {
                    jObject = new JSONObject(data);
                    String detailUrl = jObject.optString("detail_url");
                    weather.setDetailUrl(detailUrl);
                    // getJSONArray throws when "items" is missing; the exception is caught, and
                    // the data is returned with no items.
                    JSONArray jsonArray = jObject.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        long date = object.optLong("date");
                        String weatherText = object.optString("weather");
                        String weatherWindText = object.optString("wind");
                        String tempText = object.optString("temp");
                        int pmIndex = object.optInt("pm");
                        String colorImgUrl = object.optString("colorImgUrl");
                        String transImgUrl = object.optString("transImgUrl");
                        // Each item gets its own detail_url; the top-level value set above is not
                        // passed to items.
                        detailUrl = object.optString("detail_url");
                        weather.addItem(new WeatherItem(date, weatherText, weatherWindText, tempText, pmIndex, colorImgUrl, transImgUrl, detailUrl));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weather;
    }

    /**
     * Empty or null results are not written, so an earlier cache file survives in that case.
     */
    public static void saveCache(Context context, String name, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                File dir = context.getCacheDir();
                dir.mkdirs();
                File cacheDataFile = new File(dir, name);
                if (cacheDataFile.exists()) {
                    // Deleting and recreating the file ensures it holds only the new result.
                    cacheDataFile.delete();
                }
                cacheDataFile.createNewFile();
                BufferedWriter writer = new BufferedWriter(new FileWriter(cacheDataFile));
                writer.write(result);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both cache files are removed together, so the weather cache and the PM2.5 cache stay in
     * step.
     */
    public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        dir.mkdirs();
        File cacheDataFile = new File(dir, "weather_data");
        if (cacheDataFile.exists()) {
            cacheDataFile.delete();
        }
        File cachePm25File = new File(dir, "weather_pm25_data");
        if (cachePm25File.exists()) {
            cachePm25File.delete();
        }
    }

    /**
     * Thresholds are strict: 150 maps to level_100, 151 to level_150, and 50 or below to level_0.
     */
    public static int getPm25LevelText(int pm25Index) {
        int levelRes = R.string.weather_pm25_level_0;
        if (pm25Index > 300) {
            levelRes = R.string.weather_pm25_level_300;
        } else if (pm25Index > 200) {
            levelRes = R.string.weather_pm25_level_200;
        } else if (pm25Index > 150) {
            levelRes = R.string.weather_pm25_level_150;
        } else if (pm25Index > 100) {
            levelRes = R.string.weather_pm25_level_100;
        } else if (pm25Index > 50) {
            levelRes = R.string.weather_pm25_level_50;
        }
        return levelRes;
    }

    /**
     * Only three color bands exist: 100 maps to the level_0 color, 101 to level_100, and 201 to
     * level_200.
     */
    public static int getPm25Color(int pm25Index) {
        int colorRes = R.color.weather_pm25_level_0_color;
        if (pm25Index > 200) {
            colorRes = R.color.weather_pm25_level_200_color;
        } else if (pm25Index > 100) {
            colorRes = R.color.weather_pm25_level_100_color;
        }
        return colorRes;
    }

}
