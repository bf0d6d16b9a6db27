/*
 * Shows the app-lock screen: a toolbar and two tabs, every app and the locked apps, fed by a
 * ViewPagerLockApp adapter. A receiver listens for the add_app_lock broadcast. On each one it
 * updates the locked-tab title with the current count and starts LockAppService when at least one
 * app is locked, or stops it when none are. For users without a subscription, a Facebook
 * interstitial is preloaded in onCreate and may be shown on back press, falling back to an AdMob
 * interstitial if the Facebook ad fails.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.ViewPagerLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.LockAppService;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

public class AppLockActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    BroadcastReceiver receiver;
    IntentFilter filter;
    /**
     * Created only inside the Facebook error callback, so it stays null until a Facebook ad has
     * failed after a back press.
     */
    InterstitialAd iad;
    /**
     * Built only when the user has no subscription, so it is null for subscribers; onBackPressed
     * repeats the same subscription check before touching it.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_safe_up);
        // init must run after setContentView, because it looks up views from that layout. It must
        // also run before the receiver fires, because the receiver writes to tabLayout.
        init();
        if (!MySetting.isSubscription(AppLockActivity.this)) {
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            iad_Facebook.loadAd();

        }
        // Each broadcast reads the locked package list again rather than caching it, so the tab
        // title and the service state follow the latest list. With 3 locked packages the tab shows
        // the formatted string for 3 and the service is started; with 0 it is stopped.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabLayout.getTabAt(1).setText(getString(R.string.applock_locked_app, Helper.getListPackageAppLocked(AppLockActivity.this).size()));
                if (Helper.getListPackageAppLocked(AppLockActivity.this).size() > 0) {
                    startService(new Intent(AppLockActivity.this, LockAppService.class));
                } else {
                    stopService(new Intent(AppLockActivity.this, LockAppService.class));
                }


            }
        };
        // Refresh the locked tab and the lock service whenever the locked list changes
        filter = new IntentFilter("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as this activity instance.
        this.registerReceiver(receiver, filter);

    }
    /**
     * Sets up the action bar with an up button and binds the pager to the tabs, then writes both
     * tab titles.
     */
    public void init(){
        toolbar=findViewById(R.id.toolbarAppLock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.applock_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager=(ViewPager)findViewById(R.id.viewPagerAppLock);
        tabLayout=(TabLayout)findViewById(R.id.tabAppLock);
        ViewPagerLockApp viewPagerLockApp=new ViewPagerLockApp(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerLockApp);
        viewPager.setCurrentItem(0);
        // ViewPager raises values below 1 to its default of 1, so the page next to the visible one
        // is still created and kept.
        viewPager.setOffscreenPageLimit(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom titles below must
        // be set after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setText(R.string.applock_all_app);
        // Tab 1's title is a format string filled with the locked-app count; it is written here
        // once and then updated by the receiver.
        tabLayout.getTabAt(1).setText(getString(R.string.applock_locked_app, Helper.getListPackageAppLocked(this).size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lock_app,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The change-PIN item opens ChangePinActivity and reports the event as handled; every
        // other item, including the up arrow, is passed to the superclass.
        boolean result=false;
        if(item.getItemId()==R.id.action_change_password_lockapp){
            Intent intent=new Intent(AppLockActivity.this, ChangePinActivity.class);
            startActivity(intent);
            result=true;
        }
      else{
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Update inter ads
        MySetting.putInterADS(this);
        if (MySetting.isShowInterADS(this)) {
            if (!MySetting.isSubscription(AppLockActivity.this)) {
                // A preloaded ad is shown at once. Otherwise a listener is attached so the ad is
                // shown when loading finishes, or AdMob is tried if it fails.
                if (iad_Facebook.isAdLoaded()) {
                    Log.d("showadmob", "inter facebook");
                    iad_Facebook.show();
                } else {
                    iad_Facebook.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.d("showadmob", "inter admob optimize");
                            // AdMob loads asynchronously, so isLoaded is normally false right
                            // after loadAd, and the ad is shown from onAdLoaded instead.
                            iad = new InterstitialAd(AppLockActivity.this);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            iad.setAdUnitId(getString(R.string.inter_admob));
                            iad.loadAd(adRequest);
                            if (iad.isLoaded()) {
                                iad.show();
                            } else {
                                iad.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        iad.show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("showadmob", "inter facebook optimize");
                            iad_Facebook.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }
            }
        }
    }
}
