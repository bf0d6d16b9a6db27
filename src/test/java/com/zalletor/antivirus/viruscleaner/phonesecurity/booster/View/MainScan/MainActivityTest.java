/*
 * Tests the main screen's state, its start-up side effects and the lock screen it controls. The
 * scan state follows the installed packages and any recorded scan. A first start schedules a daily
 * reminder alarm, opens the introduction once and starts LockScreenService. After that, a
 * screen-off broadcast shows LockScreenActivity until a slide closes it. Settings are read and
 * written through MySetting on the shared application context.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.NotifiOpenAppReceiver;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Introduction.IntroductionActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen.LockScreenActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void riskyAppMakesTheScreenSuspiciousAndAScanWithNothingRiskyMakesItSafe() {
        // One app requesting CAMERA is enough for one problem and the Suspicious state.
        TestApps.install("org.example.camera", "Camera Spy", 0, "android.permission.CAMERA");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Suspicious", text(activity, R.id.tvStateMain));
        assertEquals("1 problems found", text(activity, R.id.tvDetailMain));

        shadowOf(app.getPackageManager()).removePackage("org.example.camera");
        // The package is removed and a scan is recorded before the second activity is built, and
        // that activity reports Safe.
        MySetting.putScanVirus(app);
        MainActivity safe = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Safe", text(safe, R.id.tvStateMain));
        assertEquals("Your device is protected", text(safe, R.id.tvDetailMain));
    }

    @Test
    public void startRecordsTheOpenSchedulesTheReminderAndStartsTheLockScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm removes the alarm it returns. 86400000 ms is 24 hours, so the
        // reminder repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(86400000, alarm.getIntervalMs());
        assertEquals(NotifiOpenAppReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(IntroductionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The first start clears the first-open flag, which is why the second activity below
        // starts no introduction.
        assertFalse(MySetting.isFirstOpen(app));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("the introduction opens only the first time", shadowOf(app).getNextStartedActivity());
        // Selecting the item while it reports checked turns the lock-screen setting off and stops
        // the service.
        second.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock_screen) {{ setChecked(true); }});
        assertFalse(MySetting.isShowLockScreen(app));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenOffShowsTheLockScreenOnlyWhenSetAndASlideClosesIt() {
        // The service is created before the screen-off broadcast, and idling the looper delivers
        // that broadcast.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, shown).setup();
        LockScreenActivity lock = controller.get();
        TextView clock = (TextView) lock.findViewById(R.id.tvTimeLockScreen);
        // The clock shows hours and minutes as two digits each.
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) lock.findViewById(R.id.tvDateLockScreen)).length() > 0);
        assertTrue(((TextView) lock.findViewById(R.id.tvInforLockScreen)).length() > 0);
        // The touch goes down at x 10 and up at x 300 on the same row, a horizontal slide of 290
        // pixels, and that finishes the lock screen.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 200, 0));
        assertTrue(lock.isFinishing());
        // After destroy, the test overwrites the clock and advances ten seconds. The text staying
        // "closed" shows no update runs once the activity is gone.
        controller.pause().stop().destroy();
        clock.setText("closed");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("the clock stops with the screen", "closed", clock.getText().toString());

        // With the setting off, the same broadcast starts nothing, even though the service created
        // above was never destroyed.
        MySetting.putShowLockScreen(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
