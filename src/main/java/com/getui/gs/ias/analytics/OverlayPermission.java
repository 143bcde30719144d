/*
 * Reports whether the app may draw overlay windows. checkOverlayPermission picks its approach by
 * API level: on exactly Android 8.0 it tries to add and then remove a zero-size overlay view, and
 * on other levels it asks Settings.canDrawOverlays. checkAppOpsOverlay instead queries the app-op
 * through reflection.
 */
package com.getui.gs.ias.analytics;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

public class OverlayPermission {

    /***
     * 检查是否开启悬浮窗权限
     * Android 8.0(26)上通过尝试添加悬浮窗检测，其他版本使用canDrawOverlays
     */
    public static boolean checkOverlayPermission(Context context) {
        // Only SDK 26 takes the trial-window path; 25 and 27 both go to canDrawOverlays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return checkOverlayWindowPermission(context);
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Android 8.0(26)上通过添加并移除一个悬浮窗来检测权限
     */
    private static boolean checkOverlayWindowPermission(Context context) {
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) {
                return false;
            }
            // The view is zero by zero, transparent, unfocusable and untouchable, so the trial
            // window neither shows nor takes input.
            int type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

            View viewToAdd = new View(context);
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(0, 0, type, flags,
                    PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(wmParams);

            // addView throws when the permission is missing, and the catch turns that into false.
            // Removing the view right after leaves no window behind on success.
            mgr.addView(viewToAdd, wmParams);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            ExceptionLogger.logError("hasPermissionForO e:" + e.toString());
            return false;
        }
    }

    /***
     * 通过Settings.canDrawOverlays检查悬浮窗权限
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Calls checkOp by reflection with the caller uid from Binder. Any exception, including one
     * raised inside checkOp and wrapped by reflection, is ignored without logging and gives false.
     */
    static boolean checkAppOpsOverlay(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // 24 为悬浮窗权限的操作码
            boolean allowed = (Integer) AppOpsManager.class.
                    getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke
                            (ops, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (allowed) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
