/*
 * Robolectric tests of the virus scan flow: the main screen's scan button, the scanning screen,
 * the results screen with its risky-app list and device-risk cards, the resolve-all step that
 * whitelists risky apps, and the main screen afterwards. As in the protection tests, each started
 * activity is taken from the application's shadow with next() and built by hand from that intent,
 * so its extras reach it. Looper time is advanced explicitly wherever the code under test works
 * through posted or delayed tasks.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.AppDetailActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.EffectWhiteAppActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.OptimizeActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.OptimizeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanEndsInResultsWhoseResolveAllWhitelistsTheRiskyAppAndTheMainScreenTurnsSafe() {
        // Of these three apps, only the one asking for CAMERA ends up in the risky list; the one
        // with INTERNET alone does not.
        TestApps.install("org.example.notes", "Notes", 0);
        TestApps.install("org.example.clock", "Clock", 0, "android.permission.INTERNET");
        TestApps.install("org.example.camera", "Camera Spy", 0, "android.permission.CAMERA");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards any intent queued while the main screen was set up, so the next call returns
        // the one from the scan button.
        next();
        main.findViewById(R.id.btScanMain).performClick();
        Intent scan = next();
        assertEquals(ScaningActivity.class.getName(), scan.getComponent().getClassName());

        ScaningActivity scanning = Robolectric.buildActivity(ScaningActivity.class, scan).setup().get();
        // One second of looper time is enough for all three apps to be scanned: the counter reads
        // 3/3 at 100 and the screen finishes after starting the results screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3/3", text(scanning, R.id.tvNumberAppScanning));
        assertEquals("100", text(scanning, R.id.tvPercentScanning));
        assertTrue(scanning.isFinishing());
        assertTrue("a finished scan is recorded", MySetting.isScanVirus(app));
        Intent results = next();
        assertEquals(OptimizeActivity.class.getName(), results.getComponent().getClassName());

        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class, results).setup().get();
        ListView risky = (ListView) optimize.findViewById(R.id.lvShortOptimize);
        assertEquals(1, risky.getAdapter().getCount());
        assertEquals("Camera Spy", ((App) risky.getAdapter().getItem(0)).getAppName());
        assertEquals("1 risky apps", text(optimize, R.id.tvNumberAppRiskOptimize));
        // The item click passes no view, only position 0, and the detail intent carries that app's
        // package under id_app_detail.
        risky.performItemClick(null, 0, 0);
        Intent detail = next();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("org.example.camera", detail.getStringExtra("id_app_detail"));
        optimize.findViewById(R.id.btViewMoreOptimize).performClick();
        assertEquals(OptimizeDetailActivity.class.getName(), next().getComponent().getClassName());

        optimize.findViewById(R.id.btResolveAllOptimize).performClick();
        Intent effect = next();
        assertEquals(EffectWhiteAppActivity.class.getName(), effect.getComponent().getClassName());
        EffectWhiteAppActivity whitening = Robolectric.buildActivity(EffectWhiteAppActivity.class, effect).setup().get();
        // The whitelist is asserted right after setup, before any looper time passes, so entries
        // are added when the screen is created, not when its animation ends.
        assertEquals("org.example.camera", new ModelOptimize(whitening).getListwhiteList().get(0).getPackageName());
        // After 5 s the closing animation has shown the app name and the screen has finished.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Camera Spy", text(whitening, R.id.tvAppNameClosing));
        assertTrue(whitening.isFinishing());

        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Safe", text(after, R.id.tvStateMain));
        // Once a scan is recorded and nothing is risky, the scan button skips the scanning screen
        // and opens results with the mainsafe extra.
        after.findViewById(R.id.btScanMain).performClick();
        Intent safe = next();
        assertEquals(OptimizeActivity.class.getName(), safe.getComponent().getClassName());
        assertTrue(safe.hasExtra("mainsafe"));
    }

    @Test
    public void closingTheScanScreenEndsTheScan() {
        TestApps.install("org.example.notes", TestApps.styled("Notes"), 0);
        TestApps.install("org.example.clock", "Clock", 0);
        // The whole lifecycle runs through to destroy before any looper time passes; the idle that
        // follows must then start nothing, so destroying the screen stops the scan.
        Robolectric.buildActivity(ScaningActivity.class).create().start().resume().pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("no results after the screen is gone", next());
    }

    @Test
    public void ignoringOneDeviceRiskHidesOnlyThatCard() {
        // USB debugging on gives a single device problem and shows its card on the results screen.
        android.provider.Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, optimize.findViewById(R.id.lnUsbDebugOptimize).getVisibility());
        assertEquals("1 problems", text(optimize, R.id.tvNumberProblemsOptimize));
        // Opening developer settings leaves the card visible; only the ignore button below hides
        // it and drops the count to 0 once 2 s of posted work has run.
        optimize.findViewById(R.id.btUsbDebugOptimize).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next().getAction());
        optimize.findViewById(R.id.btIgnoreUsbDebugOptimize).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, optimize.findViewById(R.id.lnUsbDebugOptimize).getVisibility());
        assertEquals("0 problems", text(optimize, R.id.tvNumberProblemsOptimize));
        assertEquals("01", MySetting.getIgnoreSecure(app));
    }
}
