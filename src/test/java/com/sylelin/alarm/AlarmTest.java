/*
 * Tests the alarm package. NotifyObject must survive its to/from serialization with the fields set
 * here intact. AlarmTimerUtil.cancelAlarmTimer must remove an alarm that setAlarmTimer scheduled
 * with the same action and id, as seen through Robolectric's shadow AlarmManager.
 */
package com.sylelin.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    @Test
    public void notifyObjectRoundTrip() throws Exception {
        NotifyObject notify = new NotifyObject();
        // The escaped accented and CJK characters check that non-ASCII text in the title survives
        // the round trip.
        notify.title = "Rappel \u00e9t\u00e9 \u58c1\u7eb8";
        notify.icon = 7;
        notify.activityClass = Activity.class;
        notify.times = Arrays.asList(1L, 2L);
        notify.firstTime = 123456789L;

        NotifyObject back = NotifyObject.from(NotifyObject.to(notify));
        assertEquals(notify.title, back.title);
        assertEquals(7, back.icon);
        assertEquals(Activity.class, back.activityClass);
        assertEquals(notify.times, back.times);
        assertEquals(notify.firstTime, back.firstTime);
    }

    @Test
    public void cancelRemovesTheAlarmSet() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Null extra data is accepted here; the alarm is 60000 ms (one minute) ahead, so it is
        // still scheduled when counted.
        AlarmTimerUtil.setAlarmTimer(context, 5, System.currentTimeMillis() + 60000, "test.ACTION", null);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Cancel takes the action, then the id, the reverse of setAlarmTimer's argument order; the
        // same id 5 and action must be given for the alarm to go.
        AlarmTimerUtil.cancelAlarmTimer(context, "test.ACTION", 5);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
