/*
 * Runs the app scan screen. onCreate binds the views, starts the spinning progress image and then
 * calls LogicScanning.scanApp(), passing this activity as the ViewScanning through which progress
 * is shown. showAppScanned updates the per-app counter, the percent text and the circle bar.
 * showVirus_Risk_JunkFile switches the virus, risk and junk-file icons from blinking to final
 * counts as the percent reaches 30, 60 and 90. The public static nameVirusKilled and
 * junkFileCleaned strings are reset in init and filled from these results. Back presses do
 * nothing, and onDestroy stops the scan.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Scanning.LogicScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.progressviews.CircleSegmentBar;

import java.util.ArrayList;
import java.util.List;

public class ScaningActivity extends AppCompatActivity implements ViewScanning{

    Toolbar toolbar;
    TextView tvPercent,tvNumberApp,tvNameApp,tvNameVirus,tvCleaned;
    private Animation rotate,blink;
    ImageView imgProcess,imgVirus,imgRisk,imgJunkFile;
    LinearLayout lnFrame,lnVirus,lnRisk,lnJunkFile;
    TextView tvVirus,tvRisk,tvJunkFile;
    CircleSegmentBar cirProcess;
    private LogicScanning logicScanning;

    LinearLayout nativeAdContainerFacebook_bottom,adView_bottom;
    NativeAd nativeAdFacebook_bottom;
    /**
     * Public static and shared across instances. It keeps the last virus name shown and is cleared
     * in init, so a new scan starts without an earlier result.
     */
    public static String nameVirusKilled = "";
    /**
     * Rebuilt on every showVirus_Risk_JunkFile call from the junk-file count, so it holds the text
     * for the latest count.
     */
    public static String junkFileCleaned = "";

    /**
     * mAdView_bottom is the ad created in code; adViewContainer_bottom is the view from the layout
     * that it is added into.
     */
    NativeExpressAdView mAdView_bottom,adViewContainer_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaning);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_supicious_up);
        init();
        // The presenter is created only after init(), so every view it reports to is bound, and
        // scanning starts straight away.
        logicScanning = new LogicScanning(this,this);
        logicScanning.scanApp();

    }

    private void init(){
        toolbar = (Toolbar) findViewById(R.id.toolbarScanning);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.scanning_tittle);
        imgProcess = (ImageView) findViewById(R.id.imgProcessScanning);
        tvPercent = (TextView) findViewById(R.id.tvPercentScanning);
        tvNumberApp = (TextView) findViewById(R.id.tvNumberAppScanning);
        tvNameApp = (TextView) findViewById(R.id.tvNameAppScanning);
        cirProcess = (CircleSegmentBar) findViewById(R.id.circle_progressScanning);
        lnVirus = (LinearLayout) findViewById(R.id.lnVirusScanning);
        lnRisk = (LinearLayout) findViewById(R.id.lnRiskScanning);
        lnJunkFile = (LinearLayout) findViewById(R.id.lnJunkFileScanning);
        lnFrame = (LinearLayout)findViewById(R.id.lnFrameScanning);

        imgVirus = (ImageView) findViewById(R.id.imgVirusScanning);
        imgRisk = (ImageView) findViewById(R.id.imgRiskScanning);
        imgJunkFile = (ImageView) findViewById(R.id.imgJunkFileScanning);
        tvVirus = (TextView) findViewById(R.id.tvVirusScanning);
        tvRisk = (TextView) findViewById(R.id.tvRiskScanning);
        tvJunkFile = (TextView) findViewById(R.id.tvJunkFileScanning);
        tvCleaned = (TextView) findViewById(R.id.tvCleanedScanning);
        tvNameVirus = (TextView) findViewById(R.id.tvNameVirusScanning);

        nameVirusKilled = "";
        junkFileCleaned = "";

        // The same blink animation object is started on the virus, risk and junk-file icons in
        // turn as the scan moves through its stages.
        rotate = AnimationUtils.loadAnimation(this, R.anim.scanning_rotate);
        blink = AnimationUtils.loadAnimation(this,R.anim.scanning_blink);
        tvPercent.setTypeface(MySetting.getTypeFace(this,1));
        tvNumberApp.setTypeface(MySetting.getTypeFace(this,2));
        tvNameApp.setTypeface(MySetting.getTypeFace(this,2));
        tvVirus.setTypeface(MySetting.getTypeFace(this,1));
        tvJunkFile.setTypeface(MySetting.getTypeFace(this,1));
        tvRisk.setTypeface(MySetting.getTypeFace(this,1));
        tvNameVirus.setTypeface(MySetting.getTypeFace(this,2));
        tvCleaned.setTypeface(MySetting.getTypeFace(this,2));
        // Keeps rotating until onDestroy clears it.
        imgProcess.startAnimation(rotate);

        if (!MySetting.isSubscription(this))
            showNativeAd_Bottom();
    }

    /**
     * Prepares a Google native express ad inside its hidden container, then requests a Facebook
     * native ad. The prepared Google request is sent only if the Facebook load fails. The Google
     * container is made visible only when that ad loads, and the Facebook ad goes into a separate
     * container in the layout.
     */
    private void showNativeAd_Bottom (){
        adViewContainer_bottom = (NativeExpressAdView) findViewById(R.id.nativeScaning);

        mAdView_bottom = new NativeExpressAdView(this);
        // FULL_WIDTH matches the container's width, and 250 is the height in dp.
        mAdView_bottom.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
        mAdView_bottom.setAdUnitId(getString(R.string.native_scaning));
// Optional: Set your video preference.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        mAdView_bottom.setVideoOptions(videoOptions);


        adViewContainer_bottom.addView(mAdView_bottom);
        // Hidden until the fallback ad loads, so a failed fallback takes up no space.
        adViewContainer_bottom.setVisibility(View.GONE);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Built ahead of time and declared final so the anonymous Facebook listener can send it
        // from onError.
        final AdRequest request = adRequestBuilder.build();

        nativeAdFacebook_bottom = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook_bottom.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("showadmob","native admob main bottom");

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

                Log.d("showadmob","native facebook main bottom");
                try{
                    nativeAdContainerFacebook_bottom = (LinearLayout) findViewById(R.id.native_fb_container_scaning);
                    LayoutInflater inflater = LayoutInflater.from(ScaningActivity.this);

                    // attachToRoot is false, so the inflated layout is returned and then added
                    // explicitly on the next line.
                    adView_bottom = (LinearLayout) inflater.inflate(R.layout.native_fb_scanning, nativeAdContainerFacebook_bottom, false);
                    nativeAdContainerFacebook_bottom.addView(adView_bottom);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView_bottom.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView_bottom.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView_bottom.findViewById(R.id.native_ad_media);
                    Button nativeAdCallToAction = (Button) adView_bottom.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook_bottom.getAdTitle());
                    nativeAdCallToAction.setText(nativeAdFacebook_bottom.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook_bottom.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // The media view is given the ad itself rather than an image, so it renders
                    // the ad's main media.
                    nativeAdMedia.setNativeAd(nativeAdFacebook_bottom);
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

// Add the ad choices icon
                    AdChoicesView adChoicesView = new AdChoicesView(ScaningActivity.this, nativeAdFacebook_bottom, true);
                    adChoicesContainer.addView(adChoicesView);
                    // You can use the following to specify the clickable areas.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdContainerFacebook_bottom);

                    // The whole container and the listed views respond to clicks.
                    nativeAdFacebook_bottom.registerViewForInteraction(nativeAdContainerFacebook_bottom, clickableViews);

                }catch (Exception e)
                {
                    // Any failure while filling the layout is only logged; the Google fallback is
                    // not tried in that case.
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

// Request an ad
        nativeAdFacebook_bottom.loadAd();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the rotation started in init() and the scan loop when the screen is destroyed.
        imgProcess.clearAnimation();
        logicScanning.stopScan();
    }

    /**
     * Left empty so the back button cannot leave the screen while a scan is running.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Shows the app counter through a formatted string resource and writes the same percent to the
     * text and the circle bar; for a percent of 42, both show 42.
     */
    @Override
    public void showAppScanned(String numberApp,String appName,int percent) {
        tvNumberApp.setText(getString(R.string.scanning_number_app,numberApp));
        tvNameApp.setText(appName);
        tvPercent.setText(percent+"");
        cirProcess.setProgress(percent);
    }

    /**
     * Always updates the three count texts and junkFileCleaned, then picks a stage by percent.
     * Below 30 the virus icon blinks. From 30 to 59 the virus icon is replaced by its count and
     * the risk icon blinks. From 60 to 89 the risk count appears and the junk icon blinks. At 90
     * and above the junk count and the cleaned text appear. Each stage clears only the animation
     * started by the stage before it.
     */
    @Override
    public void showVirus_Risk_JunkFile(String virus, String risk, String junkFile, int percent) {
        tvVirus.setText(virus);
        tvRisk.setText(risk);
        tvJunkFile.setText(junkFile);
        junkFileCleaned = getString(R.string.optimize_junk_file_cleaned,junkFile);

        if (percent < 30)
        {
            imgVirus.startAnimation(blink);
        }else if(percent >= 30 && percent < 60)
        {
            imgVirus.clearAnimation();
            imgVirus.setVisibility(View.INVISIBLE);
            tvVirus.setVisibility(View.VISIBLE);
            imgRisk.startAnimation(blink);
            // The virus count is compared as text, so only exactly "0" means none was found. For
            // example, with virus "2" at percent 45 a random name is shown. Each call in this
            // range calls Helper.getRandomVirus again, and nameVirusKilled keeps the latest text.
            if (!virus.equals("0"))
            {
                tvNameVirus.setVisibility(View.VISIBLE);

                tvNameVirus.setText(getString(R.string.scanning_kill_virus,Helper.getRandomVirus(this)));
                nameVirusKilled = tvNameVirus.getText().toString();
            }


        }else if(percent >= 60 && percent < 90)
        {
            imgRisk.clearAnimation();
            imgRisk.setVisibility(View.INVISIBLE);
            imgJunkFile.startAnimation(blink);
            tvRisk.setVisibility(View.VISIBLE);
        }else {
            imgJunkFile.clearAnimation();
            imgJunkFile.setVisibility(View.INVISIBLE);
            tvJunkFile.setVisibility(View.VISIBLE);
            tvCleaned.setVisibility(View.VISIBLE);
        }

    }
}
