package com.baidu.searchbox.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.common.net.ProxyHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers shared across the app. */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is only logged, never thrown, so this can run inside finally
                // blocks.
                Log.w(TAG, e);
            }
        }
    }

    /** The name of one of the app's worker threads: the app's name before the given one. */
    public static String getThreadName(String name) {
        // For example, "Sniff" becomes "SearchBox_Sniff".
        return "SearchBox_" + name;
    }

    /**
     * The thread is created but not started; the caller starts it.
     */
    public static Thread newThread(Runnable runnable, String name) {
        return new Thread(runnable, name);
    }

    /** Reads the stream to its end as UTF-8 text; null on an I/O error. The stream is closed. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // two reads stays whole.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, e);
            return null;
        } finally {
            // Closed on every path, the error return included.
            closeQuietly(in);
        }
    }

    /** Writes the data to the app's private file of that name, with the given Context mode. */
    public static boolean saveFile(Context context, String name, byte[] data, int mode) {
        FileOutputStream out = null;
        try {
            // The mode decides the outcome: MODE_PRIVATE replaces the file, MODE_APPEND adds to
            // it.
            out = context.openFileOutput(name, mode);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, e);
            return false;
        } finally {
            // out is still null when openFileOutput throws; closeQuietly ignores null.
            closeQuietly(out);
        }
    }

    /** The string's UTF-8 bytes; null for a null string. */
    public static byte[] toBytes(String s) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /** The MD5 digest of the data as hex, in upper or lower case. */
    public static String toMd5(byte[] data, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from sign-extending, and %02 pads, so 0x0a gives
                // "0a" and the 16-byte digest gives 32 characters.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Null when the runtime offers no MD5.
            return null;
        }
    }

    /** Starts the activity; false, with a log line, when none can handle the intent. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // A non-activity context can only start an activity in a new task; the flag is added
            // to the caller's own intent.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    /** Calls a static method by name; null when it is missing or fails. */
    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds public methods only, inherited ones included, and types must equal
            // the declared parameter types.
            Method method = cls.getMethod(name, types);
            // A void method also returns null, so a null result does not tell success from
            // failure.
            return method.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Exceptions thrown by the method itself arrive wrapped in InvocationTargetException
            // and end up here too.
            Log.w(TAG, "invoke " + name + " failed: " + e);
            return null;
        }
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the text is a phone number that can be dialled. */
    public static boolean isPhoneNumber(String number) {
        // Patterns.PHONE allows a leading +, parentheses and spaces, dashes or dots between the
        // digits.
        return !TextUtils.isEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }

    /**
     * The typed text in its plain form: full-width letters, digits and signs (as typed with an
     * East Asian keyboard) become their ASCII forms, so "ｗｗｗ．ａ．ｃｏｍ" reads as www.a.com.
     */
    public static String normalizeUrl(String text) {
        // NFKC also folds other compatibility forms, such as ligatures and circled digits; null
        // becomes "".
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** The value of the named cookie in a Cookie header ("a=1; b=2"), or null. */
    public static String getCookieValue(String cookies, String name) {
        if (cookies == null) {
            return null;
        }
        // Pairs without = or with an empty name are skipped, and the first pair of that name wins;
        // "a=x=y" gives "x=y" for a.
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** A byte count for people to read: "512B", "1.5KB", "2.3MB", "1.1GB". */
    public static String formatFileSize(long size) {
        // Sizes under 1024, negative ones included, are shown as exact bytes.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // GB is the largest unit, so 1536 gives "1.5KB" and 2 TB gives "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }

    /** An HTTP client for one exchange; the caller closes it. */
    public static ProxyHttpClient createHttpClient(Context context) {
        return new ProxyHttpClient(context);
    }

    /** Sets the text and puts the cursor at its end. */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        // The length is read back from the view, so a null text, shown as an empty field, puts the
        // cursor at 0.
        editText.setSelection(editText.getText().length());
    }

    /**
     * The input trimmed, with its scheme, if it has one, in lower case ("HTTP://a" to "http://a");
     * a bare web address gets http:// ("www.example.org/a" to "http://www.example.org/a").
     */
    public static String fixUrl(String input) {
        String url = input == null ? "" : input.trim();
        // A scheme as RFC 3986 spells it: a letter, then letters, digits, +, . or -.
        Matcher m = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*):").matcher(url);
        if (m.find()) {
            // Only the scheme is lowered; the rest keeps its case, since paths can be
            // case-sensitive.
            url = m.group(1).toLowerCase(Locale.US) + url.substring(m.end(1));
        }
        if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") && Patterns.WEB_URL.matcher(url).matches()) {
            url = "http://" + url;
        }
        return url;
    }

    /** Whether the input, without spaces, names a web address rather than words to search. */
    public static boolean isUrl(String input) {
        // Any whitespace means words to search, not an address.
        if (input == null || input.isEmpty() || input.matches(".*\\s.*")) {
            return false;
        }
        // These schemes count without further checks; (?i) lets "HTTP:" count too.
        return input.matches("^(?i)(https?|ftp|file|about|javascript|content|data):.*")
                || Patterns.WEB_URL.matcher(input).matches();
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts a launcher shortcut to the activity's screen, named and drawn by the given resources,
     * its intent carrying the given flags: pinned through the ShortcutManager where the launcher
     * supports it, or by the launcher's install broadcast before Android 8.
     */
    public static void createShortcut(Activity activity, int nameRes, int iconRes, int flags) {
        // The shortcut reopens this same activity class, with the caller's flags on its
        // ACTION_MAIN intent.
        Intent launch = new Intent(activity, activity.getClass()).setAction(Intent.ACTION_MAIN).addFlags(flags);
        String name = activity.getString(nameRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            // Where pinning is unsupported, nothing is done and nothing is reported.
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                // The name is also the shortcut id, so another request with the same name refers
                // to the same shortcut.
                manager.requestPinShortcut(new ShortcutInfo.Builder(activity, name).setShortLabel(name)
                        .setIcon(Icon.createWithResource(activity, iconRes)).setIntent(launch).build(), null);
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes));
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            activity.sendBroadcast(install);
        }
    }

    /** Whether the typed text (full-width forms read as ASCII) names a web address. */
    public static boolean isUrlValid(String url) {
        // Normalized before trimming, so full-width spaces, which NFKC turns into ASCII spaces,
        // are trimmed too.
        return isUrl(normalizeUrl(url).trim());
    }

    /** Starts the given activity in a new task; throws ActivityNotFoundException when it is gone. */
    public static void startActivity(Context context, android.content.ComponentName component) {
        Intent intent = new Intent();
        intent.setComponent(component);
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
