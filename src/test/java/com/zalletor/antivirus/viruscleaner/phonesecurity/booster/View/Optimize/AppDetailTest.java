/*
 * Tests the app detail screen and the install scanner under Robolectric. installCameraApp
 * registers a labelled CAMERA permission and a package with size stats. install feeds a
 * package-added intent straight to ScanAppInstallReceiver and reads back the notification it posts
 * under a fixed id. Dangerous installs warn with an intent to AppDetailActivity, and safe ones
 * point at the app's launcher. The detail screen's Ignore button adds the app to ModelOptimize's
 * whitelist.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.AppDetail.Permission;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.ScanAppInstallReceiver;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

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
public class AppDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void installCameraApp() {
        // The permission is registered first, so the detail list can show its label rather than
        // the raw permission name.
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.nonLocalizedLabel = "take pictures and videos";
        shadowOf(app.getPackageManager()).addPermissionInfo(camera);
        PackageInfo info = TestApps.install("org.example.camera", "Camera Spy", 0, "android.permission.CAMERA");
        PackageStats stats = new PackageStats("org.example.camera");
        stats.codeSize = 3 * 1024 * 1024;
        // The package is added again with stats. 3 × 1024 × 1024 = 3,145,728 code bytes appear as
        // "Size: 3 MB".
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheAppAndItsPermissionAndIgnoreWhitelistsIt() {
        installCameraApp();
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("id_app_detail", "org.example.camera");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // A second of looper time lets posted loading finish before the fields are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Camera Spy", text(detail, R.id.tvNameAppDetail));
        assertEquals("2.5", text(detail, R.id.tvVersionAppDetail));
        // The version is the 2.5 that TestApps.install sets.
        assertEquals("Size: 3 MB", text(detail, R.id.tvSizeAppDetail));
        ListView permissions = (ListView) detail.findViewById(R.id.lvPermissionAppDetail);
        assertEquals("take pictures and videos", ((Permission) permissions.getAdapter().getItem(0)).getName());

        detail.findViewById(R.id.imgInforAppDetail).performClick();
        // The info button opens an intent whose data is the package: URI, and Uninstall starts
        // ACTION_DELETE.
        assertEquals(Uri.parse("package:org.example.camera"), shadowOf(app).getNextStartedActivity().getData());
        detail.findViewById(R.id.btUninstallAppDetail).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());

        // Ignore is pressed on a fresh instance built from the same intent. It finishes the screen
        // and leaves Camera Spy first on the whitelist.
        AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        again.findViewById(R.id.btIgnoreAppDetail).performClick();
        assertTrue(again.isFinishing());
        assertEquals("Camera Spy", new ModelOptimize(again).getListwhiteList().get(0).getAppName());
    }

    private Notification install(String packageName) {
        // The receiver is called directly rather than by broadcast, with the package named in a
        // package: URI as the system sends it.
        new ScanAppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Six seconds of looper time lets delayed scanning work finish before the notification is
        // read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Safe and dangerous results share this id, so each install's notification replaces the
        // previous one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4324);
    }

    @Test
    public void installOfADangerousAppWarnsWithItsDetailAndBackGoesToTheMainScreen() {
        // This checks the manifest registration that install bypasses.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x"))));
        installCameraApp();
        Notification warning = install("org.example.camera");
        assertEquals("Camera Spy may be dangerous", warning.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(warning.contentIntent).getSavedIntent();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("org.example.camera", opened.getStringExtra(ScanAppInstallReceiver.ID_INSTALL_APP));

        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, opened).setup().get();
        // Opened from the warning, the screen hides Ignore, and back leads to MainActivity instead
        // of just closing.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btIgnoreAppDetail).getVisibility());
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWarningOfTheNewerOfTwoDangerousInstallsOpensTheNewerApp() {
        installCameraApp();
        TestApps.install("org.example.spycam", "Spy Cam", 0, "android.permission.CAMERA");
        // The older install's warning is replaced under the shared id, so the one read last has to
        // name and open the newer app.
        install("org.example.camera");
        Notification warning = install("org.example.spycam");
        assertEquals("Spy Cam may be dangerous", warning.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("org.example.spycam", shadowOf(warning.contentIntent).getSavedIntent()
                .getStringExtra(ScanAppInstallReceiver.ID_INSTALL_APP));
    }

    @Test
    public void installOfASafeAppOpensItAndEverySixthInstallWarnsOfViruses() {
        // Notes requests only INTERNET, and the scanner reports it as safe.
        TestApps.install("org.example.notes", "Notes", 0, "android.permission.INTERNET");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.notes");
        // A launcher entry for Notes lets its safe notification's intent target that package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "org.example.notes";
            activityInfo.name = "org.example.notes.Main";
        }});
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first four installs post no virus warning under id 122312. The fifth call in this
        // test posts one that opens MainActivity and sets the virus-install flag.
        for (int i = 1; i <= 4; i++) {
            Notification safe = install("org.example.notes");
            assertEquals("Notes is safe", safe.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("org.example.notes", shadowOf(safe.contentIntent).getSavedIntent().getPackage());
            assertNull(shadowOf(manager).getNotification(122312));
        }
        install("org.example.notes");
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(manager).getNotification(122312).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(MySetting.isNotifyVirusInstallApp(app));
    }
}
