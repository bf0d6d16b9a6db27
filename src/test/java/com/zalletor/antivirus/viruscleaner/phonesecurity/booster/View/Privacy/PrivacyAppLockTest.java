/*
 * Robolectric tests for the privacy screen and its app lock: gating of the two feature cards by a
 * stored unlock value, the usage-access prompt, creating and confirming a PIN, locking an app and
 * the service that puts a PIN gate in front of it, changing the PIN, and the stored lock list. The
 * lock service's static position is shared by every test and reset to 0 before each one. The gate
 * is driven by usage stats recorded through inFront, with the looper advanced a second at a time
 * so the service's periodic check runs. The helpers press keypad digits, read PIN dot icons and
 * open the privacy screen from the main screen.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.LockAppService;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.AppLockActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.ChangePinActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker.CallBlockActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CreatePIN.CreatePinActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAppLockTest {
    private static final String ADD_APP_LOCK = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock";
    /**
     * Extra key naming the package the PIN gate is guarding.
     */
    private static final String TOP_APP_OPEN = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The position field is static on the service and keeps its value between tests; the gate test
     * expects 0 with another app in front, 1 after the gate opens and 2 while this app is in
     * front.
     */
    @Before
    public void gateAtRest() {
        LockAppService.position = 0;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each character is mapped to a key by its digit value, so only 0 to 9 are valid; the change
     * PIN screen is driven with the same ids.
     */
    private void type(Activity pinScreen, String digits) {
        int[] keys = {R.id.btNumber0CreatePin, R.id.btNumber1CreatePin, R.id.btNumber2CreatePin, R.id.btNumber3CreatePin,
                R.id.btNumber4CreatePin, R.id.btNumber5CreatePin, R.id.btNumber6CreatePin, R.id.btNumber7CreatePin,
                R.id.btNumber8CreatePin, R.id.btNumber9CreatePin};
        for (char digit : digits.toCharArray()) {
            pinScreen.findViewById(keys[digit - '0']).performClick();
        }
    }

    private int dot(Activity pinScreen, int id) {
        return shadowOf(((ImageView) pinScreen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clears what the main screen launched during setup, then builds the privacy screen from the
     * intent its button started.
     */
    private PrivacyActivity privacy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.btPrivacyMain).performClick();
        return Robolectric.buildActivity(PrivacyActivity.class, next()).setup().get();
    }

    /**
     * Records a daily usage entry last used at the given time; the gate test passes increasing
     * times so the newest entry is always the app meant to be in front.
     */
    private void inFront(String packageName, long when) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(when - 1000).setLastTimeStamp(when).setLastTimeUsed(when).build());
    }

    @Test
    public void unpaidBothCardsStayLocked() {
        PrivacyActivity privacy = privacy();
        privacy.findViewById(R.id.lnLockAppPrivacy).performClick();
        // Without the unlock value both cards only toast, and no screen is launched.
        assertEquals("This feature is locked", ShadowToast.getTextOfLatestToast());
        privacy.findViewById(R.id.lnCallBlockFragmentPrivacy).performClick();
        assertEquals("This feature is locked", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void paidTheCardsLeadToUsageAccessThePinAndAppLock() {
        MySetting.putUnlockFunction(app, 3);
        PrivacyActivity privacy = privacy();
        privacy.findViewById(R.id.lnCallBlockFragmentPrivacy).performClick();
        assertEquals(CallBlockActivity.class.getName(), next().getComponent().getClassName());
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access ignored, the lock card shows a dialog instead of going on.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        privacy.findViewById(R.id.lnLockAppPrivacy).performClick();
        AlertDialog grant = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that opens the usage access settings.
        grant.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        privacy.findViewById(R.id.lnLockAppPrivacy).performClick();
        Intent pin = next();
        assertEquals(CreatePinActivity.class.getName(), pin.getComponent().getClassName());

        CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class, pin).setup().get();
        // Typing 1 and 2 and then deleting leaves one digit, so only the first dot stays selected.
        type(create, "12");
        create.findViewById(R.id.btDeleteCreatePin).performClick();
        assertEquals(R.drawable.ic_dot_pin_selected, dot(create, R.id.imgDot_0_CreatePin));
        assertEquals(R.drawable.ic_dot_pin_not_selected, dot(create, R.id.imgDot_1_CreatePin));
        // The kept 1 plus 234 completes 1234, and the screen asks for the digits again.
        type(create, "234");
        assertEquals("Enter the 4 digits again", ((TextView) create.findViewById(R.id.tvPut4DigitCreatePin)).getText().toString());
        // A mismatched repeat shows a toast and saves nothing, so the stored PIN stays empty.
        type(create, "1235");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", MySetting.getPinAppLock(app));
        type(create, "1234");
        assertEquals("1234", MySetting.getPinAppLock(app));
        assertEquals(AppLockActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(create.isFinishing());

        // With a PIN now stored, the same intent opens a screen that checks the PIN instead of
        // creating one; a wrong entry toasts and clears the dots.
        CreatePinActivity later = Robolectric.buildActivity(CreatePinActivity.class, pin).setup().get();
        type(later, "9999");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_dot_pin_not_selected, dot(later, R.id.imgDot_0_CreatePin));
        type(later, "1234");
        assertEquals(AppLockActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void lockingAnAppMovesItToTheLockedTabAndTheGateAsksForThePin() {
        MySetting.putPinAppLock(app, "1234");
        MySetting.putLockAppFirst(app, false);
        TestApps.install("org.example.chat", "Chat", 0);
        TestApps.install("org.example.notes", TestApps.styled("Notes"), 0);
        AppLockActivity appLock = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        ViewPager pager = (ViewPager) appLock.findViewById(R.id.viewPagerAppLock);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // is how each tab's list is found.
        ListView all = (ListView) appLock.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerAppLock + ":0").getView().findViewById(R.id.lvAllAppFragmentAppLock);
        assertEquals(2, all.getAdapter().getCount());
        // The list order is not assumed; Chat's position is looked up before its checkbox is
        // clicked.
        int chat = ((com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App) all.getAdapter().getItem(0))
                .getPackageName().equals("org.example.chat") ? 0 : 1;
        ((CheckBox) all.getAdapter().getView(chat, null, all).findViewById(R.id.cbItemLockApp)).performClick();
        ShadowLooper.idleMainLooper();
        // The stored list holds just the one locked package.
        assertEquals("org.example.chat", MySetting.getListAppLock(app));
        TabLayout tabs = (TabLayout) appLock.findViewById(R.id.tabAppLock);
        assertEquals("Locked (1)", tabs.getTabAt(1).getText().toString());
        // Locking the first app starts the lock service.
        assertEquals(LockAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView locked = (ListView) appLock.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerAppLock + ":1").getView().findViewById(R.id.lvAllAppFragmentAppLock);
        assertEquals(1, locked.getAdapter().getCount());

        ServiceController<LockAppService> service = Robolectric.buildService(LockAppService.class).create();
        // One second lets the service's check run once; with no usage stats it finds nothing to
        // guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("no usage stats yet: nothing is in front", next());
        long now = System.currentTimeMillis();
        // Chat, a locked app, is now the newest entry, so the next check opens the gate carrying
        // its package.
        inFront("org.example.chat", now - 3000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent gate = next();
        assertEquals(CreatePinActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("org.example.chat", gate.getStringExtra(TOP_APP_OPEN));
        assertEquals(1, LockAppService.position);

        CreatePinActivity pin = Robolectric.buildActivity(CreatePinActivity.class, gate).setup().get();
        // The prompt shows the app's label, not its package name.
        assertEquals("Enter your PIN to open Chat", ((TextView) pin.findViewById(R.id.tvNameAppLockedCreatePin)).getText().toString());
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        inFront(app.getPackageName(), now - 2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the gate rests while this app is in front", 2, LockAppService.position);
        // Notes is not locked, so the gate returns to rest without opening.
        inFront("org.example.notes", now - 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, LockAppService.position);
        // Destroying the service stops its checks before the next screen is built.
        service.destroy();

        CreatePinActivity back = Robolectric.buildActivity(CreatePinActivity.class, gate).setup().get();
        // Backing out of the gate sends the user to the home screen rather than into the locked
        // app.
        back.onBackPressed();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void changePinAsksForTheCurrentOneThenTheNewOneTwice() {
        MySetting.putPinAppLock(app, "1234");
        MySetting.putLockAppFirst(app, false);
        AppLockActivity appLock = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        appLock.onOptionsItemSelected(new RoboMenuItem(R.id.action_change_password_lockapp));
        ChangePinActivity change = Robolectric.buildActivity(ChangePinActivity.class, next()).setup().get();
        // A wrong current PIN is refused; the right one is followed by the new PIN twice.
        type(change, "1111");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertEquals("5678", MySetting.getPinAppLock(app));
        assertEquals("PIN changed", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void theLockListTogglesEachPackageWhereverItStands() {
        // Each call toggles one package: absent names are appended with "-" between entries, and
        // present ones are removed wherever they stand.
        for (String name : new String[]{"a.one", "b.two", "c.three"}) {
            MySetting.putAppLock(app, name);
        }
        assertEquals("a.one-b.two-c.three", MySetting.getListAppLock(app));
        MySetting.putAppLock(app, "b.two");
        assertEquals("a.one-c.three", MySetting.getListAppLock(app));
        MySetting.putAppLock(app, "a.one");
        assertEquals("c.three", MySetting.getListAppLock(app));
        MySetting.putAppLock(app, "c.three");
        assertEquals("", MySetting.getListAppLock(app));

        // Entries are compared whole, so x.b is added even though it is part of x.b.app.
        for (String name : new String[]{"x.b.app", "c.x", "x.b"}) {
            MySetting.putAppLock(app, name);
        }
        assertEquals("a name inside another is still added", "x.b.app-c.x-x.b", MySetting.getListAppLock(app));
    }
}
