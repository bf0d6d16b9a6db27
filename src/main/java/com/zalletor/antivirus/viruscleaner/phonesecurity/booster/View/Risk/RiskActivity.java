/*
 * Shows which device-setting risks are currently present and lets the user fix or ignore each one.
 * The activity passes itself to LogicRisk as both the context and the ViewRisks, and showRiskFound
 * and showRiskTag are how the screen is updated. Each onResume asks LogicRisk for the summary text
 * and the risk flags again. Clicks on the fix and ignore buttons go to LogicRisk with a numeric
 * code. For non-subscribers a native ad is placed in the cvOptimize container; a Facebook ad is
 * tried first, and a Google native express ad is built if it fails.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Risk;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Risk.LogicRisk;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.util.ArrayList;
import java.util.List;

public class RiskActivity extends AppCompatActivity implements View.OnClickListener,ViewRisks {

    /**
     * One row per risk: showRiskTag maps arrThreat[0], [1] and [2] to lnUsbDebug, lnUnknowResource
     * and lnRooted, in that order.
     */
    LinearLayout lnUsbDebug, lnUnknowResource,lnRooted;
    /**
     * Only the USB debugging and unknown-source rows have a fix button; the rooted row can only be
     * ignored.
     */
    Button btUsbDebug, btUnknowResource, btIgnoreRooted, btIgnoreUsbDebug, btIgnoreUnknowResource;
    Toolbar toolbar;
    TextView tvRisk;
    /**
     * Created in onCreate after init(), so it is non-null by the time onResume or any click
     * handler uses it.
     */
    private LogicRisk logicRisk;

    /**
     * Kept in a field so onDestroy can release it. It stays null for subscribers, because
     * showNativeAd is then never called.
     */
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;
    /**
     * Holds whichever ad ends up shown; it starts hidden and is made visible only once one of the
     * two ad sources loads.
     */
    LinearLayout cvOptimize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), since every findViewById there looks inside it.
        setContentView(R.layout.activity_risk);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.main_susipious);
        init();
        // Built after init(), so the views are bound before the presenter holds this activity as
        // its ViewRisks.
        logicRisk = new LogicRisk(this,this);

        if (!MySetting.isSubscription(this))
        {
            showNativeAd();
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbarRisk);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.risk_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvRisk = (TextView) findViewById(R.id.tvThreatRisk);
        lnUnknowResource = (LinearLayout) findViewById(R.id.lnUnknowResourceRisk);
        lnUsbDebug = (LinearLayout) findViewById(R.id.lnUsbDebugRisk);
        lnRooted = (LinearLayout) findViewById(R.id.lnRootedRisk);
        btUsbDebug = (Button) findViewById(R.id.btUsbDebugRisk);
        btUnknowResource = (Button) findViewById(R.id.btUnknowResourveRisk);
        btIgnoreRooted = (Button) findViewById(R.id.btIgnoreRootRisk);
        btIgnoreUsbDebug = (Button) findViewById(R.id.btIgnoreUsbDebugRisk);
        btIgnoreUnknowResource = (Button) findViewById(R.id.btIgnoreUnknowResourveRisk);
        cvOptimize = (LinearLayout) findViewById(R.id.cvRisk);
        tvRisk.setTypeface(MySetting.getTypeFace(this,1));

        btIgnoreRooted.setOnClickListener(this);
        btIgnoreUnknowResource.setOnClickListener(this);
        btIgnoreUsbDebug.setOnClickListener(this);
        btUsbDebug.setOnClickListener(this);
        btUnknowResource.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.btUsbDebugRisk:
                // Code 0 is the USB debugging setting and 1 is the unknown-sources one. The
                // activity then finishes, so its rows are not refreshed afterwards.
                logicRisk.showSetting(0);
                finish();
                break;
            case R.id.btUnknowResourveRisk:
               logicRisk.showSetting(1);
                finish();
                break;
            case R.id.btIgnoreUsbDebugRisk:
                // Ignore codes 1 to 3 follow the same order as arrThreat indexes 0 to 2; code 0 is
                // the one onResume uses for its refresh.
                logicRisk.checkRiskTag(1);
                break;
            case R.id.btIgnoreUnknowResourveRisk:
                logicRisk.checkRiskTag(2);
                break;
            case R.id.btIgnoreRootRisk:
                logicRisk.checkRiskTag(3);
                break;
        }
    }

    @Override
    public void showRiskFound(String risk) {
        tvRisk.setText(risk);
    }

    /**
     * Shows each row whose flag is true and slides each false row out to the left over 1000 ms
     * before setting it GONE. For example, {true, false, true} keeps the USB debugging and rooted
     * rows and animates the unknown-source row away. The array needs at least three entries; any
     * extra ones are ignored.
     */
    @Override
    public void showRiskTag(boolean []arrThreat) {

        // With no risk left there is nothing to show, so the screen closes instead of animating
        // all three rows away.
        if (!arrThreat[0] && !arrThreat[1] && !arrThreat[2])
            finish();
        else {
            if (arrThreat[0])
                lnUsbDebug.setVisibility(View.VISIBLE);
            else
            {
                try {
                    // The row is set GONE only in the end callback, so it keeps its space on
                    // screen while it slides out.
                    YoYo.with(Techniques.SlideOutLeft).duration(1000).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            lnUsbDebug.setVisibility(View.GONE);
                        }
                    }).playOn(lnUsbDebug);
                }catch (Exception e)
                {
                    // If the animation cannot start, the row is hidden at once so it does not stay
                    // on screen after its risk is cleared.
                    lnUsbDebug.setVisibility(View.GONE);
                }
            }
            if (arrThreat[1])
                lnUnknowResource.setVisibility(View.VISIBLE);
            else
            {
                try {
                    YoYo.with(Techniques.SlideOutLeft).duration(1000).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            lnUnknowResource.setVisibility(View.GONE);
                        }
                    }).playOn(lnUnknowResource);
                }catch (Exception e)
                {
                    lnUnknowResource.setVisibility(View.GONE);
                }
            }
            if (arrThreat[2])
                lnRooted.setVisibility(View.VISIBLE);
            else
            {
                try {
                    YoYo.with(Techniques.SlideOutLeft).duration(1000).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            lnRooted.setVisibility(View.GONE);
                        }
                    }).playOn(lnRooted);
                }catch (Exception e)
                {
                    lnRooted.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Requests a Facebook native ad into cvOptimize. On error it builds a Google native express ad
     * in the same container instead. The container is cleared and hidden first and is shown only
     * from a load callback, so a failed load leaves no empty box.
     */
    private void showNativeAd() {
        cvOptimize.removeAllViews();
        cvOptimize.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native Risk");
                NativeExpressAdView adView = new NativeExpressAdView(RiskActivity.this);
                // The width is computed in dp: system screen pixels divided by this activity's
                // density, minus a 30 dp margin. On a 1080 px wide screen at density 3.0 that
                // gives 360 - 30 = 330 dp wide by 160 dp high.
                float scale = getResources().getDisplayMetrics().density;
                int adWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn",""+adWidth);
                adView.setAdSize(new AdSize((int) (adWidth / scale) - 30, 160));
                adView.setAdUnitId(getString(R.string.native_medium_optimize));
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Shown only when the fallback ad loads; if it also fails, the container
                        // stays GONE.
                        cvOptimize.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());

                // Set the ad view's layout parameters.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                // Add the ad view to your activity layout.
                cvOptimize.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native risk");
                try {
                    cvOptimize.setVisibility(View.VISIBLE);

                    LayoutInflater inflater = LayoutInflater.from(RiskActivity.this);
                    // Inflated with attachToRoot false so the returned view is the ad layout
                    // itself, which is then added by hand.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_ignore_threatlist, cvOptimize, false);
                    cvOptimize.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdBody.setText(nativeAdFacebook.getAdBody());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // The body text is not listed on its own, but it lies inside cvOptimize, which
                    // is listed.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(cvOptimize);

                    nativeAdFacebook.registerViewForInteraction(cvOptimize, clickableViews);

                } catch (Exception e) {
                    // Any error while filling the layout is only logged, and the container stays
                    // visible with whatever was already added.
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
        nativeAdFacebook.loadAd();


    }

    /**
     * Runs after onCreate on first start and again each time the screen returns to the foreground,
     * so the summary text and the row flags are requested then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logicRisk.getRiskFound();
        logicRisk.checkRiskTag(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads exist only for non-subscribers; they are released with the screen.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
    }
}
