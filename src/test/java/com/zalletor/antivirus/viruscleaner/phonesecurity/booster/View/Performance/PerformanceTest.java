/*
 * Robolectric tests for the performance hub and the screens it opens: the hub's pages and rows,
 * the battery page and its low-battery notification service, and the per-app data and storage
 * lists. Two shadows replace platform behaviour for single tests, one serving per-uid received
 * bytes from a static map and one throwing on every package size request. The @Before hook makes
 * background tasks run inline so each assertion sees finished lists. The helpers pop launched
 * intents, read view text, build battery-changed broadcasts and read the battery icon's source
 * resource.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.NotifiBatteryService;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery.DiscoveryActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData.UseageDataActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageStorage.UsageStorageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
    /**
     * Launches and service starts made anywhere in a test are recorded on this application's
     * shadow, which next() and the service assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device counts traffic per app; Robolectric's TrafficStats does not, so this one does. */
    @Implements(TrafficStats.class)
    public static class PerUidTrafficStats extends ShadowTrafficStats {
        /**
         * Static, so entries survive from one test to the next; the data test clears the map
         * before filling it.
         */
        static final Map<Integer, Long> RECEIVED = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // A uid with no entry reports 0, which is how the data test leaves its third app with
            // no traffic at all.
            return RECEIVED.containsKey(uid) ? RECEIVED.get(uid) : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are always 0, so each app's total in the data test is exactly its
            // received bytes.
            return 0;
        }
    }

    /** A platform that rejects the hidden size request, as later versions do for newer targets. */
    @Implements(className = "android.app.ApplicationPackageManager")
    public static class RejectingSizes extends ShadowApplicationPackageManager {
        /**
         * The exception carries the package name; the storage test relies on the screen surviving
         * this and ending with no apps listed.
         */
        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            throw new UnsupportedOperationException(packageName);
        }
    }

    /**
     * Runs before every test in the class, not only the storage ones.
     */
    @Before
    public void sizesAskedAtOnce() {
        // Storage asks for sizes in the background; running it at once keeps each check after it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Each call removes one intent from the recorded queue, so calls must pair one-for-one with
     * clicks; it returns null once the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The scale is 100, so the level is already a percent; the temperature is in tenths of a
     * degree, so 312 is shown as "Temperature 31°C".
     */
    private Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
    }

    /**
     * Icons are compared by the resource id the drawable was created from, not by pixels.
     */
    private int batteryIcon(PerformanceActivity performance) {
        return shadowOf(((ImageView) performance.findViewById(R.id.imgBatteryChargePerformance)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHubShowsItsPagesAndItsRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever the main screen launched during setup, so the next intent popped is the
        // one from the performance button.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.btPerformanceMain).performClick();
        // 21474837 bytes of 1 GB (1073741824 bytes) is 0.02, which yields "2% of 1 GB used" and
        // the green 0–15 icon; the totals are set before the activity is built, so setup reads
        // these values.
        ShadowTrafficStats.setTotalRxBytes(21474837);
        ShadowTrafficStats.setTotalTxBytes(0);
        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class, next()).setup().get();
        assertEquals(3, ((ViewPager) performance.findViewById(R.id.viewPagerPerformance)).getAdapter().getCount());
        assertEquals("2% of 1 GB used", text(performance.getWindow().getDecorView(), R.id.tvTittleDataUsage));
        assertEquals(R.drawable.performance_data_used_green_0_15,
                shadowOf(((ImageView) performance.findViewById(R.id.imgIconDataUsage)).getDrawable()).getCreatedFromResId());
        // Two different rows both lead to the data usage screen.
        performance.findViewById(R.id.lnDataUseageFragmentPerformance).performClick();
        assertEquals(UseageDataActivity.class.getName(), next().getComponent().getClassName());
        performance.findViewById(R.id.lnDataUseagePerformance).performClick();
        assertEquals(UseageDataActivity.class.getName(), next().getComponent().getClassName());
        performance.findViewById(R.id.lnStorageUseagePeformance).performClick();
        assertEquals(UsageStorageActivity.class.getName(), next().getComponent().getClassName());
        // The battery and temperature rows open store pages for other packages rather than screens
        // in this app.
        performance.findViewById(R.id.lnBatteryUseagePerformance).performClick();
        assertEquals("market://details?id=com.zalletor.batterysaver.batterydoctor.phonecooler", next().getDataString());
        performance.findViewById(R.id.lnPhoneTemperaturePerformance).performClick();
        assertEquals("market://details?id=com.zalletor.smartcooler.phonecooler.cpucooler.master", next().getDataString());
        performance.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        assertEquals(DiscoveryActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theBatteryPageFollowsBroadcastsAndTheServiceWarnsOnceWhenLow() {
        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        // Building the performance screen starts the notification service by itself.
        assertEquals(NotifiBatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(battery(20, BatteryManager.BATTERY_STATUS_CHARGING));
        // Broadcasts reach receivers only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("20%", text(performance.getWindow().getDecorView(), R.id.tvBatteryChargePerformance));
        assertEquals("Temperature 31°C", text(performance.getWindow().getDecorView(), R.id.tvStateBatteryPerformance));
        assertEquals(View.VISIBLE, performance.findViewById(R.id.imgBatteryChargingPerformance).getVisibility());
        // Each pair is a level and its expected icon, chosen on both sides of each boundary: 15
        // still gives the 15 icon and 16 moves to 30; 80 gives 70 and 81 gives 100.
        for (int[] band : new int[][]{{15, R.drawable.ic_performance_battery_15}, {16, R.drawable.ic_performance_battery_30}, {30, R.drawable.ic_performance_battery_30},
                {50, R.drawable.ic_performance_battery_50}, {80, R.drawable.ic_performance_battery_70},
                {81, R.drawable.ic_performance_battery_100}}) {
            app.sendBroadcast(battery(band[0], BatteryManager.BATTERY_STATUS_DISCHARGING));
            ShadowLooper.idleMainLooper();
            assertEquals("band of " + band[0], band[1], batteryIcon(performance));
        }
        assertEquals(View.INVISIBLE, performance.findViewById(R.id.imgBatteryChargingPerformance).getVisibility());
        // Receiver count before the battery page's view is torn down.
        int receivers = shadowOf(app).getReceiversForIntent(battery(50, 0)).size();
        ViewPager pager = (ViewPager) performance.findViewById(R.id.viewPagerPerformance);
        // With ViewPager's default of one offscreen page, moving to page 2 destroys page 0's view
        // and moving back rebuilds it, which would add a second registration if the old one were
        // not removed.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals("the page's rebuilt view listens once", receivers, shadowOf(app).getReceiversForIntent(battery(50, 0)).size());

        // The service is created directly here, so its own battery receiver is the one that posts
        // notification 201.
        Robolectric.buildService(NotifiBatteryService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        // The notification's content intent opens the performance screen.
        assertEquals(PerformanceActivity.class.getName(),
                shadowOf(shadowOf(notifications).getNotification(201).contentIntent).getSavedIntent().getComponent().getClassName());
        // After cancelling, a second low reading must not post again, since the warning was
        // already given.
        notifications.cancelAll();
        app.sendBroadcast(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertNull("once per two hours", shadowOf(notifications).getNotification(201));
        assertTrue(MySetting.isNotificationBattery(app));

        // Unchecking the box clears the show setting and stops the service.
        performance.findViewById(R.id.cbNotifibatteryPerformance).performClick();
        assertFalse(MySetting.isShowNotifiBattery(app));
        assertEquals(NotifiBatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noLowBatteryWarningWhenThePartnerAppIsThere() {
        TestApps.install("com.zalletor.batterysaver.batterydoctor.phonecooler", "Battery", 0);
        // A launcher intent for the partner package must resolve, otherwise installing it alone
        // does not make the service treat it as present.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zalletor.batterysaver.batterydoctor.phonecooler");
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = launch.getPackage();
        // Any activity name works; only a non-empty match for the intent matters.
        resolve.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        Robolectric.buildService(NotifiBatteryService.class).create();
        // 5% while discharging would warn in the previous test, so the missing notification comes
        // from the partner app being found.
        app.sendBroadcast(battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(201));
    }

    @Test
    @Config(shadows = PerUidTrafficStats.class)
    public void dataUsageListsAppsWithTrafficLargestFirst() {
        // Clears entries a previous test may have left in the static map.
        PerUidTrafficStats.RECEIVED.clear();
        PackageInfo small = TestApps.install("org.example.small", "Small", 0);
        PackageInfo big = TestApps.install("org.example.big", "Big", 0);
        TestApps.install("org.example.idle", "Idle", 0);
        // Small receives 2048 bytes and Big receives 5 × 1024 × 1024 bytes, shown as "5 MB"; Idle
        // has no entry, so it is left out and the list holds 2 rows.
        PerUidTrafficStats.RECEIVED.put(small.applicationInfo.uid, 2048L);
        PerUidTrafficStats.RECEIVED.put(big.applicationInfo.uid, 5L * 1024 * 1024);
        UseageDataActivity data = Robolectric.buildActivity(UseageDataActivity.class).setup().get();
        ListView list = (ListView) data.findViewById(R.id.lvAppUsageData);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Big", ((AppUsage) list.getAdapter().getItem(0)).getAppName());
        assertEquals("5 MB", ((AppUsage) list.getAdapter().getItem(0)).getUsageMemory());
        assertEquals("Small", ((AppUsage) list.getAdapter().getItem(1)).getAppName());
        assertEquals("2", text(data.getWindow().getDecorView(), R.id.tvNumberAppUsageData));
        // Position 1 is Small, the smaller app after sorting, and clicking it opens an intent
        // whose data is its package URI.
        list.performItemClick(null, 1, 1);
        assertEquals("package:org.example.small", next().getDataString());
    }

    /**
     * Sizes are given in megabytes and stored in bytes, so 8 becomes 8388608; the stats are
     * registered with the package so size queries for it succeed.
     */
    private void installWithSize(String packageName, CharSequence label, long megabytes) {
        PackageInfo info = TestApps.install(packageName, label, 0);
        PackageStats stats = new PackageStats(packageName);
        stats.dataSize = megabytes * 1024 * 1024;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    @Test
    public void storageListsOnlyAppsAboveEightMegabytesLargestFirst() {
        // Edge at exactly 8 MB is excluded, so the cut is strictly above 8; Small is below it and
        // the app without stats is never listed.
        installWithSize("org.example.small", "Small", 2);
        installWithSize("org.example.edge", "Edge", 8);
        installWithSize("org.example.mid", "Mid", 9);
        // Big gets a styled label, and the list still shows the plain name "Big".
        installWithSize("org.example.big", TestApps.styled("Big"), 50);
        TestApps.install("org.example.nostats", "Without stats", 0);
        UsageStorageActivity storage = Robolectric.buildActivity(UsageStorageActivity.class).setup().get();
        // Ten one-second steps let the size callbacks and any delayed updates run before the list
        // is read.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ListView list = (ListView) storage.findViewById(R.id.lvAppUsageStorage);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Big", ((AppUsage) list.getAdapter().getItem(0)).getAppName());
        assertEquals("50 MB", ((AppUsage) list.getAdapter().getItem(0)).getUsageMemory());
        assertEquals("Mid", ((AppUsage) list.getAdapter().getItem(1)).getAppName());
        assertEquals("2 apps", text(storage.getWindow().getDecorView(), R.id.tvNumberAppUsageStorage));
        // Only the prefix is checked; the figure after it is not pinned.
        assertTrue(text(storage.getWindow().getDecorView(), R.id.tvUsedMemoryUsageStorage).startsWith("Used: "));
    }

    @Test
    @Config(shadows = RejectingSizes.class)
    public void storageStopsLoadingWhenThePlatformRejectsSizeRequests() {
        // Even an app with 50 MB is not listed, because every size request throws.
        installWithSize("org.example.big", "Big", 50);
        UsageStorageActivity storage = Robolectric.buildActivity(UsageStorageActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("0 apps", text(storage.getWindow().getDecorView(), R.id.tvNumberAppUsageStorage));
        // A loading dialog must have been shown, and it has to be closed once loading stops.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
