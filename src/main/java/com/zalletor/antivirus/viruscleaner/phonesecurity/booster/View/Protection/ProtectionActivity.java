/*
 * Runs the protection screen. It binds its rows and buttons, hands itself to LogicProtection as
 * the ViewProtection, and on every resume asks that presenter for the risk summary, the version
 * text and the ignore-list text, which come back through the three callback methods. The
 * white-list count is read directly in onResume. One onClick routes taps by view id to the risk,
 * Wi-Fi, ignore-list and white-list screens, a rating prompt, or a launcher shortcut. For users
 * without a subscription it loads a Facebook native ad, falls back to an AdMob native ad on error,
 * and releases both in onDestroy.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Protection.LogicProtection;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery.DiscoveryActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.IgnoreThreatList.IgnoreThreatListActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Risk.RiskActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.WhiteList.WhiteListActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Wifi.WifiSecurityActivity;

import java.util.ArrayList;
import java.util.List;

public class ProtectionActivity extends AppCompatActivity implements View.OnClickListener,ViewProtection {

    Toolbar toolbar;

    //Detail
    TextView tvRiskDetected;
    TextView tvVersionupdate;
    /**
     * Its displayed text also serves as state: onClick compares it with the empty-list string to
     * decide whether to open the ignore list.
     */
    TextView tvIgnoreThreat;
    TextView tvNumberWhiteList;

    Button btFixThreat;
    LinearLayout lnUpdateVersion;
    LinearLayout lnScanWifi;
    LinearLayout lnIgnore;
    LinearLayout lnShortcutWifi;
    LinearLayout lnWhiteList;

    ImageView imgThreatDetected;

    //Ads
    NativeExpressAdView adViewContainer;
    /**
     * Created in code and placed inside adViewContainer; like the other ad fields it stays null
     * for subscribers, because showNativeAd never runs for them.
     */
    NativeExpressAdView mAdView;
    NativeAd nativeAdFacebook;
    LinearLayout nativeAdContainerFacebook;
    LinearLayout adView;

    /**
     * Presenter that computes the texts shown through the ViewProtection callbacks; it is created
     * once in onCreate and queried on each resume.
     */
    private LogicProtection logicProtection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_safe_up);
        // init runs before the presenter is built, so every view field is already set when the
        // presenter first calls back.
        init();
        logicProtection = new LogicProtection(this,this);
        // Ads are requested only when MySetting.isSubscription is false; otherwise the ad fields
        // stay null.
        if (!MySetting.isSubscription(this))
        {
            showNativeAd();
        }
    }

    private void init() {
        toolbar = (Toolbar)findViewById(R.id.toolbarProtection);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.protection_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvRiskDetected = (TextView)findViewById(R.id.tvRiskDetectedProtection);
        tvVersionupdate = (TextView)findViewById(R.id.tvUpdateVersionProtection);
        tvIgnoreThreat = (TextView)findViewById(R.id.tvIgnoreThreatProtection);
        tvNumberWhiteList = (TextView)findViewById(R.id.tvNumberWhiteListProtection);
        btFixThreat = (Button) findViewById(R.id.btFixThreatProtection);
        lnUpdateVersion = (LinearLayout) findViewById(R.id.lnUpdateProtection);
        lnScanWifi = (LinearLayout)findViewById(R.id.lnWifiSecurityProtection);
        lnIgnore = (LinearLayout)findViewById(R.id.lnIgnoreThreatListProtection);
        lnShortcutWifi = (LinearLayout)findViewById(R.id.lnshortcutWifiProtection);
        lnWhiteList = (LinearLayout)findViewById(R.id.lnWhiteListProtection);
        imgThreatDetected = (ImageView)findViewById(R.id.imgThreatProtction);
        // Style 2 from MySetting.getTypeFace is applied only to the fix button and the risk
        // headline.
        btFixThreat.setTypeface(MySetting.getTypeFace(this,2));
        tvRiskDetected.setTypeface(MySetting.getTypeFace(this,2));
        btFixThreat.setOnClickListener(this);
        lnUpdateVersion.setOnClickListener(this);
        lnScanWifi.setOnClickListener(this);
        lnIgnore.setOnClickListener(this);
        lnShortcutWifi.setOnClickListener(this);
        lnWhiteList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView){
            case R.id.btFixThreatProtection:
                // Helper.getNumberThreat decides here, not the displayed text: with a count of 0
                // only a toast appears and RiskActivity is not opened.
                if (Helper.getNumberThreat(this) >0)
                {
                    Intent intent = new Intent(this, RiskActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this,R.string.protection_not_risk_detected,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lnUpdateProtection:
                // The update row leads to the rating flow in PublicApp rather than to an in-app
                // update.
                PublicApp.rateApp(this);
                break;
            case R.id.lnWifiSecurityProtection:
                startActivity(new Intent(this,WifiSecurityActivity.class));
                break;
            case R.id.lnIgnoreThreatListProtection:
                // Relies on ignoreThreatList having set exactly this string when the list is
                // empty; any other text opens the list.
                if (tvIgnoreThreat.getText().toString().equals(getString(R.string.protection_ignore_threat_list_detail_none))) {
                    Toast.makeText(this,R.string.protection_ignore_threat_list_detail_none,Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(this, IgnoreThreatListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lnWhiteListProtection:
                startActivity(new Intent(this,WhiteListActivity.class));
                break;
            case R.id.lnshortcutWifiProtection:
                // The shortcut wraps an explicit ACTION_VIEW intent for WifiSecurityActivity,
                // named by class so the launcher can start it directly.
                Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
                shortcutIntent.setClassName(this,WifiSecurityActivity.class.getName());
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.protection_wifi_shortcut));
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_wifi_shortut));

                // In the legacy launcher shortcut protocol, duplicate set to false asks the
                // launcher not to add a second icon with the same name.
                addIntent.putExtra("duplicate", false);
                addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Sent as a broadcast, so no result comes back; the toast appears whether or not
                // any launcher handled it.
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                sendBroadcast(addIntent);
                Toast.makeText(this,R.string.protection_create_shortcut,Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showRisksDetected(String risks,boolean isThreatDetected) {
        // The presenter supplies the text and the flag separately; the flag only chooses between
        // the threat icon and the no-threat icon.
        tvRiskDetected.setText(risks);
        if (isThreatDetected)
        {
            imgThreatDetected.setImageResource(R.drawable.ic_threat_detected_protection);
        }
        else
        {
            imgThreatDetected.setImageResource(R.drawable.ic_no_threat_detected_protection);
        }
    }

    @Override
    public void showVersionCurrent(String version) {
        tvVersionupdate.setText(version);
    }

    @Override
    public void ignoreThreatList(String ignore) {
        tvIgnoreThreat.setText(ignore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logicProtection.getRisksDetected();
        logicProtection.updateVersion();
        logicProtection.checkIgnoreThreat();
        // A fresh ModelOptimize is built on each resume, so the white-list count is read again
        // after returning from other screens.
        tvNumberWhiteList.setText(getString(R.string.protection_white_list_detail, new ModelOptimize(this).getListwhiteList().size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // Only the action_new item is handled here; every other item, including the home arrow
        // enabled in init, goes to the superclass.
        if (item.getItemId() == R.id.action_new)
        {
            startActivity(new Intent(this, DiscoveryActivity.class));
            status = true;
        }
        else
        {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    private void showNativeAd() {
        adViewContainer = (NativeExpressAdView)findViewById(R.id.nativeProtection);
        mAdView = new  NativeExpressAdView(this);
        // Full width by 80 dp; the container is hidden right after the view is added and is shown
        // only once AdMob reports a load.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
        mAdView.setAdUnitId(getString(R.string.native_small_white));
        // Video creatives in the AdMob ad start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);
        adViewContainer.setVisibility(View.GONE);
        // Declared final so the Facebook listener below can use it; it is loaded only if the
        // Facebook ad fails.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob protection");
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener()
                {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","native facebook protection");
                try {
                    // The Facebook layout is inflated against its own container, separate from the
                    // AdMob one, without attaching, and is then added by hand.
                    nativeAdContainerFacebook = (LinearLayout) findViewById(R.id.native_fb_container_Protection);
                    LayoutInflater inflater = LayoutInflater.from(ProtectionActivity.this);
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_privacy, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    // The icon image is fetched by the SDK helper and shown in the icon view.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


                    // Title, button, icon and the whole container are registered as clickable, so
                    // a tap anywhere in the container counts as an ad click.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdContainerFacebook);

                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        // The Facebook ad is requested first, and its listener decides whether AdMob is tried.
        nativeAdFacebook.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads exist only for non-subscribers; they are released with the screen.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
