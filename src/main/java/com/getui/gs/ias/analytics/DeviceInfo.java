/*
 * Collects device and app facts for analytics, each behind a static method that logs any failure
 * through ExceptionLogger and falls back to a neutral value: 0, "", false or an empty list.
 * Package metadata comes from PackageManager. Several string values and the installed-package list
 * come from DimManager under fixed keys. Notification permission is read from AppOpsManager by
 * reflection. getInstalledUserApps first asks hasEnoughMemory, which reads ContextHolder.context
 * rather than the passed context, so that holder must be set or the scan is skipped.
 */
package com.getui.gs.ias.analytics;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.getui.gs.ias.core.ContextHolder;
import com.getui.gs.ias.entities.AppInfo;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceInfo {

    /**
     * Reads the calling package's PackageInfo with flags 0 and takes its versionCode. Any failure,
     * such as the package not being found, is logged and yields 0, so a result of 0 also covers
     * the error case.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return versionCode;
    }

    /**
     * Returns the Android release string. The catch only guards the read itself and turns a throw
     * into an empty string.
     */
    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable e) {
            ExceptionLogger.logError((Object) e);
            return "";
        }
    }

    /**
     * Asks DimManager for the value under its key and lets an expired cached entry serve as a
     * reserve when no fresh one is available. A null or empty value, a failed lookup, or a
     * non-String value that fails the cast all come back as "". Every getDimValueN method except
     * getDimValue14 repeats this pattern with its own key.
     */
    public static String getDimValue7() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-7-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }


    /**
     * Same package lookup as getVersionCode, but for versionName. On failure it returns "",
     * although a package with no versionName set can still return null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }

        return versionName;
    }

    /**
     * Same pattern as getDimValue7, with its own key.
     */
    public static String getDimValue1() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-1-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    /**
     * Ignores the context argument and defers to CommonUtil. A throw there is logged and read as
     * background (false).
     */
    public static boolean isAppForeground(Context context) {
        try {
            return CommonUtil.isAppForeground();
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
            return false;
        }
    }

    public static String getDimValue2() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-2-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    /**
     * 检测手机是否打开通知开关。
     * 利用反射调用AppOpsManager#checkOpNoThrow检测通知权限是否打开。
     *
     * @return 手机是否打开通知开关。
     */
    public static boolean checkPostNotificationOp(Context context) {
        // The op check needs the app's uid and package name, both taken from the context, plus the
        // op code read by reflection below.
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            //noinspection JavaReflectionMemberAccess
            @SuppressWarnings("JavaReflectionMemberAccess,JavaReflectionInvocation")
            final Class<?> roClazz = Class.forName(AppOpsManager.class.getName());

            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name at run time. If either
            // is absent, the resulting NoSuchMethodException or NoSuchFieldException lands in the
            // catch.
            Method checkOpNoThrowMethod = roClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            int opPostNotificationValue = (Integer) roClazz.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);

            // invoke returns the mode as a boxed Integer, which the cast unboxes for the
            // comparison.
            int value = (int) checkOpNoThrowMethod.invoke(ops, opPostNotificationValue,
                    uid, pkg);

            // Any other mode, or a reflection failure, counts as disabled.
            return value == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            ExceptionLogger.logError(e);
        }
        return false;
    }

    /**
     * Unlike the other getDimValueN methods, this request does not use expired cache as a reserve.
     * Instead it sets a RAM cache validity of 5000 and a storage cache validity of 0. Empty or
     * failed results still map to "".
     */
    public static String getDimValue14() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-14-1")
                    .ramCacheValidTime(5000)
                    .storageCacheValidTime(0)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    /**
     * Builds a list of non-system apps from the PackageInfo list that DimManager returns for its
     * key, sorted by package name. Each entry becomes an AppInfo holding the label, package name,
     * versionCode as a string, and versionName.
     */
    public static List<AppInfo> getInstalledUserApps(Context context) {

        List<AppInfo> appInfos = new ArrayList<>();

        if (!hasEnoughMemory()) {//内存不足时不扫描已安装应用列表
            ExceptionLogger.logInfo("memony low, do not scan app list");
            return appInfos;
        }

        // Orders AppInfo entries by package name, ascending. It is applied only after the scan,
        // once the list is filled.
        Comparator byPackageName = new Comparator() {
            public int compareAppInfo(AppInfo first, AppInfo second) {
                if (first.getPackageName() != second.getPackageName()) {
                    return first.getPackageName().compareTo(second.getPackageName());
                }
                return 0;
            }

            @Override
            public int compare(Object first, Object second) {
                return this.compareAppInfo((AppInfo) first, (AppInfo) second);
            }
        };

        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-21-2")
                    .build();

            // If DimManager returns null, the size() call below throws. The outer catch logs it
            // and an empty list is returned.
            List<PackageInfo> dimValue = (List<PackageInfo>) DimManager.getInstance().get(request);

            PackageManager packageManager = context.getPackageManager();

            for (int i = 0; i < dimValue.size(); i++) {

                // Each package is handled in its own try. One bad entry, for example one with a
                // null applicationInfo, is logged and skipped instead of ending the whole scan.
                try {
                    PackageInfo pkgInfo = dimValue.get(i);
                    ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
                    // Keeps only entries whose FLAG_SYSTEM bit is clear. For example, flags 0x81
                    // has bit 0x1 set and is skipped, while flags 0x80 passes.
                    if (!((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)) {   // 排除系统预装的App
                        continue;
                    }
                    AppInfo appInfo = new AppInfo();
                    // loadLabel resolves the user-visible name through PackageManager and falls
                    // back to the package name when the app has no label.
                    appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(applicationInfo.packageName);
                    appInfo.setVersionCode(String.valueOf(pkgInfo.versionCode));
                    appInfo.setVersionName(pkgInfo.versionName);
                    appInfos.add(appInfo);
                } catch (Exception e) {
                    ExceptionLogger.logError(e);
                }
            }

        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }

        // The sort sits outside the try, so it also runs on a list left partly filled by a failed
        // lookup.
        Collections.sort(appInfos, byPackageName);

        return appInfos;
    }

    public static String getDimValue9() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-9-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    public static String getDimValue3() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-3-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    public static String getDimValue10() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-10-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    public static String getDimValue8() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-8-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    public static String getDimValue5() {
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-5-1")
                    .useExpiredCacheForReserve(true)
                    .build();

            String dimValue = (String) DimManager.getInstance().get(request);

            if (!TextUtils.isEmpty(dimValue)) {
                return dimValue;
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return "";
    }

    /**
     * Returns false in three cases: the system reports lowMemory, free system memory is 100 MB or
     * less, or the app heap can still grow by 30 MB or less. Any exception also returns false,
     * including a null ContextHolder.context.
     */
    private static boolean hasEnoughMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) ContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // Dividing by 1024 twice turns bytes into whole megabytes and truncates the remainder.
            // For example, 157,286,400 bytes becomes 150.
            long availableSystemMemory = info.availMem / 1024 / 1024; // 系统可用内存
            ExceptionLogger.logInfo("system available memory = " + availableSystemMemory + "M");
            if (info.lowMemory) { // 系统当前是否处于lowMemory状态
                ExceptionLogger.logInfo("system in lowMemory, available menmory = " + availableSystemMemory + "M");
                return false;
            }
            long appMaxMemory = Runtime.getRuntime().maxMemory(); // app最大可用内存
            long totalMemory = Runtime.getRuntime().totalMemory(); //app当前已分配heap
            long freeMemory = Runtime.getRuntime().freeMemory(); //heap内可用空间
            ExceptionLogger.logInfo("app max heap = " + appMaxMemory / 1024 / 1024 + "M");
            //app已使用内存 = totalMemory-freeMemory,app可用内存= appMaxMemory-app已使用内存
            long appAvailableHeap = (appMaxMemory - totalMemory + freeMemory) / 1024 / 1024; // app可用内存
            ExceptionLogger.logInfo("app available heap = " + appAvailableHeap + "M");
            // Both limits are inclusive. Exactly 30 MB of heap or exactly 100 MB of system memory
            // already counts as too little.
            if (appAvailableHeap <= 30 || availableSystemMemory <= 100) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
            return false;
        }
    }

}
