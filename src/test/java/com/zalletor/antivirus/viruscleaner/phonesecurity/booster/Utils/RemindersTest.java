/*
 * Checks the reminder pieces under Robolectric. Receivers are called directly and their
 * notifications are read back by id from the shadow NotificationManager. The open-app alarm time
 * is derived from a stored open date, and the user-present receiver is run to completion.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * onReceive gets an empty intent, so the receivers must post without any action or extra.
     */
    private Notification post(BroadcastReceiver receiver, int id) {
        receiver.onReceive(app, new Intent());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void eachReminderPostsANotificationThatOpensTheMainScreen() {
        for (Notification notification : new Notification[]{
                post(new NotifiOpenAppReceiver(), 55555), post(new NotifiVirusReceiver(), 1232)}) {
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void anAfternoonOpenSetsTheOpenAppAlarmTwoDaysAndAMinuteLater() {
        Calendar opened = Calendar.getInstance();
        opened.set(2026, Calendar.JUNE, 10, 17, 50, 0);
        MySetting.putDateOpenApp(app, opened.getTime());
        Helper.creatNotifiOpenApp(app);
        // 48 hours and one minute after 17:50:00 is 17:51:00 two days later. Comparing whole
        // minutes ignores the milliseconds that Calendar.getInstance left in place.
        opened.add(Calendar.MINUTE, 48 * 60 + 1);
        long trigger = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
        assertEquals(opened.getTimeInMillis() / 60000, trigger / 60000);
    }

    @Test
    public void userPresentRunsToTheEndWithoutUsageAccess() {
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        new UserPresentBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        // No assertion follows: the test passes only if onReceive, and anything it posts within
        // four seconds of looper time, finishes without throwing.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
    }
}
