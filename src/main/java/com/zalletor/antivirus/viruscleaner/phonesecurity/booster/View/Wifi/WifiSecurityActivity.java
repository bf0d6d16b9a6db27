/*
 * Runs the Wi-Fi security check screen. When the device is on Wi-Fi, it builds the views and
 * starts the spinner animations. It then hands the four step labels, check marks and loaders to
 * LogicWifiSecurity, which a one-second Handler loop drives stage by stage. Results come back
 * through the ViewWifiSecurity callbacks: showNameWifi fills in the network name, and
 * finishScanWifi swaps the scanning layout for the result layout. For non-subscribers it also
 * loads a Facebook native ad, falls back to an AdMob native express ad on error, and lets a loaded
 * ad replace the safe panel once the result animation ends.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Wifi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Wifi.LogicWifiSecurity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class WifiSecurityActivity extends AppCompatActivity implements ViewWifiSecurity {

    ImageView imgProcessBig;
    ImageView imgProcessSmall;

    ImageView imgIcon;

    ImageView imgProcessSmallSafe;
    ImageView imgIconSafe;
    LinearLayout lnSafe;
    LinearLayout lnProcess;
    LinearLayout lnFrameProcess;

    LinearLayout nativeAdContainerFacebook;
    /**
     * Set to true by the success callback of either ad network and read when the result animation
     * ends, to choose between the ad and the safe panel.
     */
    boolean isLoadedAds = false;
    LinearLayout adView;
    NativeAd nativeAdFacebook;
    NativeExpressAdView adViewContainer;
    NativeExpressAdView mAdView;

    Animation rotate;
    Animation rotateFast;
    Animation rotateSlow;
    Animation blink;

    TextView tvWifiName;
    TextView tvProcess_1;
    TextView tvProcess_2;
    TextView tvProcess_3;
    TextView tvProcess_4;

    RotateLoading rotProcess_1;
    RotateLoading rotProcess_2;
    RotateLoading rotProcess_3;
    RotateLoading rotProcess_4;

    ImageView imgComplete_1;
    ImageView imgComplete_2;
    ImageView imgComplete_3;
    ImageView imgComplete_4;

    Toolbar toolbar;
    /**
     * Created on the main thread in onCreate, so each posted tick runs on the UI thread and may
     * touch views directly.
     */
    private Handler handler;
    private int position;
    /**
     * Delay in milliseconds between ticks of the scan loop.
     */
    private int time;
    private LogicWifiSecurity logicWifiSecurity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan only runs on a Wi-Fi connection; otherwise the else branch sends the user to
        // the system Wi-Fi settings.
        if(Helper.isConnectedWifi(this)){
            setContentView(R.layout.activity_wifi_security);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Helper.setColorStatusBar(this, R.color.background_safe_up);
            init();
            handler = new Handler();
            position = 0;
            time = 1000;
            // The loop is started before logicWifiSecurity is assigned. This works because the
            // first tick runs 1000 ms later on this same thread, after onCreate has returned.
            counter();
            logicWifiSecurity = new LogicWifiSecurity(this,this);
            logicWifiSecurity.showNameWifi();
            // Stage 0 is started right away so the first step shows without waiting for a tick.
            logicWifiSecurity.scanWifi(0,tvProcess_1, tvProcess_2, tvProcess_3,tvProcess_4, imgComplete_1,
                    imgComplete_2, imgComplete_3, imgComplete_4, rotProcess_1,rotProcess_2,rotProcess_3,rotProcess_4);
            // Subscribers get no ad request, so both ad fields stay null and onDestroy skips them.
            if (!MySetting.isSubscription(this))
                showNativeAd();
        }else {
            // Opens the Wi-Fi settings, shows a short notice and closes this screen, leaving
            // handler and the views unset.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            Toast.makeText(this, R.string.wifi_no_connection,Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    private void counter(){
        handler.postDelayed(toDo,time);
    }

    public Runnable toDo = new Runnable() {
        @Override
        public void run() {
            Log.d("abcd",""+position);
            // Only these ticks advance the scan, so the stages land at about 0, 4, 8, 12, 16 and
            // 17 seconds after the first tick. Every other tick only counts.
            if (position == 0||position == 4||position == 8||position == 12||position == 16||position == 17){
                logicWifiSecurity.scanWifi(position,tvProcess_1, tvProcess_2, tvProcess_3, tvProcess_4,  imgComplete_1,
                        imgComplete_2, imgComplete_3, imgComplete_4, rotProcess_1,rotProcess_2,rotProcess_3,rotProcess_4);
            }
            // Worked trace: at position 18 the counter becomes 19 and one more tick is posted;
            // that tick finds 19 > 18 and stops. That makes 20 runs in all, about 20 seconds.
            if(position <= 18){
                position++;
                counter();
            }else {
                // Drops any pending copy of this runnable so the loop ends here.
                handler.removeCallbacks(toDo);
            }
        }
    };

    private void init(){
        // The toolbar becomes the action bar before the title and up button are set, since
        // getSupportActionBar relies on it.
        toolbar = (Toolbar) findViewById(R.id.toolbarWifiSecurity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.wifi_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgProcessBig = (ImageView) findViewById(R.id.imgProcessBigWifiSecurity);
        imgProcessSmall = (ImageView) findViewById(R.id.imgProcessWifiSecurity);
        imgIcon = (ImageView) findViewById(R.id.imgIconWifiSecurity);

        imgProcessSmallSafe = (ImageView) findViewById(R.id.imgProcessSafeWifiSecurity);
        imgIconSafe = (ImageView) findViewById(R.id.imgIconSafeWifiSecurity);
        lnSafe = (LinearLayout) findViewById(R.id.lnSafeWifiSecurity);
        lnProcess = (LinearLayout) findViewById(R.id.lnWifiSecurity);
        lnFrameProcess = (LinearLayout)findViewById(R.id.lnProcessWifiSecurity);


        tvWifiName = (TextView) findViewById(R.id.tvNameWifiSecurity);

        tvProcess_1 = (TextView)findViewById(R.id.tvProcess_1_Wifisecurity);
        tvProcess_2 = (TextView)findViewById(R.id.tvProcess_2_Wifisecurity);
        tvProcess_3 = (TextView)findViewById(R.id.tvProcess_3_Wifisecurity);
        tvProcess_4 = (TextView)findViewById(R.id.tvProcess_4_Wifisecurity);

        rotProcess_1 = (RotateLoading)findViewById(R.id.rotProcess_1_Wifisecurity);
        rotProcess_2 = (RotateLoading)findViewById(R.id.rotProcess_2_Wifisecurity);
        rotProcess_3 = (RotateLoading)findViewById(R.id.rotProcess_3_Wifisecurity);
        rotProcess_4 = (RotateLoading)findViewById(R.id.rotProcess_4_Wifisecurity);

        imgComplete_1 = (ImageView) findViewById(R.id.imgComplete_1_Wifisecurity);
        imgComplete_2 = (ImageView) findViewById(R.id.imgComplete_2_Wifisecurity);
        imgComplete_3 = (ImageView) findViewById(R.id.imgComplete_3_Wifisecurity);
        imgComplete_4 = (ImageView) findViewById(R.id.imgComplete_4_Wifisecurity);

        //Animation

        try {
            YoYo.with(Techniques.FadeInUp)
                    .duration(1500)
                    .playOn(lnFrameProcess);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The screen opens in the scanning state; changeState later reverses these two
        // visibilities.
        lnSafe.setVisibility(View.GONE);
        lnProcess.setVisibility(View.VISIBLE);
        rotateFast = AnimationUtils.loadAnimation(this,R.anim.scanning_rotate);
        rotateSlow = AnimationUtils.loadAnimation(this,R.anim.wifi_rotate);
        // The outer ring spins slowly and the inner one fast, using two different animation
        // resources.
        imgProcessBig.startAnimation(rotateSlow);
        imgProcessSmall.setAnimation(rotateFast);

        try {
            YoYo.with(Techniques.Tada)
                    .duration(4000)
                    .repeat(1)
                    .playOn(imgIcon);
        }catch (Exception e){
            e.printStackTrace();
        }

        tvWifiName.setTypeface(MySetting.getTypeFace(this,2));

    }

    @Override
    protected void onDestroy() {
        // Each cleanup below is null-checked because the no-Wi-Fi path in onCreate finishes
        // without building the views or the handler.
        super.onDestroy();
        if(imgProcessSmall!=null)
            imgProcessSmall.clearAnimation();
        if(imgProcessBig!=null)
            imgProcessBig.clearAnimation();
        if(imgProcessSmallSafe!=null)
            imgProcessSmallSafe.clearAnimation();
        if (handler!=null){
            // Stops the scan loop so no tick runs against a destroyed activity.
            handler.removeCallbacks(toDo);
        }
        // The ads exist only for non-subscribers; they are released with the screen.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void showNameWifi(String name) {
        tvWifiName.setText(name);
    }

    @Override
    public void finishScanWifi() {
        Log.d("abcd","finish");
        changeState();
    }
    /**
     * Switches to the result panel, stops the scanning animations, then runs a one-shot rotation
     * on the safe spinner. That rotation's listener drives the toolbar, title and ad reveal.
     */
    public void changeState(){

        // The safe panel is shown now so its spinner can play; when the rotation ends, the panel
        // is either kept or swapped for an ad.
        lnSafe.setVisibility(View.VISIBLE);
        lnProcess.setVisibility(View.GONE);
        imgProcessBig.clearAnimation();
        imgProcessSmall.clearAnimation();
        imgIcon.clearAnimation();
        rotate = AnimationUtils.loadAnimation(this,R.anim.optimize_rotate);
        blink = AnimationUtils.loadAnimation(this,R.anim.scanning_blink);
        Log.d("abcd","change state");

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The toolbar is hidden while the result animation plays and shown again in
                // onAnimationEnd.
                toolbar.setVisibility(View.INVISIBLE);
                try {
                    YoYo.with(Techniques.DropOut)
                            .duration(3000)
                            .playOn(imgIconSafe);
                }catch (Exception e){
                    // If the drop-out effect throws, the safe icon blinks instead, so it still
                    // gets an entrance.
                    imgIconSafe.startAnimation(blink);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnProcess.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                // The title and subtitle switch to the safe result only after the animation, when
                // the toolbar is visible again.
                getSupportActionBar().setTitle(R.string.wifi_safe);
                getSupportActionBar().setSubtitle(R.string.wifi_safe_detail);
                // A loaded ad replaces the safe panel. Without one, the safe panel stays and its
                // spinner is hidden.
                if (isLoadedAds){
                    lnSafe.setVisibility(View.GONE);
                    // The Facebook container is only looked up in the Facebook success callback.
                    // If only the AdMob ad loaded, this field is still null, and that ad has
                    // already been made visible in its own callback.
                    if (nativeAdContainerFacebook!=null){
                        nativeAdContainerFacebook.setVisibility(View.VISIBLE);
                    }

                }else {
                    lnSafe.setVisibility(View.VISIBLE);
                    imgProcessSmallSafe.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener above is attached before the animation is set on the view, so its start and
        // end callbacks are not missed.
        imgProcessSmallSafe.setAnimation(rotate);
    }

    private void showNativeAd() {
        // The ad height is worked out in dp: screen height in pixels divided by density, less 100.
        // For example, 1920 px at density 3.0 gives 640 − 100 = 540 dp.
        float scale=  getResources().getDisplayMetrics().density;
        int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
        Resources.Theme curTheme = getTheme();
        curTheme.obtainStyledAttributes(actionBarSizeAttr);
        adViewContainer = (NativeExpressAdView)findViewById(R.id.nativeWifi);
        mAdView = new NativeExpressAdView(this);
        // FULL_WIDTH makes the AdMob view span the container's width.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH,(int)((deviceHeight/scale))-100);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(getString(R.string.native_advance_large));
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        // The AdMob view is built and added up front but kept hidden, and is only requested if the
        // Facebook ad fails.
        adViewContainer.addView(mAdView);
        adViewContainer.setVisibility(View.GONE);

        final AdRequest request = new AdRequest.Builder().build();
        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        // Facebook is tried first. Its error callback starts the AdMob fallback, and its success
        // callback fills the Facebook layout.
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob wifi");
                // Fallback path: requests the AdMob ad. Its own onAdLoaded reveals the container
                // and marks an ad as loaded.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                        isLoadedAds = true;
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native facebook wifi");
                // Marks the ad as ready so the end of the result animation shows the ad container
                // instead of the safe panel.
                isLoadedAds = true;
                nativeAdContainerFacebook = (LinearLayout)findViewById(R.id.native_fb_container_wifi);
                LayoutInflater inflater = LayoutInflater.from(WifiSecurityActivity.this);

                // The layout is inflated without attaching (false), using the container only for
                // layout params, then added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_large_optimize,nativeAdContainerFacebook, false);
                nativeAdContainerFacebook.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdBody.setText(nativeAdFacebook.getAdBody());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                // The icon is downloaded and set on the view by the ad library; the other fields
                // are filled straight from the loaded ad.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Setting the Media View.
                nativeAdMedia.setNativeAd(nativeAdFacebook);

                // Add Ad choices Icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(WifiSecurityActivity.this, nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the Ad view for clicking
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdMedia);
                // Registers the whole container plus the listed views, so taps on them count as ad
                // interactions.
                nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook,clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the Facebook request; exactly one of onAdLoaded or onError above then decides
        // which ad network fills the screen.
        nativeAdFacebook.loadAd();
    }

}
