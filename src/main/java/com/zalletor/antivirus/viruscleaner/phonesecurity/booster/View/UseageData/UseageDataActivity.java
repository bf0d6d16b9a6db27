/*
 * Shows a list of apps with their usage data and, when the user leaves, may show an interstitial
 * ad. onCreate builds the views and then creates LogicUsageData with this activity as its
 * ViewUsageData. The presenter answers through showListApp with an adapter and an app count, and
 * row taps go back to it by position. For users without a subscription, a Facebook interstitial
 * starts loading in onCreate and is destroyed in onDestroy. onBackPressed shows that ad, waits for
 * it to load, or falls back to an AdMob interstitial if it fails.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageData;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageData.LogicUsageData;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

public class UseageDataActivity extends AppCompatActivity implements ViewUsageData {
    /**
     * Created in onCreate after init. The row click listener reads it at click time, so it is
     * already set by the time a user can tap.
     */
    private LogicUsageData logicUsageData;
    Toolbar toolbar;
    TextView tvIntro,tvNumberApp,tvApp;
    ListView lvApp;
    /**
     * Created only when the user has no subscription and null otherwise; onBackPressed and
     * onDestroy guard against that with a subscription check and a null check.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;//inter facebook
    /**
     * AdMob fallback, created only when the Facebook interstitial reports a load error.
     */
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useage_data);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_safe_up);
        init();
        // init must run first, because the presenter calls showListApp, which writes to lvApp and
        // tvNumberApp, and those are looked up in init.
        logicUsageData = new LogicUsageData(this,this);
        logicUsageData.showListApp();
        // Loading starts here so the ad has time to be ready by the time the user presses back.
        if (!MySetting.isSubscription(this)) {
            // Instantiate a InterstitialAd object.
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            // Load the interstitial ad.
            iad_Facebook.loadAd();
        }
    }
    private void init(){
        toolbar = (Toolbar)findViewById(R.id.toolbarUsageData);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls depend on that order.
        getSupportActionBar().setTitle(R.string.data_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvIntro = (TextView)findViewById(R.id.tvIntroUsageData);
        tvApp = (TextView)findViewById(R.id.tvAppUsageData);
        tvNumberApp = (TextView)findViewById(R.id.tvNumberAppUsageData);
        lvApp = (ListView)findViewById(R.id.lvAppUsageData);

        tvIntro.setTypeface(MySetting.getTypeFace(this,2));
        tvNumberApp.setTypeface(MySetting.getTypeFace(this,1));
        tvApp.setTypeface(MySetting.getTypeFace(this,2));
        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's position in the list and is passed through unchanged as the index
                // the presenter works with.
                logicUsageData.clickViewDetailApp(i);
            }
        });
    }

    @Override
    public void showListApp(AdapterUsageData adapterUsageData, int numberApp) {
        lvApp.setAdapter(adapterUsageData);
        // Appending an empty string turns the int into text; setText with a bare int would be read
        // as a string resource id instead.
        tvNumberApp.setText(numberApp +"");
    }

    @Override
    public void onBackPressed() {
        // The activity finishes here, and the ad code below still runs afterwards.
        super.onBackPressed();
        // Runs on every back press, before isShowInterADS is consulted.
        MySetting.putInterADS(this);
        // The subscription check also guarantees that iad_Facebook was created in onCreate, so the
        // calls below do not meet null.
        if(MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)){
            if(iad_Facebook.isAdLoaded()){
                Log.d("showadmob", "inter facebook");
                iad_Facebook.show();
            }else{
                // The ad is not ready yet, so this listener shows it once it loads or switches to
                // AdMob if loading fails.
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
                        iad = new InterstitialAd(UseageDataActivity.this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        iad.setAdUnitId(getString(R.string.inter_admob));
                        // loadAd completes asynchronously, so the ad is normally shown by the
                        // AdListener when onAdLoaded fires; the isLoaded branch handles an ad that
                        // is already loaded.
                        iad.loadAd(adRequest);
                        if(iad.isLoaded()){
                            iad.show();
                        }else{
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
                        // Called from inside the listener once loading finishes.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad exists only for non-subscribers; it is released with the screen.
        if (iad_Facebook != null) {
            iad_Facebook.destroy();
        }
    }
}
