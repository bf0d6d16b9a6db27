/*
 * Robolectric tests that walk the protection dashboard and the screens it leads to. They cover a
 * USB debugging risk that is fixed, ignored and restored; the rows and menu entry that start other
 * screens; whitelist deletion; the Wi-Fi security check; and the links to partner apps.
 * Robolectric records started activities instead of launching them, so each step takes the oldest
 * unread intent with next() and builds the target activity from it by hand. That queue is first
 * in, first out, and next() consumes what it returns, so calls must follow the order in which the
 * code under test starts activities. Ignored risks and the whitelist live outside any one
 * activity, which is why a change made on one screen shows once another is resumed or rebuilt.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery.DiscoveryActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.IgnoreThreatList.IgnoreThreatListActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Risk.RiskActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.WhiteList.WhiteListActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Wifi.WifiSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    /**
     * The application of the current test; every shadow query below goes through it, so intents
     * started by any activity land in one shared queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the oldest recorded start intent, or null when none is left, so a second
     * call never sees the same intent twice.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView, and with a
     * NullPointerException if the id is absent from the current layout.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * After the click, the looper is idled for 2 s of simulated time, so that work the handler
     * posts with delays up to that length has run before the test asserts anything.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void aRiskIsFixedFromTheDashboardIgnoredAndBroughtBack() {
        // With adb_enabled set to 1, USB debugging reads as switched on, and the dashboard then
        // reports exactly one risk.
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
        // The main screen's protection button is only clicked here; the intent it starts is not
        // followed, because the protection screen is built directly below.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btProtectionMain).performClick();
        // Drops every intent queued so far, including any started while MainActivity was set up,
        // so the next() calls below see only intents from the protection flow.
        shadowOf(app).clearNextStartedActivities();
        // The controller is kept so the same instance can later be paused and resumed, which makes
        // it recount risks and ignored threats.
        ActivityController<ProtectionActivity> controller = Robolectric.buildActivity(ProtectionActivity.class).setup();
        ProtectionActivity protection = controller.get();
        assertEquals("1 risks detected", text(protection, R.id.tvRiskDetectedProtection));
        // Robolectric doesn't carry out navigateUpTo; the up arrow's target is its parent intent.
        assertEquals(MainActivity.class.getName(), protection.getSupportParentActivityIntent().getComponent().getClassName());
        assertEquals("Version 1.0", text(protection, R.id.tvUpdateVersionProtection));
        // With nothing ignored yet, this row answers with a toast.
        click(protection, R.id.lnIgnoreThreatListProtection);
        assertEquals("No ignored threat", ShadowToast.getTextOfLatestToast());

        click(protection, R.id.btFixThreatProtection);
        // Built from the started intent, so any extras the dashboard put on it reach RiskActivity.
        RiskActivity risk = Robolectric.buildActivity(RiskActivity.class, next()).setup().get();
        assertEquals("1 risks found", text(risk, R.id.tvThreatRisk));
        // Card visibility is checked only after 2 s of posted work has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, risk.findViewById(R.id.lnUsbDebugRisk).getVisibility());
        assertEquals(View.GONE, risk.findViewById(R.id.lnRootedRisk).getVisibility());
        // Ignoring the one visible risk leaves none, and the screen finishes itself.
        click(risk, R.id.btIgnoreUsbDebugRisk);
        assertTrue("no risk left closes the screen", risk.isFinishing());

        // Resuming re-reads the stored state: the ignore made on RiskActivity now shows as 0 risks
        // and 1 ignored threat.
        controller.pause().resume();
        assertEquals("0 risks detected", text(protection, R.id.tvRiskDetectedProtection));
        assertEquals("1 ignored threats", text(protection, R.id.tvIgnoreThreatProtection));
        // With the only risk ignored, the fix button shows a toast instead of opening
        // RiskActivity.
        click(protection, R.id.btFixThreatProtection);
        assertEquals("No risk detected", ShadowToast.getTextOfLatestToast());
        click(protection, R.id.lnIgnoreThreatListProtection);
        ActivityController<IgnoreThreatListActivity> ignored = Robolectric.buildActivity(IgnoreThreatListActivity.class, next()).setup();
        assertEquals(View.VISIBLE, ignored.get().findViewById(R.id.lnUsbDebugRisk).getVisibility());
        // Stopping the ignore empties the list, which closes the screen, and the next resume
        // counts the risk again.
        click(ignored.get(), R.id.btStopIgnoreUsbDebugRisk);
        assertTrue(ignored.get().isFinishing());
        controller.pause().resume();
        assertEquals("1 risks detected", text(protection, R.id.tvRiskDetectedProtection));
        assertEquals("No ignored threat", text(protection, R.id.tvIgnoreThreatProtection));

        click(protection, R.id.btFixThreatProtection);
        RiskActivity again = Robolectric.buildActivity(RiskActivity.class, next()).setup().get();
        // This button sends the user to the developer settings page, where the user can turn USB
        // debugging off, and closes the risk screen.
        click(again, R.id.btUsbDebugRisk);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next().getAction());
        assertTrue(again.isFinishing());
    }

    /**
     * Each click starts exactly one intent, which next() takes straight away, so the checks stay
     * paired with their clicks.
     */
    @Test
    public void theRowsOpenTheirScreensTheShortcutAndTheStore() {
        ProtectionActivity protection = Robolectric.buildActivity(ProtectionActivity.class).setup().get();
        click(protection, R.id.lnWhiteListProtection);
        assertEquals(WhiteListActivity.class.getName(), next().getComponent().getClassName());
        click(protection, R.id.lnWifiSecurityProtection);
        assertEquals(WifiSecurityActivity.class.getName(), next().getComponent().getClassName());
        // The options handler is called directly with a fake menu item; no menu has to be inflated
        // or tapped.
        protection.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        assertEquals(DiscoveryActivity.class.getName(), next().getComponent().getClassName());
        click(protection, R.id.lnUpdateProtection);
        // The store link is built from the running app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());

        // The shortcut is sent as a broadcast, not started as an activity, so it is read from the
        // recorded broadcasts, taking the newest.
        click(protection, R.id.lnshortcutWifiProtection);
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        // The shortcut extra holds the intent the launcher icon will fire, and that intent targets
        // the Wi-Fi security screen.
        assertEquals(WifiSecurityActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertEquals("Shortcut created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWhitelistShowsItsAppsAndDeleteRemovesOne() {
        TestApps.install("org.example.camera", "Camera Spy", 0, "android.permission.CAMERA");
        // ModelOptimize is given a plain activity, created only, as its context; entries added
        // through it are what WhiteListActivity later lists.
        ModelOptimize model = new ModelOptimize(Robolectric.buildActivity(Activity.class).create().get());
        model.addListWhiteList(new WhiteList("org.example.camera", "Camera Spy"));
        // This package is never installed, so its row cannot load an app icon and falls back to
        // the gray drawable checked below.
        model.addListWhiteList(new WhiteList("org.example.gone", "Gone"));
        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        // The count includes the uninstalled entry, so whitelist size, not installed apps, drives
        // it.
        assertEquals("2 apps", text(whiteList, R.id.tvNumberWhitList));
        ListView list = (ListView) whiteList.findViewById(R.id.lvWhiteList);
        // Rows keep insertion order: position 1 is the second entry added.
        View gone = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.ic_ninja_gray, shadowOf(((android.widget.ImageView) gone.findViewById(R.id.imgIconItemWhiteList)).getDrawable()).getCreatedFromResId());

        // Deleting row 0 removes Camera Spy; after the looper runs, the adapter, the header count
        // and the stored list all shrink to the one remaining entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgDeleteItemWhiteList).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 apps", text(whiteList, R.id.tvNumberWhitList));
        assertEquals("org.example.gone", model.getListwhiteList().get(0).getPackageName());
        assertEquals(1, model.getListwhiteList().size());
    }

    @Test
    public void wifiSecurityScansTheConnectedNetworkOrOpensWifiSettings() {
        // No network is active yet, so the screen opens Wi-Fi settings, shows a toast and finishes
        // during setup.
        WifiSecurityActivity offline = Robolectric.buildActivity(WifiSecurityActivity.class).setup().get();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
        assertEquals("Connect to a Wi-Fi network first", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi type, and the Wi-Fi manager gets a
        // completed connection; the screen needs both to start a scan.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        WifiSecurityActivity scan = Robolectric.buildActivity(WifiSecurityActivity.class).setup().get();
        // The title shows the network name wrapped in double quotes.
        assertEquals("\"HomeNet\"", text(scan, R.id.tvNameWifiSecurity));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.lnWifiSecurity).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.lnSafeWifiSecurity).getVisibility());
        // 25 s of looper time lets the staged check reach its fourth step; only then does the safe
        // panel replace the progress panel.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.imgComplete_4_Wifisecurity).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.lnSafeWifiSecurity).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.lnWifiSecurity).getVisibility());
    }

    @Test
    public void partnerLinksOpenTheAppTheStoreOrTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // By default Robolectric accepts any start without resolving it, so the store intent is
        // recorded as is.
        PublicApp.viewAppCoolerMaster(activity);
        assertEquals(Uri.parse("market://details?id=com.zalletor.smartcooler.phonecooler.cpucooler.master"), next().getData());

        // From here on, an intent must resolve to a registered activity to start; only the web
        // page intent is registered below, and it is the one that gets recorded.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.zalletor.batterysaver.batterydoctor.phonecooler"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        PublicApp.viewAppBatterySaver(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.zalletor.batterysaver.batterydoctor.phonecooler",
                next().getDataString());

        // Checks are off again; the RAM app is installed and its launcher activity registered, so
        // the recorded intent names a component in that package.
        shadowOf(app).checkActivities(false);
        TestApps.install("com.zalletor.ramoptimizer.booster", "RAM", 0);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalletor.ramoptimizer.booster");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = launch.getPackage();
        resolve.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        PublicApp.viewAppRamBooster(activity);
        assertEquals("com.zalletor.ramoptimizer.booster", next().getComponent().getPackageName());
    }
}
