/*
 * Tests the discovery screen, reached from the main menu, and the gift screen, reached from the
 * main gift button. grid switches the ViewPager to a page and fetches that page's GridView from
 * its fragment. Entries are clicked on adapter views built fresh, and started activities are read
 * from Robolectric's queue. An uninstalled entry opens its store page, while an installed one with
 * a launcher entry is launched. Whether the gift screen shows a dialog follows the active network.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.TestApps;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.FakeGift.FakeGiftActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryGiftTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GridView grid(DiscoveryActivity discovery, int page) {
        ViewPager pager = (ViewPager) discovery.findViewById(R.id.viewPagerDiscovery);
        pager.setCurrentItem(page);
        // Idling lets the pager create and attach the page's fragment before it is looked up.
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its fragments with the pager id and page index. Every page's
        // grid uses the same view id.
        return (GridView) discovery.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerDiscovery + ":" + page)
                .getView().findViewById(R.id.grReaturedDiscovery);
    }

    @Test
    public void theMenuOpensThreeTabsWhoseEntriesLaunchOrOpenTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity may already start activities, such as the introduction on first
        // open. Clearing the queue makes the next intent the one from the menu.
        shadowOf(app).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        Intent open = shadowOf(app).getNextStartedActivity();
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, open).setup().get();
        TabLayout tabs = (TabLayout) discovery.findViewById(R.id.tabDiscovery);
        assertEquals("Featured", tabs.getTabAt(0).getText().toString());
        assertEquals("App", tabs.getTabAt(2).getText().toString());

        GridView featured = grid(discovery, 0);
        assertEquals(14, featured.getAdapter().getCount());
        // Entries are built straight from the adapter with no view to reuse, so the click listener
        // triggered is the one getView attaches.
        View first = featured.getAdapter().getView(0, null, featured);
        assertEquals("Battery Saver", ((TextView) first.findViewById(R.id.tvAppNameItemDiscovery)).getText().toString());
        first.findViewById(R.id.lnItemDiscovery).performClick();
        // Battery Saver is not installed, so its click opens the store page for its package.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=com.zalletor.batterysaver"));

        // Installing the package and giving it a launcher activity makes the same kind of click
        // launch the app instead of opening the store.
        TestApps.install("com.damchot.flashlight.brightest.freetorch.ledlight", "Flash Light", 0);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.damchot.flashlight.brightest.freetorch.ledlight");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = launch.getPackage();
        resolve.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        // Every entry labelled Flash Light is clicked, and getNextStartedActivity then returns the
        // first intent queued.
        for (int i = 0; i < featured.getAdapter().getCount(); i++) {
            View item = featured.getAdapter().getView(i, null, featured);
            if (((TextView) item.findViewById(R.id.tvAppNameItemDiscovery)).getText().toString().equals("Flash Light")) {
                item.findViewById(R.id.lnItemDiscovery).performClick();
            }
        }
        assertEquals(launch.getPackage(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        assertEquals(10, grid(discovery, 1).getAdapter().getCount());
        assertEquals(4, grid(discovery, 2).getAdapter().getCount());
    }

    @Test
    public void blockClassicOpensTheStoreAtItsPackage() {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // Block Classic appears on the first two pages. The click on each page must open the store
        // with further query parameters after the package id, which the trailing & requires.
        for (int page : new int[]{0, 1}) {
            GridView games = grid(discovery, page);
            for (int i = 0; i < games.getAdapter().getCount(); i++) {
                View item = games.getAdapter().getView(i, null, games);
                if (((TextView) item.findViewById(R.id.tvAppNameItemDiscovery)).getText().toString().equals("Block Classic")) {
                    item.findViewById(R.id.lnItemDiscovery).performClick();
                }
            }
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                    .startsWith("https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockgame.classic&"));
        }
    }

    @Test
    public void theGiftOfflineOffersWifiSettingsAndOnlineShowsNoDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wi-Fi reported as connected makes the first gift screen online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.btGiftMain).performClick();
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeGiftActivity.class.getName(), gift.getComponent().getClassName());
        Robolectric.buildActivity(FakeGiftActivity.class, gift).setup();
        // Twenty seconds of looper time lets any delayed check on the gift screen run before the
        // dialog is looked for.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // This check has to come before the offline case, because getLatestDialog keeps reporting
        // any dialog shown earlier in the test.
        assertNull(ShadowDialog.getLatestDialog());

        // A null active network makes the second gift screen, built from the same intent, offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FakeGiftActivity offline = Robolectric.buildActivity(FakeGiftActivity.class, gift).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button opens Wi-Fi settings and finishes the gift screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(offline.isFinishing());
    }
}
