/*
 * Robolectric tests for local push notifications: throttling of refreshPush, posting and counting
 * shown notifications, and a timer tick showing a cached push. State passes through ConfigStore,
 * which the tests write directly to set up and read back to check. The timer test replaces
 * RxJava's computation scheduler with a TestScheduler and runs io and main-thread work on the
 * trampoline. Advancing virtual time then runs the tick synchronously. The @After method resets
 * those hooks so later tests get the real schedulers.
 */
package com.elravo.pushactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import unnamed.ConfigStore;
import unnamed.NotificationUtil;
import unnamed.PushTimeUtil;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationJudgeTest {
    private static final long MINUTE = 60_000L;

    /** refreshPush fetches the push list at most once in 15 minutes (last fetch under a hidden key). */
    @Test
    public void refreshFetchesAtMostOnceIn15Minutes() {
        long tenMinutesAgo = System.currentTimeMillis() - 10 * MINUTE;
        ConfigStore.putLong("", tenMinutesAgo);
        LocalNotificationJudge.INSTANCE.refreshPush();
        // Ten minutes is inside the 15-minute window, so refreshPush must not fetch and the stored
        // time stays as written.
        assertEquals(tenMinutesAgo, ConfigStore.getLong(""));

        ConfigStore.putLong("", System.currentTimeMillis() - 16 * MINUTE);
        LocalNotificationJudge.INSTANCE.refreshPush();
        // Sixteen minutes is past the window, so a fetch happens and the stored time is replaced
        // by one within a minute of now.
        assertTrue(System.currentTimeMillis() - ConfigStore.getLong("") < MINUTE);
    }

    /** Each shown notification is posted and counted under its id, the count the show limit reads. */
    @Test
    public void shownNotificationIsPostedAndCounted() {
        Context app = RuntimeEnvironment.getApplication();
        PushBean bean = new PushBean();
        bean.setId(7);
        bean.setTitle("t");
        bean.setContent("c");
        NotificationUtil.showNotification(app, bean);
        // Shown twice with the same id, the notification is replaced under id 7 while the count
        // reaches 2.
        NotificationUtil.showNotification(app, bean);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the Notification.EXTRA_TITLE key, where a notification's title is
        // kept.
        assertEquals("t", shadowOf(nm).getNotification(7).extras.getString("android.title"));
        assertEquals(2, ConfigStore.getInt(PushTimeUtil.showCountKeyPrefix() + 7, 0));
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A timer tick shows the cached push of the pending type that is in its time range and below its limit. */
    @Test
    public void timerTickShowsThePendingPush() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ConfigStore.putString("", "[{\"id\":3,\"title\":\"t\",\"content\":\"c\","
                + "\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"showTimes\":1}]");
        LocalNotificationJudge.startTimer();
        // 30 s of virtual time on the TestScheduler fires the timer's tick without real waiting,
        // and idling the main looper then runs any work posted to it.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(3));
        assertEquals(1, ConfigStore.getInt(PushTimeUtil.showCountKeyPrefix() + 3, 0));
    }
}
