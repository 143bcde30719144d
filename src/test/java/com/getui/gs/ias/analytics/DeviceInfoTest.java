/*
 * Checks DeviceInfo on a Robolectric device: the version code and name, a system property read
 * with an empty default, the sorted list of installed non-system apps that comes back empty under
 * low memory, and the notification app-op. The helpers install fake packages through the shadow
 * package manager and set the memory info that the shadow activity manager reports, before
 * DeviceInfo is asked.
 */
package com.getui.gs.ias.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.getui.gs.ias.entities.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionCodeAndName() {
        assertEquals(1, DeviceInfo.getVersionCode(context));
        assertEquals("1.0", DeviceInfo.getVersionName(context));
    }

    @Test
    public void dimValueFallsBackToEmpty() {
        assertEquals("", DeviceInfo.getDimValue7());
        // Clearing the property in finally keeps it from leaking into later tests in the same JVM,
        // even when the assertion fails.
        System.setProperty("dim-2-1-7-1", "value7");
        try {
            assertEquals("value7", DeviceInfo.getDimValue7());
        } finally {
            System.clearProperty("dim-2-1-7-1");
        }
    }

    void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    List<String> userApps(boolean lowMemory) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2L << 30 is 2,147,483,648 bytes (2 GiB) of free memory; only the lowMemory flag changes
        // between calls.
        memory.availMem = 2L << 30;
        memory.lowMemory = lowMemory;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        List<String> names = new ArrayList<>();
        for (AppInfo app : DeviceInfo.getInstalledUserApps(context)) names.add(app.getPackageName());
        return names;
    }

    @Test
    public void installedUserAppsLeaveOutSystemAppsSortedAndNoneWhenMemoryIsShort() {
        install("com.example.zebra", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.apple", 0);
        // The expected order is by package name, with the running app's own package, also a
        // non-system app, after the two com.example names; the package flagged FLAG_SYSTEM is
        // absent.
        assertEquals(Arrays.asList("com.example.apple", "com.example.zebra", context.getPackageName()), userApps(false));
        assertTrue(userApps(true).isEmpty());
    }

    @Test
    public void postNotificationOp() {
        // The op is allowed by default; setting MODE_IGNORED for this app's uid and package must
        // make the check fail.
        assertTrue(DeviceInfo.checkPostNotificationOp(context));
        // 11 is AppOpsManager.OP_POST_NOTIFICATION.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(11, context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(DeviceInfo.checkPostNotificationOp(context));
    }
}
