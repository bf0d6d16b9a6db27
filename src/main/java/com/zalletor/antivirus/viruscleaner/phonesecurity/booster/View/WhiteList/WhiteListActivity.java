/*
 * Shows the apps on the white list. onCreate creates LogicWhiteList with this activity as its
 * ViewWhiteList and asks it for the list, which arrives through showWhiteList. When a removal
 * broadcast arrives, the receiver passes the position to the presenter, which can refresh the
 * count through changeNumberApp. The receiver is registered in onCreate and unregistered in
 * onDestroy. For users without a subscription, a Facebook interstitial loads in onCreate, and
 * onBackPressed shows it, waits for it, or falls back to AdMob on error.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.WhiteList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterWhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.WhiteList.LogicWhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

public class WhiteListActivity extends AppCompatActivity implements ViewWhiteList{
    /**
     * Created in onCreate before the receiver is registered, because onReceive calls it.
     */
    private LogicWhiteList logicWhiteList;
    Toolbar toolbar;
    TextView tvNumberWhiteList;
    ListView lvWhiteList;
    /**
     * Created only for users without a subscription; onBackPressed checks the subscription before
     * using it.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;//inter facebook
    InterstitialAd iad;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this,R.color.background_safe_up);
        init();
        if (!MySetting.isSubscription(this)) {
            // Instantiate a InterstitialAd object.
            iad_Facebook = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter_fb));
            // Load the interstitial ad.
            iad_Facebook.loadAd();
        }
        logicWhiteList = new LogicWhiteList(this,this);
        // The list comes back through showWhiteList, which needs the views that init set up.
        logicWhiteList.showListWhiteList();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "position_remove" extra is treated as position 0.
                logicWhiteList.changeWhiteList(intent.getIntExtra("position_remove",0));
            }
        };
        filter = new IntentFilter();
        // Only broadcasts carrying exactly this action reach the receiver, so senders must use the
        // same string.
        filter.addAction("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.delete_white_list");
        // Registered from onCreate, so the receiver stays active for the life of the activity,
        // even in the background, until onDestroy.
        registerReceiver(receiver,filter);
    }
    private void init(){
        toolbar = (Toolbar)findViewById(R.id.toolbarWhiteList);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.white_list_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvNumberWhiteList = (TextView)findViewById(R.id.tvNumberWhitList);
        lvWhiteList = (ListView)findViewById(R.id.lvWhiteList);

        tvNumberWhiteList.setTypeface(MySetting.getTypeFace(this,2));
    }

    @Override
    public void showWhiteList(AdapterWhiteList adapterWhiteList, String numberList) {
        lvWhiteList.setAdapter(adapterWhiteList);
        tvNumberWhiteList.setText(numberList);
    }

    @Override
    public void changeNumberApp(String number) {
        // Changes only the count text; the adapter set in showWhiteList stays in place.
        tvNumberWhiteList.setText(number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is assigned in onCreate, so this check only matters if onCreate stopped
        // before reaching that point.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes here, and the ad code below still runs afterwards.
        super.onBackPressed();
        // Runs on every back press, before isShowInterADS is checked.
        MySetting.putInterADS(this);
        // The subscription check also guarantees that iad_Facebook was created in onCreate, so the
        // calls below do not meet null.
        if(MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)){
            if(iad_Facebook.isAdLoaded()){
                Log.d("showadmob", "inter facebook");
                iad_Facebook.show();
            }else{
                // The ad is not ready yet: this listener shows it once it loads, or switches to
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
                        iad = new InterstitialAd(WhiteListActivity.this);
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
