/*
 * Schedules and cancels exact wake-up alarms that start AlarmService as a foreground service. An
 * alarm is identified by its action plus its alarmId, so cancelAlarmTimer must be given the same
 * pair that setAlarmTimer used.
 */
package com.sylelin.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {
    private static final String TAG = "AlarmTimerUtil";

    /**
     * time is wall-clock milliseconds because of RTC_WAKEUP; each map entry becomes an Intent
     * extra, which is how the service's KEY_NOTIFY string gets there.
     */
    public static void setAlarmTimer(Context context, int alarmId, long time, String action, Map<String, Serializable> data) {
        Log.v(TAG, "setAlarmTimer : alarmId = " + alarmId + "time = " + time);
        Intent alarmIntent = new Intent(context, AlarmService.class);
        alarmIntent.setAction(action);
        if (data != null) {
            for (String key : data.keySet()) {
                alarmIntent.putExtra(key, data.get(key));
            }
        }
        // With FLAG_UPDATE_CURRENT, a second call with the same alarmId and action replaces the
        // earlier extras, and the alarm replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getForegroundService(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.v(TAG, "setAlarmTimer : setExactAndAllowWhileIdle");
        alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public static void cancelAlarmTimer(Context context, String action, int alarmId) {
        Intent alarmIntent = new Intent(context, AlarmService.class);
        alarmIntent.setAction(action);
        // Only look up an existing pending intent; null means no alarm is set.
        int FLAG = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getForegroundService(context, alarmId, alarmIntent, FLAG);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null) {
            alarmMgr.cancel(pendingIntent);
            // Cancelling the pending intent as well makes a later FLAG_NO_CREATE lookup return
            // null.
            pendingIntent.cancel();
        }

    }
}
