/*
 * Restarts the app: an alarm set to fire half a second after the process is gone starts its launch
 * activity again, and then the process kills itself.
 */
package com.baidu.searchbox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

/** Restarts the app: schedules its launch intent, then ends the process. */
public final class AppRestarter {
    private AppRestarter() {
    }

    public static void restart(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent nothing is scheduled, yet the process still ends and the app
        // stays closed.
        if (launch != null) {
            PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, pending);
        }
        Process.killProcess(Process.myPid());
    }
}
