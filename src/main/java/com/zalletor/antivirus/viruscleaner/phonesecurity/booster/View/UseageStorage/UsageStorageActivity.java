/*
 * Shows storage used and free, a progress bar of the used share, and a list of apps. onCreate
 * builds the views and creates LogicUsageStorage with this activity as its ViewUsageStorage. The
 * presenter is asked for the list and the memory figures in onResume, so both refresh whenever the
 * screen comes back to the front, and it answers through showListApp and showMemory. For users
 * without a subscription, a Facebook interstitial loads in onCreate and is destroyed in onDestroy;
 * on back press it is shown, awaited, or replaced by an AdMob interstitial on error.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageStorage;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageStorage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageStorage.LogicUsageStorage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.progressviews.LineProgressBar;

public class UsageStorageActivity extends AppCompatActivity implements ViewUsageStorage{
    Toolbar toolbar;
    /**
     * Assigned at the end of onCreate. onResume always follows onCreate, so it is set before its
     * first use there.
     */
    private LogicUsageStorage logicUsageStorage;
    TextView tvUsed,tvFree,tvNumberApp;
    ListView lvApp;
    LineProgressBar processMemory;
    /**
     * Created only for users without a subscription and null otherwise; onDestroy checks for null
     * and onBackPressed checks the subscription first.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;//inter facebook
    /**
     * AdMob fallback, built only in the Facebook error callback.
     */
    InterstitialAd iad;
    BroadcastReceiver broadcastReceiver;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_storage);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_safe_up);
        init();
        // Starting the load early gives the ad time to be ready when the user leaves.
        if (!MySetting.isSubscription(this)) {
            // Instantiate a InterstitialAd object.
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            // Load the interstitial ad.
            iad_Facebook.loadAd();
        }
        // No data is requested here; the first showListApp and showData calls come from onResume.
        logicUsageStorage = new LogicUsageStorage(this,this);

    }
    private void init(){
        toolbar = (Toolbar)findViewById(R.id.toolbarUsageStorage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.storage_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvApp = (ListView)findViewById(R.id.lvAppUsageStorage);
        tvUsed = (TextView)findViewById(R.id.tvUsedMemoryUsageStorage);
        tvFree = (TextView)findViewById(R.id.tvFreeMemoryUsageStorage);
        tvNumberApp = (TextView)findViewById(R.id.tvNumberAppUsageStorage);
        processMemory = (LineProgressBar)findViewById(R.id.processMemoryUsageStorage);

        tvNumberApp.setTypeface(MySetting.getTypeFace(this,2));
        tvUsed.setTypeface(MySetting.getTypeFace(this,2));
        tvFree.setTypeface(MySetting.getTypeFace(this,2));
    }

    @Override
    public void showMemory(String used, String free, int percent) {
        tvUsed.setText(used);
        tvFree.setText(free);
        // The presenter computes the percentage, and the bar receives it unchanged.
        processMemory.setProgress(percent);
    }

    @Override
    public void showListApp(AdapterUsageStorage adapterUsageStorage, String numberList) {
        lvApp.setAdapter(adapterUsageStorage);
        // The count arrives as ready-made text, so it can be set directly.
        tvNumberApp.setText(numberList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so coming back from another screen reloads the list and
        // the storage figures.
        logicUsageStorage.showListApp();
        logicUsageStorage.showData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad exists only for non-subscribers; it is released with the screen.
        if (iad_Facebook != null) {
            iad_Facebook.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes here, and the ad code below still runs afterwards.
        super.onBackPressed();
        // Runs on every back press, before isShowInterADS is checked.
        MySetting.putInterADS(this);
        // The subscription check also means iad_Facebook was created in onCreate, so the calls
        // below do not meet null.
        if(MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)){
            if(iad_Facebook.isAdLoaded()){
                Log.d("showadmob", "inter facebook");
                iad_Facebook.show();
            }else{
                // The ad is not ready yet: this listener shows it once it loads, or falls back to
                // AdMob on error.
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
                        iad = new InterstitialAd(UsageStorageActivity.this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        iad.setAdUnitId(getString(R.string.inter_admob));
                        // loadAd completes asynchronously, so the AdListener usually shows the ad
                        // in onAdLoaded; the isLoaded branch covers an ad that is already loaded.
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
