/*
 * Shows the post-scan results screen, either a list of remaining threats or a "safe" panel, and
 * lets the user ignore or resolve them. The activity binds its views, then creates a LogicOptimize
 * presenter with itself as the ViewOptimize. The presenter calls back showProblems,
 * showListAppRisk and showRiskTag to fill the screen. Each onResume and each ignore/resolve click
 * asks the presenter to recheck and then calls changeState with the threat count from Helper,
 * which switches the header and plays the safe animation once the count is zero. For
 * non-subscribers two native ad slots load, each trying Facebook first and falling back to a
 * Google Mobile Ads view on error. The isLoadedAds flag and the Facebook container are shared with
 * the safe animation's end callback.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize.LogicOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning.ScaningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the single click listener for every button on the screen and as the ViewOptimize
 * that LogicOptimize drives.
 */
public class OptimizeActivity extends AppCompatActivity implements View.OnClickListener, ViewOptimize {
    TextView tvSuspicious, tvNumberProblems, tvNumberAppRisk, tvNameVirusKilled, tvJunkFileCleaned, tvSpace;
    Button btViewMore, btIgnoreAll, btResolveAll;
    Button btUsbDebug, btUnknowResource, btIgnoreRooted, btIgnoreUnknowResource, btIgnoreUsbDebug;
    /**
     * lnFrame holds the threat panels and lnFrameSafe the safe panel; setToolbar and changeState
     * keep only one of them visible at a time.
     */
    LinearLayout lnRiskApp, lnFrameSafe, lnRooted, lnUnknowResource, lnFrame, lnUsbDebug;
    ListView lvRiskApp;
    private LogicOptimize logicOptimize;
    /**
     * Created only in changeState when the problem count is zero: rotate spins imgProcess, and
     * blink is the fallback effect for imgIconSafe.
     */
    private Animation rotate, blink;
    Toolbar toolbar;
    LinearLayout lnBackground;
    ImageView imgIconSafe, imgProcess, imgShield;
    LinearLayout cvOptimize;
    NativeExpressAdView mAdView;
    /**
     * A second Facebook native ad, kept apart from nativeAdFacebook so that the card slot
     * cvOptimize can be filled independently of the large slot.
     */
    private NativeAd nativeAdFacebookProblems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init looks up its views.
        setContentView(R.layout.activity_optimize);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_supicious_up);

        // init runs before the presenter is created, so every view field is bound before any
        // ViewOptimize callback can touch it.
        init();
        logicOptimize = new LogicOptimize(this, this);

        // Ads load only for non-subscribers. Both requests start together and fill separate slots,
        // cvOptimize and the large native container.
        if (!MySetting.isSubscription(this)) {
            showNativeAd();
            showNativeAdProblems();
        }
    }

    /**
     * Binds every view, sets fonts and click listeners, and copies the scan summary from
     * ScaningActivity's static fields into the two result labels.
     */
    private void init() {
        tvSuspicious = (TextView) findViewById(R.id.tvSuspiciousOptimize);
        tvNumberProblems = (TextView) findViewById(R.id.tvNumberProblemsOptimize);
        tvNumberAppRisk = (TextView) findViewById(R.id.tvNumberAppRiskOptimize);
        tvNameVirusKilled = (TextView) findViewById(R.id.tvVirusKilledOptimize);
        tvJunkFileCleaned = (TextView) findViewById(R.id.tvJunkFileCleanOptimize);
        btResolveAll = (Button) findViewById(R.id.btResolveAllOptimize);
        btViewMore = (Button) findViewById(R.id.btViewMoreOptimize);
        btIgnoreAll = (Button) findViewById(R.id.btIgnoreAllOptimize);
        lvRiskApp = (ListView) findViewById(R.id.lvShortOptimize);
        lnRiskApp = (LinearLayout) findViewById(R.id.lnRiskAppOptimize);
        lnFrame = (LinearLayout) findViewById(R.id.lnFrameOptimize);
        lnUnknowResource = (LinearLayout) findViewById(R.id.lnUnknowResourceOptimize);
        lnUsbDebug = (LinearLayout) findViewById(R.id.lnUsbDebugOptimize);
        lnRooted = (LinearLayout) findViewById(R.id.lnRootedOptimize);
        btUsbDebug = (Button) findViewById(R.id.btUsbDebugOptimize);
        btUnknowResource = (Button) findViewById(R.id.btUnknowResourveOptimize);
        btIgnoreRooted = (Button) findViewById(R.id.btIgnoreRootOptimize);
        btIgnoreUsbDebug = (Button) findViewById(R.id.btIgnoreUsbDebugOptimize);
        btIgnoreUnknowResource = (Button) findViewById(R.id.btIgnoreUnknowResourveOptimize);
        imgIconSafe = (ImageView) findViewById(R.id.imgIconSafeOptimize);
        imgProcess = (ImageView) findViewById(R.id.imgProcessSafeOptimize);
        lnFrameSafe = (LinearLayout) findViewById(R.id.lnSafeOptimize);
        imgShield = (ImageView) findViewById(R.id.imgShieldOptimize);
        tvSpace = (TextView) findViewById(R.id.tvSpaceOptimize);
        cvOptimize = (LinearLayout) findViewById(R.id.cvOptimize);


        // Starts on the threat panel. setToolbar, called next, may swap to the safe panel when the
        // stored threat count is zero.
        lnFrameSafe.setVisibility(View.GONE);
        lnFrame.setVisibility(View.VISIBLE);

        setToolbar();

        tvSuspicious.setTypeface(MySetting.getTypeFace(this, 1));
        tvNumberProblems.setTypeface(MySetting.getTypeFace(this, 2));
        btResolveAll.setTypeface(MySetting.getTypeFace(this, 2));

        // All eight buttons share this activity as their listener; onClick tells them apart by
        // view id.
        btResolveAll.setOnClickListener(this);
        btViewMore.setOnClickListener(this);
        btIgnoreAll.setOnClickListener(this);
        btIgnoreRooted.setOnClickListener(this);
        btIgnoreUnknowResource.setOnClickListener(this);
        btIgnoreUsbDebug.setOnClickListener(this);
        btUsbDebug.setOnClickListener(this);
        btUnknowResource.setOnClickListener(this);

        // When the screen is opened with the "mainsafe" extra, the scan summary is not copied and
        // the labels keep their layout text.
        if (!getIntent().hasExtra("mainsafe")) {
            try {
                // An empty string leaves the label unchanged. A null field would throw a
                // NullPointerException here, which the catch below prints and swallows, skipping
                // the junk-file label too.
                if (!ScaningActivity.nameVirusKilled.equals("")) {
                    // Line breaks are removed so the collected virus names show as one run of
                    // text.
                    String nameVirus = ScaningActivity.nameVirusKilled.replace("\n", "");
                    tvNameVirusKilled.setText(nameVirus);
                }

                if (!ScaningActivity.junkFileCleaned.equals("")) {
                    tvJunkFileCleaned.setText(ScaningActivity.junkFileCleaned);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from init and again from every changeState, so the title, background and panel choice
     * always follow the current threat count from Helper.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbarOptimize);
        lnBackground = (LinearLayout) findViewById(R.id.lnBackgroundOptimize);

        setSupportActionBar(toolbar);
        // A count of zero selects the safe title, subtitle, gradient and panel. Any other count
        // selects the suspicious look and shows the threat panel.
        if (Helper.getNumberThreat_RiskApp(this) == 0) {
            toolbar.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.optimize_tittle_safe);
            getSupportActionBar().setSubtitle(R.string.optimize_tittle_safe_detail);
            lnBackground.setBackgroundResource(R.drawable.border_gradient_safe_1);
            lnFrame.setVisibility(View.GONE);
            lnFrameSafe.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.optimize_tittle);
            lnBackground.setBackgroundResource(R.drawable.border_gradient_supicious);
            lnFrame.setVisibility(View.VISIBLE);
            lnFrameSafe.setVisibility(View.GONE);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The row position goes straight to the presenter, so it must match the order of the
        // adapter that showListAppRisk installed. Each call to setToolbar replaces this listener
        // with an identical one.
        lvRiskApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                logicOptimize.showAppDetail(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignore and resolve actions first let the presenter update its stored state, then call
        // changeState with the freshly read count so the screen can switch to safe.
        int idView = view.getId();
        switch (idView) {
            case R.id.btViewMoreOptimize:
                // When the user comes back from the detail screen, onResume reruns every check and
                // refreshes the list.
                startActivity(new Intent(this, OptimizeDetailActivity.class));
                break;
            case R.id.btIgnoreAllOptimize:
                // Code 1 is passed for ignore-all here, and code 2 for resolve-all further down.
                logicOptimize.checkResolve(1);
                try {
                    // Slides the risk-app block left over 1000 ms and hides it when the slide
                    // ends. If the animation library throws, the block is hidden at once instead.
                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(1000)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    lnRiskApp.setVisibility(View.GONE);
                                }
                            }).playOn(lnRiskApp);
                } catch (Exception e) {
                    lnRiskApp.setVisibility(View.GONE);
                }
                // The count is read after checkResolve, so if it has just fallen to zero,
                // changeState runs the safe animation.
                changeState(Helper.getNumberThreat_RiskApp(this));
                break;
            case R.id.btUsbDebugOptimize:
                // Opening a settings screen does not change the count here. The recheck happens in
                // onResume when the user returns.
                logicOptimize.showSetting(0);
                break;
            case R.id.btIgnoreUsbDebugOptimize:
                // Each ignore button passes its own tag code (1 USB debug, 2 unknown resource, 3
                // root); onResume uses code 0.
                logicOptimize.checkRiskTag(1);
                changeState(Helper.getNumberThreat_RiskApp(this));
                break;
            case R.id.btUnknowResourveOptimize:
                logicOptimize.showSetting(1);
                break;
            case R.id.btIgnoreUnknowResourveOptimize:
                logicOptimize.checkRiskTag(2);
                changeState(Helper.getNumberThreat_RiskApp(this));
                break;
            case R.id.btIgnoreRootOptimize:
                logicOptimize.checkRiskTag(3);
                changeState(Helper.getNumberThreat_RiskApp(this));
                break;
            case R.id.btResolveAllOptimize:
                // Same slide-out and recount as ignore-all, but with code 2 for the presenter.
                logicOptimize.checkResolve(2);
                try {
                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(1000)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    lnRiskApp.setVisibility(View.GONE);
                                }
                            }).playOn(lnRiskApp);
                } catch (Exception e) {
                    lnRiskApp.setVisibility(View.GONE);
                }
                changeState(Helper.getNumberThreat_RiskApp(this));
                break;
        }
    }

    @Override
    public void showProblems(String state, String problem) {
        // Both strings arrive already formatted by the presenter; this only places them in the
        // labels.
        tvSuspicious.setText(state);
        tvNumberProblems.setText(problem);
    }

    @Override
    public void showListAppRisk(AdapterRiskApp adapterRiskApp, String numberAppRisk) {
        // The adapter's row order defines the positions later passed to showAppDetail.
        lvRiskApp.setAdapter(adapterRiskApp);
        tvNumberAppRisk.setText(numberAppRisk);
    }

    @Override
    public void showRiskTag(boolean[] arrThreat) {

        if (arrThreat[0]) {
            lnUsbDebug.setVisibility(View.VISIBLE);

        } else {
            // A false flag slides the row out over 1000 ms and sets it GONE at the end. The catch
            // hides it immediately if YoYo throws.
            try {
                YoYo.with(Techniques.SlideOutLeft)
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                lnUsbDebug.setVisibility(View.GONE);
                            }
                        }).playOn(lnUsbDebug);
            } catch (Exception e) {
                lnUsbDebug.setVisibility(View.GONE);
            }
        }
        if (arrThreat[1]) {
            lnUnknowResource.setVisibility(View.VISIBLE);
        } else {

            try {
                YoYo.with(Techniques.SlideOutLeft)
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                lnUnknowResource.setVisibility(View.GONE);
                            }
                        }).playOn(lnUnknowResource);
            } catch (Exception e) {
                lnUnknowResource.setVisibility(View.GONE);
            }
        }
        if (arrThreat[2]) {
            lnRooted.setVisibility(View.VISIBLE);
        } else {
            try {
                YoYo.with(Techniques.SlideOutLeft)
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                lnRooted.setVisibility(View.GONE);
                            }
                        }).playOn(lnRooted);
            } catch (Exception e) {
                lnRooted.setVisibility(View.GONE);
            }

        }
        // The inverted test means a true value at index 3 removes the risk-app list.
        if (!arrThreat[3]) {
            lnRiskApp.setVisibility(View.VISIBLE);
        } else {
            try {
                YoYo.with(Techniques.SlideOutLeft)
                        .duration(1000)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                lnRiskApp.setVisibility(View.GONE);
                            }
                        }).playOn(lnRiskApp);
            } catch (Exception e) {
                lnRiskApp.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Always rebuilds the toolbar first. Only a count of exactly zero goes further, loading the
     * rotate and blink animations and attaching rotate to imgProcess. Any other count only changes
     * the header.
     */
    public void changeState(int numberProblems) {
        setToolbar();
        if (numberProblems == 0) {
            // Switches the status bar from the suspicious color set in onCreate to the safe color.
            Helper.setColorStatusBar(this, R.color.background_safe_up);
            rotate = AnimationUtils.loadAnimation(this, R.anim.optimize_rotate);
            blink = AnimationUtils.loadAnimation(this, R.anim.scanning_blink);
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // While imgProcess starts spinning, the toolbar is hidden and the shield icon
                    // drops in over 3000 ms. If YoYo throws, the blink animation is used instead.
                    toolbar.setVisibility(View.INVISIBLE);
                    try {
                        YoYo.with(Techniques.DropOut)
                                .duration(3000)
                                .playOn(imgIconSafe);
                    } catch (Exception e) {
                        imgIconSafe.startAnimation(blink);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the spin ends, the threat panel goes away and the toolbar returns. The
                    // next branch picks what fills the space.
                    lnFrame.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    // Either ad path may have set isLoadedAds. The container test is needed
                    // because nativeAdContainerFacebook is assigned only when the Facebook ad
                    // loaded. After a Google fallback it stays null, and adViewContainer was
                    // already made visible by that ad's own callback.
                    if (isLoadedAds) {
                        lnFrameSafe.setVisibility(View.GONE);
                        if (nativeAdContainerFacebook != null) {
                            tvSpace.setVisibility(View.GONE);
                            nativeAdContainerFacebook.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no ad loaded, the safe panel is shown and the spinner image hidden,
                        // leaving the result icon.
                        lnFrameSafe.setVisibility(View.VISIBLE);
                        imgProcess.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // setAnimation attaches rotate without starting it at once; it begins when imgProcess
            // is next drawn, and its listener then fires.
            imgProcess.setAnimation(rotate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerun on every return to the screen, for example from a settings page opened by
        // showSetting, so that changes made there show up. The view callbacks refresh first, then
        // changeState uses the updated count.
        logicOptimize.checkRiskTag(0);
        logicOptimize.checkProblem();
        logicOptimize.showListAppRisk();
        changeState(Helper.getNumberThreat_RiskApp(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any animation still running on the shield icon.
        imgIconSafe.clearAnimation();
    }

    /**
     * Layout slot that receives the Google native view built in showNativeAd; it stays hidden
     * until that ad loads.
     */
    NativeExpressAdView adViewContainer;

    /**
     * Set true by whichever large-slot ad loads first, and read at the end of the safe animation
     * to decide between the ad and the safe panel.
     */
    boolean isLoadedAds = false;
    NativeAd nativeAdFacebook;


    /**
     * Stays null until the Facebook large ad loads; changeState tests it before showing it.
     */
    LinearLayout nativeAdContainerFacebook;
    LinearLayout adView;

    /**
     * Requests the large ad. The Facebook ad is loaded first, and only its onError starts the
     * Google view that was already built and placed in adViewContainer.
     */
    private void showNativeAd() {
        // Density converts pixel sizes to the dp units that AdSize expects.
        float scale = getResources().getDisplayMetrics().density;

        // Screen height in pixels from the system display metrics.
        int adHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        Resources.Theme curTheme = getTheme();
        curTheme.obtainStyledAttributes(actionBarSizeAttr).recycle();
        adViewContainer = (NativeExpressAdView) findViewById(R.id.nativeOptimize);

        mAdView = new NativeExpressAdView(this);
        // Height in dp is the screen height divided by density, minus 90 and 60. For example, 1920
        // px at density 3.0 gives 640 − 150 = 490 dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int) (adHeight / scale) - 90 - 60));
        mAdView.setAdUnitId(getString(R.string.native_advance_large));
        // Any video in the fallback ad starts muted.
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        adViewContainer.addView(mAdView);

        // The container is hidden until the fallback ad reports onAdLoaded.
        adViewContainer.setVisibility(View.GONE);
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob optimize");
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
                Log.d("showadmob", "native facebook optimize");
                isLoadedAds = true;
                try {
                    nativeAdContainerFacebook = (LinearLayout) findViewById(R.id.native_fb_container_optimize);
                    LayoutInflater inflater = LayoutInflater.from(OptimizeActivity.this);
                    // Inflated with attachToRoot false so the container's layout params apply,
                    // then added explicitly.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_large_optimize, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdBody.setText(nativeAdFacebook.getAdBody());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);
                    // The AdChoices container is found on the activity's own layout, not inside
                    // the inflated adView.
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(OptimizeActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the ad views to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdMedia);
                    // Registers the whole container for impressions, with clicks coming from the
                    // listed title, button, icon, social text and media views.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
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
        nativeAdFacebook.loadAd();
    }

    private LinearLayout adViewProblems;

    /**
     * Fills the card slot cvOptimize: it is cleared and hidden first, then a Facebook ad is tried,
     * with a Google view as the fallback on error.
     */
    private void showNativeAdProblems() {
        cvOptimize.removeAllViews();
        cvOptimize.setVisibility(View.GONE);

        nativeAdFacebookProblems = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebookProblems.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob ignore threat list");
                NativeExpressAdView adView = new NativeExpressAdView(OptimizeActivity.this);
                float scale = getResources().getDisplayMetrics().density;
                // Width uses system display metrics in pixels.
                int adWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                Log.d("widthLn", "" + adWidth);

                // The width in dp is the pixel width divided by density, minus 30, with a fixed
                // height of 170. For example, 1080 px at density 3.0 gives 360 − 30 = 330 by 170
                // dp.
                adView.setAdSize(new AdSize((int) (adWidth / scale) - 30, 170));
                adView.setAdUnitId(getString(R.string.native_medium_optimize));

                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The card becomes visible only once the fallback ad has loaded, while the
                        // view itself is added right away below.
                        cvOptimize.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adView.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                cvOptimize.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native ignore threat list");
                try {
                    // For the Facebook path the card is shown immediately, before its views are
                    // filled.
                    cvOptimize.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(OptimizeActivity.this);
                    adViewProblems = (LinearLayout) inflater.inflate(R.layout.native_fb_ignore_threatlist, cvOptimize, false);
                    cvOptimize.addView(adViewProblems);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adViewProblems.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adViewProblems.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adViewProblems.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adViewProblems.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adViewProblems.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebookProblems.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebookProblems.getAdSocialContext());
                    nativeAdBody.setText(nativeAdFacebookProblems.getAdBody());
                    nativeAdCallToAction.setText(nativeAdFacebookProblems.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebookProblems.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Register the ad views to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    // cvOptimize itself is also listed as clickable, so a tap anywhere on the card
                    // counts as an ad click.
                    clickableViews.add(cvOptimize);
                    nativeAdFacebookProblems.registerViewForInteraction(cvOptimize, clickableViews);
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
        nativeAdFacebookProblems.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
