/*
 * Shows the list of risky apps for the optimize screen and hands user actions to a
 * LogicOptimizeDetail presenter, which receives this activity as its ViewOptimizeDetail and
 * answers through showListAppRisk. onCreate builds the views and starts loading a Facebook
 * interstitial for non-subscribers, and only then creates the presenter. onResume asks the
 * presenter for the list each time the screen comes back to the front. List taps and the
 * ignore-all button go to the presenter. Leaving with back may show an interstitial, falling back
 * from Facebook to AdMob.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize.LogicOptimizeDetail;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

public class OptimizeDetailActivity extends AppCompatActivity implements View.OnClickListener, ViewOptimizeDetail {

    Toolbar toolbar;

    TextView tvNumberRiskApp , tvAppPermissionDanger;

    Button btIgnore;

    ListView lvAppRisk;

    /**
     * Created at the end of onCreate. The click listeners set up in init only use it when tapped,
     * and onResume runs after onCreate, so both see it assigned.
     */
    private LogicOptimizeDetail logicOptimizeDetail;

    /**
     * AdMob interstitial, only built inside the Facebook error callback in onBackPressed as a
     * fallback.
     */
    InterstitialAd iad;
    private com.facebook.ads.InterstitialAd iad_Facebook;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_supicious_up);
        init();
        if (!MySetting.isSubscription(this)) {
            // Loaded early so it may already be ready when onBackPressed checks isAdLoaded; for
            // subscribers this field is never assigned.
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            iad_Facebook.loadAd();
        }
        logicOptimizeDetail = new LogicOptimizeDetail(this, this);
    }

    private void init() {
        /**
         * init toolbar
         */
        toolbar = findViewById(R.id.toolbarOptimizeDetail) ;
        setSupportActionBar( toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         * get views
         */
        tvNumberRiskApp = findViewById(R.id.tvNumberProblemsOptimizeDetail);
        tvAppPermissionDanger = findViewById(R.id.tvAppPermisstionDangerOptimizeDetail);
        btIgnore = findViewById(R.id.btIgnoreAllOptimizeDetail);
        lvAppRisk = findViewById(R.id.lvShortOptimizeDetailDetail);
        /**
         * set font
         */
        tvNumberRiskApp.setTypeface(MySetting.getTypeFace(this,1));
        tvAppPermissionDanger.setTypeface(MySetting.getTypeFace(this,2));
        btIgnore.setTypeface(MySetting.getTypeFace(this,2));
        btIgnore.setOnClickListener(this);
        /**
         * set click for lvAppRisk
         */
        lvAppRisk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed; the adapter item itself is not read here.
                logicOptimizeDetail.showAppDetail(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the ignore-all button registers this listener, so the default branch does nothing.
        switch (id) {
            case R.id.btIgnoreAllOptimizeDetail :
                logicOptimizeDetail.checkIgnoreAll();
                break;
            default:break;
        }
    }

    /**
     * RISK APP METHOD
     * @param adapterRiskApp
     * @param numberAppRisk
     */


    @Override
    public void showListAppRisk(AdapterRiskApp adapterRiskApp, String numberAppRisk) {
        // Called back with a ready adapter and the count already formatted as text, so this method
        // only binds them.
        lvAppRisk.setAdapter(adapterRiskApp);
        tvNumberRiskApp.setText(numberAppRisk);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first, so the presenter is asked again
        // after coming back from any screen opened by a row tap.
        logicOptimizeDetail.showListAppRisk();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This MySetting write comes before the isShowInterADS check, so it happens on every back
        // press, whether or not an ad is shown.
        MySetting.putInterADS(this);
        // Same subscription check as in onCreate, which is where iad_Facebook was created.
        if (MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)) {
            if (iad_Facebook.isAdLoaded()) {
                Log.d("showadmob", "inter facebook");
                iad_Facebook.show();
            } else {
                // Not loaded yet: wait for the load result instead of giving up, showing Facebook
                // on success and falling back to AdMob on error.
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

                        iad = new InterstitialAd(OptimizeDetailActivity.this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        iad.setAdUnitId(getString(R.string.inter_admob));
                        iad.loadAd(adRequest);
                        // Loading is asynchronous, so right after loadAd this check is usually
                        // false, and the AdListener below shows the ad once it arrives.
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
