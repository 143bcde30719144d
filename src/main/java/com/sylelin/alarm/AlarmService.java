/*
 * Runs when a scheduled alarm fires. It reads the KEY_NOTIFY string extra, decodes it into a
 * NotifyObject, and hands that to NotificationUtil to build a notification. It then promotes
 * itself to the foreground with that notification and stops itself. Binding is not supported.
 */
package com.sylelin.alarm;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class AlarmService extends Service {
    private static final String TAG = "AlarmService";
    private MyHandler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        handler = new MyHandler();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        // Expects the string made by NotifyObject.to; a missing or blank value returns before any
        // foreground call.
        String data = intent.getStringExtra("KEY_NOTIFY");
        if (data == null || data.trim().length() == 0)
            return super.onStartCommand(intent, flags, startId);
        try {
            NotifyObject notifyObject = NotifyObject.from(data);
            Notification notification = NotificationUtil.notifyByAlarmByReceiver(this, notifyObject);
            if (notification != null) {
                // From Android Q the foreground service type is passed explicitly; the start id
                // doubles as the notification id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(startId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else {
                    startForeground(startId, notification);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf(msg.what);
        }
    }
}
