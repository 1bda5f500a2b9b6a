/*
 * Manages this activity's launcher shortcut through a task that runs five seconds after
 * scheduleShortcutInstall. It first broadcasts uninstall requests for each name in the
 * old_app_names array. It then asks the search-type provider whether a shortcut is wanted, and
 * queries the launcher's favorites table for one titled with the app name before creating it. Each
 * step is guarded by its own flag in the searchbox_settings preferences. Each flag is set before
 * its work runs, so neither step repeats while the flag persists, even if the work fails partway.
 */
package com.baidu.searchbox.pad.business;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.database.SearchTypeProvider;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.pad.stats.ProtocolExecutor;
import com.baidu.searchbox.pad.debug.DebugLog;
import com.baidu.searchbox.util.AppUtils;

import java.util.concurrent.TimeUnit;

public class ShortcutInstaller {

    private static final boolean DEBUG = SearchBox.DEBUG;
    /**
     * Supplies the class name that the removal intents target and the context used to create the
     * shortcut.
     */
    Activity activity;

    public ShortcutInstaller(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the flag as int 1 or 0, which hasCreatedShortcut reads back as true when nonzero.
     */
    private void setHasCreatedShortcut(boolean has) {
        if (DEBUG) {
            DebugLog.trace();
            Log.d("ShortcutInstaller", "setHasCreatedShortcut() = " + has);
        }
        SharedPreferences.Editor editor = SearchBox.getAppContext().getSharedPreferences("searchbox_settings", Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_CREATE_SHORTCUT", has ? 1 : 0);
        editor.commit();
    }

    /**
     * Looks for a launcher favorite whose title equals shortcutName; any matching row counts as
     * present.
     */
    private boolean hasShortcut(String shortcutName) {
        boolean result = false;
        if (DEBUG) {
            DebugLog.trace();
            Log.d("ShortcutInstaller", "hasShortcut shortcutName = " + shortcutName);
        }
        try {
            String url = null;
            // SDK levels below 8 query the older launcher authority, and all later levels query
            // launcher2.
            if (Build.VERSION.SDK_INT < 8) {
                url = "content://com.android.launcher.settings/favorites?notify=true";
            } else {
                url = "content://com.android.launcher2.settings/favorites?notify=true";
            }
            ContentResolver resolver = SearchBox.getAppContext().getContentResolver();
            Cursor cursor = resolver.query(Uri.parse(url), null, "title=?", new String[]{shortcutName}, null);
            // A null cursor, which ContentResolver returns when no provider answers the authority,
            // counts as no shortcut.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = true;
                } else {
                    result = false;
                }
                if (DEBUG) {
                    Log.d("ShortcutInstaller", "hasShortcut() url is valid and result is " + result);
                }
                cursor.close();
            } else {
                if (DEBUG) {
                    Log.d("ShortcutInstaller", "hasShortcut() url is not valid : " + url);
                }
                result = false;
            }
            if (DEBUG) {
                Log.d("ShortcutInstaller", "hasShortcut() return = " + result);
            }
            return result;
        } catch (Exception e) {
            Log.e("ShortcutInstaller", "hasShortcut() Exception! shortcutName = " + shortcutName);
            e.printStackTrace();
            // A failed query is treated as an existing shortcut
            return true;
        }
    }

    /**
     * Does its work only on the first call: KEY_DELETE_SHORTCUTS is committed before the
     * broadcasts, so a later call, or a crash midway through the loop, skips them.
     */
    final void removeOldShortcuts() {
        if (DEBUG) {
            DebugLog.trace();
        }
        SharedPreferences settings = SearchBox.getAppContext().getSharedPreferences("searchbox_settings", Context.MODE_PRIVATE);
        if (!settings.getBoolean("KEY_DELETE_SHORTCUTS", false)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("KEY_DELETE_SHORTCUTS", true);
            editor.commit();
            String[] oldAppNames = SearchBox.getAppContext().getResources().getStringArray(R.array.old_app_names);
            for (String name : oldAppNames) {
                if (DEBUG) {
                    Log.d("ShortcutInstaller", "remove shortcut name = " + name);
                }
                // Each uninstall request carries both the old name and a MAIN intent aimed at this
                // activity's class in this package.
                Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                intent.putExtra("android.intent.extra.shortcut.NAME", name);
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.setComponent(new ComponentName(SearchBox.getAppContext().getPackageName(), this.activity.getClass().getName()));
                intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
                SearchBox.getAppContext().sendBroadcast(intent);
            }
        }
    }

    final void createShortcutIfNeeded() {
        if (DEBUG) {
            DebugLog.trace();
        }
        // The flag is set before trying, so a shortcut the provider doesn't want, or one that
        // already exists, still counts as handled and is never retried.
        if (!hasCreatedShortcut()) {
            setHasCreatedShortcut(true);
            tryCreateShortcut();
        }
    }

    /**
     * Returns true only when it creates a shortcut. It returns false when the provider says none
     * is needed, or when the launcher already holds one titled with the trimmed app name or the
     * query threw.
     */
    private boolean tryCreateShortcut() {
        if (!getNeedCreateShortcut() || hasShortcut(SearchBox.getAppContext().getString(R.string.app_name).trim())) {
            return false;
        }
        createShortcut();
        return true;
    }

    private void createShortcut() {
        if (DEBUG) {
            DebugLog.trace();
        }
        AppUtils.createShortcut(this.activity, R.string.app_name, R.drawable.icon, 0);
    }

    private boolean getNeedCreateShortcut() {
        boolean cursorNeedsCreateShortcut = SearchTypeProvider.getInstance(SearchBox.getAppContext()).needCreateShortcut();
        if (DEBUG) {
            DebugLog.trace();
            Log.d("ShortcutInstaller", "getNeedCreateShortcut() return " + cursorNeedsCreateShortcut);
        }
        return cursorNeedsCreateShortcut;
    }

    private boolean hasCreatedShortcut() {
        boolean hasCreatedShortcut = SearchBox.getAppContext().getSharedPreferences("searchbox_settings", Context.MODE_PRIVATE).getInt("KEY_CREATE_SHORTCUT", 0) != 0;
        if (DEBUG) {
            DebugLog.trace();
            Log.d("ShortcutInstaller", "hasCreatedShortcut() return  = " + hasCreatedShortcut);
        }
        return hasCreatedShortcut;
    }

    /**
     * Defers both shortcut steps by five seconds through the protocol scheduler.
     */
    public void scheduleShortcutInstall() {
        ProtocolExecutor.getScheduler().schedule(new ShortcutInstallTask(this), 5, TimeUnit.SECONDS);
    }
}
