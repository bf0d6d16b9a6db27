/*
 * Shows one installed app's icon, name, version, date, size and permission list, with buttons to
 * open its system details, uninstall it, ignore it or close the screen. The package name comes
 * from one of two intent extras, and which extra was present also decides whether Ignore is shown
 * and where Back leads. LogicAppDetail gets this activity both as its context and as its view, and
 * the ViewAppDetail methods here put its results on screen. For non-subscribers, a native ad fills
 * cvOptimize and a Facebook interstitial is preloaded to be shown on Back, with an AdMob fallback.
 * Both Facebook ads are destroyed along with the activity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterPermissionAppDetail;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize.LogicAppDetail;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends AppCompatActivity implements View.OnClickListener, ViewAppDetail {
    ImageView imgIcon, imgInfor;
    TextView tvAppName, tvVersion, tvDate, tvSize;
    Button btCancel, btUninstall, btIgnore;
    /**
     * Package of the app being shown; it stays empty until onCreate reads it from the intent.
     */
    private String packageName = "";
    ListView lvPermission;
    InterstitialAd iad;
    /**
     * Created and preloaded in init only for non-subscribers, so it stays null for subscribers.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;
    private LogicAppDetail logicAppDetail;
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;
    LinearLayout cvOptimize;
    /**
     * The launch intent is kept so that onClick and onBackPressed can tell which extra opened the
     * screen.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // init must run first, because the else branch hides btIgnore, which init looks up.
        init();
        intent = getIntent();
        // With id_app_detail the Ignore button stays; otherwise the package comes from
        // id_install_app and Ignore is hidden. If neither extra is present, getStringExtra makes
        // packageName null.
        if (intent.hasExtra("id_app_detail")) {
            packageName = intent.getStringExtra("id_app_detail");
        } else {
            packageName = intent.getStringExtra("id_install_app");
            btIgnore.setVisibility(View.GONE);
        }
        // The presenter receives this activity twice: once as the context and once as the
        // ViewAppDetail that receives its data.
        logicAppDetail = new LogicAppDetail(AppDetailActivity.this, this);
        logicAppDetail.showData(packageName);
        logicAppDetail.showListPermission(packageName);
    }

    private void init() {
        imgIcon = (ImageView) findViewById(R.id.imgIconAppDetail);
        imgInfor = (ImageView) findViewById(R.id.imgInforAppDetail);
        tvAppName = (TextView) findViewById(R.id.tvNameAppDetail);
        tvVersion = (TextView) findViewById(R.id.tvVersionAppDetail);
        tvDate = (TextView) findViewById(R.id.tvDateAppDetail);
        tvSize = (TextView) findViewById(R.id.tvSizeAppDetail);
        btCancel = (Button) findViewById(R.id.btCancelAppDetail);
        btUninstall = (Button) findViewById(R.id.btUninstallAppDetail);
        btIgnore = (Button) findViewById(R.id.btIgnoreAppDetail);
        lvPermission = (ListView) findViewById(R.id.lvPermissionAppDetail);
        cvOptimize = (LinearLayout) findViewById(R.id.cvAppDetail);
        tvAppName.setTypeface(MySetting.getTypeFace(this, 1));
        tvDate.setTypeface(MySetting.getTypeFace(this, 2));
        tvSize.setTypeface(MySetting.getTypeFace(this, 2));
        tvVersion.setTypeface(MySetting.getTypeFace(this, 2));
        btCancel.setTypeface(MySetting.getTypeFace(this, 2));
        btUninstall.setTypeface(MySetting.getTypeFace(this, 2));
        btIgnore.setTypeface(MySetting.getTypeFace(this, 2));

        btCancel.setOnClickListener(this);
        btUninstall.setOnClickListener(this);
        imgInfor.setOnClickListener(this);
        btIgnore.setOnClickListener(this);

        // Ads are set up only for non-subscribers; the interstitial is loaded now so it may be
        // ready by the time Back is pressed.
        if (!MySetting.isSubscription(this)) {
                showNativeAd();
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            iad_Facebook.loadAd();
        }
    }

    @Override
    public void onClick(View v) {
        int idView = v.getId();
        switch (idView) {
            case R.id.imgInforAppDetail:
                Helper.showAppDetail(AppDetailActivity.this, packageName);
                break;
            case R.id.btCancelAppDetail:
                finish();
                break;
            case R.id.btUninstallAppDetail:
                // Passes packageName to Helper.uninstallApp and closes this screen without waiting
                // for any result.
                Helper.uninstallApp(AppDetailActivity.this, packageName);
                finish();
                break;
            case R.id.btIgnoreAppDetail:
                // Ignore acts only when the screen was opened through id_app_detail; in the other
                // case the button is hidden, and a click would do nothing.
                if (intent.hasExtra("id_app_detail")) {
                    logicAppDetail.ignoreAppToWhiteList(packageName);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opened through id_install_app: Back starts MainActivity and closes this screen instead
        // of returning to the previous one.
        if (intent.hasExtra("id_install_app")) {
            Intent mainIntent=new Intent(AppDetailActivity.this,MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            // The normal back action runs first; only then does MySetting record the press and
            // decide whether an interstitial is due.
            super.onBackPressed();
            MySetting.putInterADS(this);
            if (MySetting.isShowInterADS(this)&&!MySetting.isSubscription(this)) {
                
                // The ad is shown at once if the preload finished; otherwise a listener shows it
                // when it loads, or falls back to AdMob if it fails.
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
                            // AdMob fallback: a new interstitial is requested and shown at once if
                            // already loaded; otherwise its listener shows it once it loads.
                            iad = new InterstitialAd(AppDetailActivity.this);
                            AdRequest request = new AdRequest.Builder().build();
                            iad.setAdUnitId(getString(R.string.inter_admob));
                            iad.loadAd(request);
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

    @Override
    public void showData(Drawable drawable, String name, String version, String date) {
        imgIcon.setImageDrawable(drawable);
        tvAppName.setText(name);
        tvDate.setText(date);
        tvVersion.setText(version);
    }

    @Override
    public void showSizeApk(String size) {
        tvSize.setText(size);
    }

    @Override
    public void showListProblems(AdapterPermissionAppDetail adapter) {
        // ViewAppDetail callback; the permission list shows whatever adapter it is given.
        lvPermission.setAdapter(adapter);
    }


    private void showNativeAd() {
        // The container is emptied and hidden until one of the ads loads, so no blank space shows
        // while waiting.
        cvOptimize.removeAllViews();
        cvOptimize.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob app detail");
                NativeExpressAdView adView = new NativeExpressAdView(AppDetailActivity.this);
                float scale = AppDetailActivity.this.getResources().getDisplayMetrics().density;
                int width = cvOptimize.getWidth();

                width = Resources.getSystem()
                        .getDisplayMetrics().widthPixels;
                Log.d("widthLn", width + "");
                // Ad width is the full screen width in dp with no margin; for example 1080 px at
                // density 3.0 gives 360 dp wide by 80 dp high.
                int innerWidthPixels = (int) ((width / scale));
                adView.setAdSize(new AdSize(innerWidthPixels, 80));
                adView.setAdUnitId(getString(R.string.native_small_white));
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The container becomes visible only after the AdMob ad loads.
                        cvOptimize.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest.Builder builder = new AdRequest.Builder();
                adView.loadAd(builder.build());
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                // The ad is added while the container is still hidden.
                cvOptimize.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native app detail");
                try {
                    // Facebook ad loaded: the container is shown and the small ad layout is filled
                    // from the ad's title, social context, call to action and icon.
                    cvOptimize.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(AppDetailActivity.this);
                    // Add the Ad view into the ad container.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, cvOptimize, false);
                    cvOptimize.addView(adView);
                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(cvOptimize);
                    // Here the icon, the social context and the whole container are clickable too,
                    // unlike the lock screen, which registers only the title and button.
                    nativeAdFacebook.registerViewForInteraction(cvOptimize, clickableViews);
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
        // Loading is asynchronous; one of the callbacks above fills cvOptimize later.
        nativeAdFacebook.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads exist only for non-subscribers; they are released with the screen.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (iad_Facebook != null) {
            iad_Facebook.destroy();
        }
    }
}
