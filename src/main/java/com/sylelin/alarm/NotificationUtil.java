package com.sylelin.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The reminder notification: scheduled through AlarmTimerUtil, fired by AlarmService.
 */
public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    public static final String KEY_NOTIFY = "KEY_NOTIFY";
    static final String ACTION_NOTIFY = "com.sylelin.alarm.NOTIFY";
    static final String CHANNEL_ID = "reminder";
    /**
     * One alarm id, so each call replaces the reminder set before.
     */
    static final int ALARM_ID = 1;
    /**
     * Apart from the start ids AlarmService uses for its foreground notification, so this one
     * stays when the service stops.
     */
    static final int NOTIFICATION_ID = 1000;

    /**
     * Schedules one reminder at now + interval that opens the calling activity.
     */
    public static void initLocalNotification(Context context, long interval, int icon) {
        NotifyObject notifyObject = new NotifyObject();
        notifyObject.title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        notifyObject.icon = icon;
        notifyObject.activityClass = ((Activity) context).getClass();
        notifyObject.firstTime = System.currentTimeMillis() + interval;
        try {
            Map<String, Serializable> data = new HashMap<>();
            data.put(KEY_NOTIFY, NotifyObject.to(notifyObject));
            AlarmTimerUtil.setAlarmTimer(context, ALARM_ID, notifyObject.firstTime, ACTION_NOTIFY, data);
        } catch (IOException e) {
            Log.e(TAG, "initLocalNotification", e);
        }
    }

    /**
     * Posts the notification described by notifyObject and returns it.
     */
    public static Notification notifyByAlarmByReceiver(Context context, NotifyObject notifyObject) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, notifyObject.title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, notifyObject.activityClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notifyObject.icon)
                .setContentTitle(notifyObject.title)
                .setContentText(notifyObject.content)
                .setSubText(notifyObject.subText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        return notification;
    }
}
