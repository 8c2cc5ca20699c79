/*
 * Tests BgService's reminder and TimerManager's scheduling under Robolectric by choosing the
 * default time zone so the local time of day is whatever a test needs. localTimeIs derives that
 * zone from the real clock. restoreZone puts back the zone saved when JUnit created this test's
 * instance, so no shift leaks into other tests.
 */
package org.cocos2dx.javascript.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private static final long HOUR = 3600_000, DAY = 24 * HOUR;
    private final TimeZone zone = TimeZone.getDefault();

    // A zone where the local time of day is now msOfDay.
    private static void localTimeIs(long msOfDay) {
        // floorMod keeps the offset in 0..DAY: wanting 09:00 when it is 02:00 UTC gives 7 hours.
        long offset = Math.floorMod(msOfDay - System.currentTimeMillis(), DAY);
        // Offsets above half a day wrap negative, so 20 hours becomes -4, keeping the zone within
        // 12 hours either side.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "T"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startedServicePostsTheReminderWhenItsHourComes() throws Exception {
        // This is 1.5 s before 09:00 local, so the timer fires during the loop's wait of up to 5
        // s.
        localTimeIs(9 * HOUR - 1500);
        Robolectric.buildService(BgService.class).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 50 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            posted = shadowOf(nm).getAllNotifications();
        }
        Notification n = posted.get(0);
        assertEquals("深海的早晨", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明媚的阳光已经穿透幽深的大海，快来战斗吧！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anotherStartCommandAddsNoTimers() {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildService(BgService.class).create().startCommand(0, 1).startCommand(0, 2);
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        // Only the first start creates timers, three threads named Timer-N by java.util.Timer; the
        // second start must add none.
        assertEquals(3, timers.size());
    }

    @Test
    public void timerTakesTodayUnlessTheTimeHasPassed() {
        localTimeIs(12 * HOUR);
        long now = System.currentTimeMillis();
        Date later = ReflectionHelpers.getField(new TimerManager(13, 0, 0), "date");
        Date earlier = ReflectionHelpers.getField(new TimerManager(11, 0, 0), "date");
        // At local noon, 13:00 is an hour ahead; 11:00 has passed, so it falls tomorrow, 23 hours
        // ahead, each within 2 s.
        assertEquals(HOUR, later.getTime() - now, 2000);
        assertEquals(DAY - HOUR, earlier.getTime() - now, 2000);
    }
}
