/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.getui.gs.ias.core.ContextHolder;

import java.util.List;

public class CommonUtil {
    /** Whether this app's own process runs in the foreground, as ActivityManager reports it. */
    public static boolean isAppForeground() {
        ActivityManager manager = (ActivityManager) ContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
