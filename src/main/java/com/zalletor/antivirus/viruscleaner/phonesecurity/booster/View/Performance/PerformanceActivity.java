/*
 * Hub screen for performance tools. It has a toolbar with a menu entry to DiscoveryActivity, a
 * ViewPager of pages from ViewPagerPerformance with linked tabs, and four rows that open battery,
 * cooler, data usage and storage features. For users without a subscription it also fills a native
 * ad slot. It tries Facebook first, and only when Facebook reports an error does it load an AdMob
 * native express ad. That ad sits in a separate container that stays hidden until it loads.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.ViewPagerPerformance;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery.DiscoveryActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData.UseageDataActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageStorage.UsageStorageActivity;

import java.util.ArrayList;
import java.util.List;

public class PerformanceActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    LinearLayout lnBatterySave, lnPhoneCooler, lnDataUseage, lnStorageUsage;


    /**
     * viewpager
     */
    ViewPager viewPager;
    TabLayout tabLayout;


    /**
     * admob
     */
    NativeExpressAdView adViewContainer;
    /**
     * adViewContainer is the slot found in the layout; mAdView is the AdMob view created in code
     * and added into it.
     */
    NativeExpressAdView mAdView;

    /**
     * Facbook
     */
    NativeAd nativeAdFacebook;
    /**
     * nativeAdContainerFacebook is the slot in the activity layout; adView is the inflated ad card
     * placed inside it.
     */
    LinearLayout nativeAdContainerFacebook, adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_safe_up);
        init();
        if (!MySetting.isSubscription(this)) {
            showNativeAd();
        }
    }

    private void init() {
        /**
         * init toolbar
         */
        toolbar = findViewById(R.id.toolbarPerformance);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.performance_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         *
         * get view
         */
        lnBatterySave = findViewById(R.id.lnBatteryUseagePerformance);
        lnPhoneCooler = findViewById(R.id.lnPhoneTemperaturePerformance);
        lnDataUseage = findViewById(R.id.lnDataUseagePerformance);
        lnStorageUsage = findViewById(R.id.lnStorageUseagePeformance);
        /**
         * view pager
         */
        viewPager = findViewById(R.id.viewPagerPerformance);
        ViewPagerPerformance pagerPerformance = new ViewPagerPerformance(getSupportFragmentManager());
        viewPager.setAdapter(pagerPerformance);
        // Opens on the first page; the tabs set up below follow the pager position.
        viewPager.setCurrentItem(0);
        /**
         * tabpager layout
         */
        tabLayout = (TabLayout) findViewById(R.id.tab_Performance);
        // Passing true makes the tabs rebuild whenever the pager adapter's data changes; tab
        // titles come from the adapter.
        tabLayout.setupWithViewPager(viewPager, true);
        /**
         * set onclick
         */
        lnBatterySave.setOnClickListener(this);
        lnDataUseage.setOnClickListener(this);
        lnPhoneCooler.setOnClickListener(this);
        lnStorageUsage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lnBatteryUseagePerformance:
                // Battery and cooler rows go through PublicApp helpers, while the data and storage
                // rows open activities inside this app.
                PublicApp.viewAppBatterySaver(this);
                break;
            case R.id.lnPhoneTemperaturePerformance:
                PublicApp.viewAppCoolerMaster(this);
                break;
            case R.id.lnDataUseagePerformance:
                Intent intentDataUsage = new Intent(this, UseageDataActivity.class);
                startActivity(intentDataUsage);
                break;
            case R.id.lnStorageUseagePeformance:
                Intent intent = new Intent(this, UsageStorageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isSelected;

        switch (item.getItemId()) {

            case R.id.action_new:
                startActivity(new Intent(this, DiscoveryActivity.class));
                isSelected = true;
                break;

            default:
                // Any other item is left to the default handling, whose result is returned as is.
                isSelected = super.onOptionsItemSelected(item);
                break;

        }

        return isSelected;
    }


    private void showNativeAd() {
        adViewContainer = findViewById(R.id.nativePerformance);
        mAdView = new NativeExpressAdView(this);
        // AdSize.FULL_WIDTH stretches the ad across the available width; the height is fixed at 80
        // dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
        mAdView.setAdUnitId(getString(R.string.native_small_white));
        // Video creatives start with sound on.
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());
        adViewContainer.addView(mAdView);
        // Kept hidden until an AdMob ad actually loads, so an empty slot takes no space; if the
        // Facebook ad loads instead, this container stays gone.
        adViewContainer.setVisibility(View.GONE);

        // Built up front and declared final so the anonymous Facebook listener can capture it for
        // the fallback request.
        final AdRequest request = new AdRequest.Builder().build();
        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob performance");
                // Facebook failed, so AdMob is tried. The listener is attached right after loadAd
                // and makes the slot visible once the AdMob ad loads.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook performance");
                try {
                    // The Facebook card goes into its own container, separate from the AdMob slot.
                    // Inflating with attachToRoot false and then calling addView places it once
                    // per load.
                    nativeAdContainerFacebook = (LinearLayout)  findViewById(R.id.native_fb_container_Performance);
                    LayoutInflater inflater = LayoutInflater.from(PerformanceActivity.this);
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_privacy, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // The icon is fetched from the ad's image and drawn into the icon view by the
                    // SDK helper.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    // Including the whole container makes a tap anywhere on the card count as an
                    // ad click, not just on the title, button or icon.
                    clickableViews.add(nativeAdContainerFacebook);
                    // Register the clickable views to listen for clicks.
                    nativeAdFacebook.registerViewForInteraction(
                            nativeAdContainerFacebook,
                            clickableViews);
                } catch (Exception e) {
                    // Any failure while binding, such as a missing view id causing a
                    // NullPointerException, is only logged, and the screen carries on without the
                    // card.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is set before this call, so no load result can arrive unheard.
        nativeAdFacebook.loadAd();
    }
}
