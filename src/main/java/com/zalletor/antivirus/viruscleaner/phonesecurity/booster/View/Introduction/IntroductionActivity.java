/*
 * Presents an introduction screen with four tappable sections. Three of them open the protection,
 * privacy and performance activities, and the fourth hands off to PublicApp.viewAppRamBooster.
 * onCreate sets up the toolbar and click listeners in init, then starts the bottom ad only for
 * users without a subscription. The ad flow tries a Facebook native ad first and fills
 * native_fb_container_intro on success. On failure it loads an AdMob native express ad that was
 * built in advance, and that ad's container becomes visible only once the ad loads.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Introduction;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy.PrivacyActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection.ProtectionActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    LinearLayout lnPerformance, lnPrivacy, lnProtection, lnRamBosster;
    /**
     * Kept as a field so onAdLoaded can read the ad's title, icon and call to action from it.
     */
    NativeAd nativeAdFacebook_bottom;
    /**
     * adViewContainer_bottom is the layout holder nativeIntro, and mAdView_bottom is the AdMob
     * view placed inside it as the fallback.
     */
    NativeExpressAdView adViewContainer_bottom, mAdView_bottom;
    LinearLayout adView_bottom;
    LinearLayout nativeAdContainerFacebook_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_safe_up);
        init();
        if (!MySetting.isSubscription(IntroductionActivity.this)) {
            showNativeAd_Bottom();
        }

    }

    /**
     * The AdMob view is created, configured and added before the Facebook request starts, so the
     * error callback only has to load it.
     */
    private void showNativeAd_Bottom() {
        adViewContainer_bottom =  findViewById(R.id.nativeIntro);
        mAdView_bottom = new NativeExpressAdView(this);
        // The ad spans the full available width at a fixed height of 170.
        mAdView_bottom.setAdSize(new AdSize(AdSize.FULL_WIDTH, 170));

        mAdView_bottom.setAdUnitId(getString(R.string.native_medium_optimize));
        // Video creatives in the fallback ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        mAdView_bottom.setVideoOptions(videoOptions);

        adViewContainer_bottom.addView(mAdView_bottom);
        // The fallback container stays hidden unless the AdMob ad loads; it remains hidden when
        // the Facebook ad succeeds.
        adViewContainer_bottom.setVisibility(View.GONE);

        // Built once and declared final so the anonymous listener can use it in onError.
        final AdRequest request = new AdRequest.Builder().build();
        nativeAdFacebook_bottom = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook_bottom.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob intro bottom");
                // Reached only when the Facebook ad fails; AdMob becomes the source for the bottom
                // slot.
                mAdView_bottom.loadAd(request);
                mAdView_bottom.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer_bottom.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook intro bottom");
                try {
                    // The Facebook ad goes into its own container, separate from the AdMob holder,
                    // and is inflated without attaching so it can be added explicitly.
                    nativeAdContainerFacebook_bottom =  findViewById(R.id.native_fb_container_intro);
                    LayoutInflater inflater = LayoutInflater.from(IntroductionActivity.this);
                    adView_bottom = (LinearLayout) inflater.inflate(R.layout.native_fb_main, nativeAdContainerFacebook_bottom, false);
                    nativeAdContainerFacebook_bottom.addView(adView_bottom);

                    ImageView nativeAdIcon = adView_bottom.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView_bottom.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView_bottom.findViewById(R.id.native_ad_media);
                    Button nativeAdCallToAction = adView_bottom.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(nativeAdFacebook_bottom.getAdTitle());
                    nativeAdCallToAction.setText(nativeAdFacebook_bottom.getAdCallToAction());
                    NativeAd.Image adIcon = nativeAdFacebook_bottom.getAdIcon();

                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAdFacebook_bottom);
                    // The AdChoices container is looked up in the activity layout rather than in
                    // the inflated ad view.
                    LinearLayout adChoicesContainer =  findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(IntroductionActivity.this, nativeAdFacebook_bottom, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    // Including the container makes the whole ad area clickable, not only the
                    // title, icon and button.
                    clickableViews.add(nativeAdContainerFacebook_bottom);
                    nativeAdFacebook_bottom.registerViewForInteraction(nativeAdContainerFacebook_bottom, clickableViews);

                } catch (Exception e) {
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
        // The load starts after the listener is attached so both onError and onAdLoaded are
        // delivered.
        nativeAdFacebook_bottom.loadAd();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbarIntroduction);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.introduction_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lnPerformance = (LinearLayout) findViewById(R.id.lnPerformanceIntroduction);
        lnPrivacy = (LinearLayout) findViewById(R.id.lnPrivacyIntroduction);
        lnProtection = (LinearLayout) findViewById(R.id.lnProtectionIntroduction);
        lnRamBosster = (LinearLayout) findViewById(R.id.lnRamBoosterIntroduction);

        lnPerformance.setOnClickListener(this);
        lnPrivacy.setOnClickListener(this);
        lnProtection.setOnClickListener(this);
        lnRamBosster.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        // Each section is matched by its view id; taps on any other view fall through the switch
        // and do nothing.
        switch (idView) {
            case R.id.lnProtectionIntroduction:
                startActivity(new Intent(this, ProtectionActivity.class));
                break;
            case R.id.lnPrivacyIntroduction:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.lnPerformanceIntroduction:
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
            case R.id.lnRamBoosterIntroduction:
                // The RAM booster entry opens no activity from this class and delegates to
                // PublicApp with this activity as context.
                PublicApp.viewAppRamBooster(this);
                break;
        }

    }

}
