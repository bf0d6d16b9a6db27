/*
 * Three Robolectric tests pin the scan rules. The four threat flags follow device settings and an
 * ignore string kept in MySetting. The risky-app list holds only non-system apps with an important
 * permission and drops whitelisted ones. File sizes are formatted in steps of 1024.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
    /**
     * One created activity serves as the context for every call in the tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void threatFlagsFollowSettingsAndTheIgnoreString() {
        // the code reads adb_enabled through Settings.Secure, which a device forwards to Global
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        ModelScanning scanning = new ModelScanning(activity);
        // With ADB and unknown sources both on, the first two of the four flags are set.
        assertArrayEquals(new boolean[]{true, true, false, false}, scanning.checkThreat());

        MySetting.putIgnoreSecure(activity, "2");
        // The repeated call adds nothing, so the string still reads "02".
        MySetting.putIgnoreSecure(activity, "2");
        assertEquals("02", MySetting.getIgnoreSecure(activity));
        // Ignoring "2" clears the second flag, while the first one, still on in settings, stays
        // set.
        assertArrayEquals(new boolean[]{true, false, false, false}, scanning.checkThreat());
        assertEquals(1, Helper.getNumberThreat(activity));

        // Taking "2" back out of the ignore string restores "0", and the count goes back to both
        // flags.
        MySetting.putIgnoreSecure_ThreatList(activity, "2");
        assertEquals("0", MySetting.getIgnoreSecure(activity));
        assertEquals(2, Helper.getNumberThreat(activity));
    }

    @Test
    public void onlyNonSystemAppsWithAnImportantPermissionAreRiskyUntilWhitelisted() {
        TestApps.install("org.example.plain", "Plain", 0);
        TestApps.install("org.example.internet", "Net", 0, "android.permission.INTERNET");
        TestApps.install("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM, "android.permission.CAMERA");
        TestApps.install("com.google.maps", "Maps", 0, "android.permission.ACCESS_FINE_LOCATION");
        ModelOptimize optimize = new ModelOptimize(activity);
        // None of these four counts: one has no permission, one only INTERNET, one the system
        // flag, and one is a com.google package with a location permission.
        assertFalse(optimize.getNotEmptySizeAppRisk());

        TestApps.install("org.example.sms", "Sms", 0, "android.permission.INTERNET", "android.permission.SEND_SMS");
        TestApps.install("org.example.camera", "Camera", 0, "android.permission.CAMERA");
        // Apps installed after the model was built still show up, so the list is read at call
        // time.
        assertEquals(2, optimize.getListAppRisk().size());
        assertTrue(optimize.getNotEmptySizeAppRisk());

        // Whitelisting drops that package and keeps the rest.
        optimize.addListWhiteList(new WhiteList("org.example.sms", "Sms"));
        assertEquals(1, optimize.getListAppRisk().size());
        assertEquals("org.example.camera", optimize.getListAppRisk().get(0).getPackageName());
        optimize.addListWhiteList(new WhiteList("org.example.camera", "Camera"));
        assertEquals(0, optimize.getListAppRisk().size());
        assertFalse(optimize.getNotEmptySizeAppRisk());
    }

    @Test
    public void fileSizesUseBinaryUnits() {
        assertEquals("0", Helper.getFileSize(0));
        assertEquals("0", Helper.getFileSize(-5));
        assertEquals("1,023 B", Helper.getFileSize(1023));
        assertEquals("1.5 KB", Helper.getFileSize(1536));
        // 2L keeps the product in long, since 2 * 1024^3 = 2147483648 is one past
        // Integer.MAX_VALUE. Whole values print without a decimal, while 1536 / 1024 = 1.5 keeps
        // one.
        assertEquals("2 GB", Helper.getFileSize(2L * 1024 * 1024 * 1024));
    }
}
