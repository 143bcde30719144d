/*
 * Checks the main screen's wiring and its reminder. The bottom bar and the pager follow each
 * other, hand-written R ids resolve to their resources, and starting the app schedules one alarm
 * when notification permission is granted. Without that permission, start asks for it and sets no
 * alarm. The fired alarm's intent, handed to AlarmService, posts a notification that opens
 * MainActivity.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylelin.alarm.AlarmService;
import com.sylelin.alarm.NotificationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class MainActivityTest extends AppTest {
    @Test
    public void tabsAndPagerMoveTogether() throws Exception {
        // The activity is built directly here, without startApp, so this test waits on nothing
        // from the stub server.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = activity.findViewById(R.id.navigation);
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, bar.getMenu().size());
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("More", bar.getMenu().getItem(3).getTitle().toString());
        // The hand-written R ids reach the resources of those names.
        Resources res = activity.getResources();
        assertEquals("navigation", res.getResourceEntryName(R.id.navigation));
        assertEquals("activity_main", res.getResourceEntryName(R.layout.activity_main));
        assertEquals("Wallpapers", res.getString(R.string.app_name));
        assertEquals("AppTheme", res.getResourceEntryName(R.style.AppTheme));

        // The history item is the third tab, so selecting it moves the pager to page 2.
        bar.setSelectedItemId(R.id.navigation_history);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        // The bar follows the pager through a page-change callback, so the test waits instead of
        // asserting at once.
        waitFor(() -> bar.getSelectedItemId() == R.id.navigation_favourite);
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertTrue(!bar.getMenu().getItem(2).isChecked());

        // A page the pager creates again is a new fragment of that tab's kind.
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        assertTrue(adapter.createFragment(0) instanceof FirstFragment);
        // Two calls must give distinct instances, so a recreated page never reuses a fragment that
        // is already attached.
        assertNotSame(adapter.createFragment(0), adapter.createFragment(0));
    }

    @Test
    public void startSchedulesOneReminderThreeDaysOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The time is taken before the activity starts, so the measured delay cannot come out
        // short.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting twice must still leave a single scheduled alarm.
        Robolectric.buildActivity(MainActivity.class).setup();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        long due = alarms.get(0).getTriggerAtMs() - now;
        // Three days is 3 × 24 × 3600 × 1000 = 259,200,000 ms. The extra 60,000 ms allows for the
        // time between taking now and scheduling.
        assertTrue(due >= 3 * 24 * 3600 * 1000L && due < 3 * 24 * 3600 * 1000L + 60000);
        // operation is the alarm's PendingIntent. Its saved intent shows which component the alarm
        // will start.
        Intent intent = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(NotificationUtil.KEY_NOTIFY));
    }

    @Test
    public void withoutPermissionStartAsksAndSetsNoAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permission is not granted in this test, so start must request POST_NOTIFICATIONS as the
        // first requested permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsReminderThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Reuses the scheduled alarm's own intent, so the service receives exactly what a fired
        // alarm would deliver.
        Intent intent = shadowOf(shadowOf(alarmManager).getScheduledAlarms().get(0).operation).getSavedIntent();

        // startCommand takes flags 0 and start id 1. The service is destroyed only after it has
        // handled the intent.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        service.destroy();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle().toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
