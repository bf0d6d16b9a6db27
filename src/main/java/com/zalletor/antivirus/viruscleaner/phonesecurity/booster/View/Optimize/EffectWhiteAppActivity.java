/*
 * Adds every app from ModelOptimize.getListAppRisk to the white list, then plays a timed sequence
 * that shows each of those apps in turn and closes the screen when the list runs out. initView
 * loads the list and writes the white-list entries. init then starts a percentage timer sized to
 * the list and calls handle, which starts a CountDownTimer that restarts itself. Each time it
 * finishes, it shows the first app's icon and name, counts it and removes it. For non-subscribers
 * a Facebook banner loads, with an AdMob banner shown if it fails; onDestroy stops the loader, the
 * timer and the banners.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

public class EffectWhiteAppActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imgIcon;
    RotateLoading rotateLoading;
    TextView tvNumberApp,tvAppName, tvPercentBoost;
    /**
     * Number of apps already shown, used in the "n of total" progress text.
     */
    private int numberApp = 0;
    /**
     * List size taken before handle starts removing entries, so the progress total and the percent
     * timer keep the original count.
     */
    private int totalApp = 0;
    private String packageName = "";
    AdView banner;
    private com.facebook.ads.AdView banner_facebook;
    private ModelOptimize modelOptimize;

    private CountDownTimer downTimer;
    /**
     * Length in milliseconds of each step of the handle timer; init also uses it to size the
     * percent timer.
     */
    private int time = 1500;
    /**
     * Consumed from the front by handle, one entry per step, until it is empty.
     */
    ArrayList<App> listAppRisk = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_white_app);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_supicious_up);
        // Order matters: init reads totalApp and handle reads listAppRisk, and both are filled by
        // initView.
        initView();
        init();
    }

    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarEffectWhiteApp);
        setSupportActionBar(toolbar);
        imgIcon = findViewById(R.id.imgIconBoostAdvance);
        rotateLoading = findViewById(R.id.rolIconBoost);
        tvNumberApp = findViewById(R.id.tvNumberAppClosing);
        tvAppName = findViewById(R.id.tvAppNameClosing);
        tvPercentBoost= findViewById(R.id.tvPercentBoost);

        modelOptimize = new ModelOptimize(this);
        tvAppName.setTypeface(MySetting.getTypeFace(this,1));
        tvPercentBoost.setTypeface(MySetting.getTypeFace(this,2));
        tvNumberApp.setTypeface(MySetting.getTypeFace(this,1));

        listAppRisk = modelOptimize.getListAppRisk();
        totalApp = listAppRisk.size();

        MySetting.putIgnoreRiskApp(this);
        for (int i = 0;i< listAppRisk.size();i++){
            // Apps already in the white list are skipped to avoid duplicate entries; if one insert
            // throws, the error is logged and the loop moves on to the next app.
            if(!modelOptimize.checkWhiteListExist(listAppRisk.get(i))) {
                try{
                    WhiteList whiteList = new WhiteList(listAppRisk.get(i).getPackageName(), listAppRisk.get(i).getAppName());
                    modelOptimize.addListWhiteList(whiteList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(!MySetting.isSubscription(this)){
            showBanner();
        }
    }

    void showBanner() {
        banner = findViewById(R.id.banner_effect);
        // The AdMob banner stays hidden unless the Facebook banner reports an error.
        banner.setVisibility(View.GONE);
        RelativeLayout adViewContainer = findViewById(R.id.bannerContainerEffect);
        banner_facebook = new com.facebook.ads.AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(banner_facebook);
        banner_facebook.loadAd();
        banner_facebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","admob banner effect");
                // Fallback path: a Facebook load error triggers a plain AdMob request and reveals
                // that banner.
                AdRequest adRequest = new AdRequest.Builder().build();
                banner.loadAd(adRequest);
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob","facebook banner effect");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    private void init() {
        try {
            handle();
            // One step per app plus one final step in which handle finds the list empty and
            // finishes; for example, 3 apps give 1500*3+1500 = 6000 ms.
            int totalTime = time * totalApp + time;
            // A one-element array lets the anonymous timer update the value from inside its
            // callback.
            final int[] percentBoost = {0};
            new CountDownTimer(totalTime, 200) {
                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    // Elapsed share of totalTime as a whole percent using long division; for
                    // example, 2000 ms left of 6000 gives 100 - 200000/6000 = 100 - 33 = 67%.
                    percentBoost[0] = (int) (100 - ((millisUntilFinished * 100) / totalTime));
                    tvPercentBoost.setText(percentBoost[0] + "%");
                }
                public void onFinish() {}
            }.start();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }
    @SuppressLint("SetTextI18n")
    public void handle() {
        try {
            // Only onFinish does work; ticks are ignored, so each step simply lasts time
            // milliseconds.
            downTimer = new CountDownTimer(time, 500) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long l) {}
                @Override
                public void onFinish() {
                    // With an empty list from the start, the screen closes after the first 1500 ms
                    // step.
                    if (listAppRisk.size() != 0) {
                        try {
                            // If the package is not found, the icon and animation are skipped, but
                            // the app is still counted and named below.
                            imgIcon.setImageDrawable(getPackageManager().getApplicationIcon(listAppRisk.get(0).getPackageName()));
                            try {
                                YoYo.with(Techniques.ZoomOut).duration(3000).repeat(1).playOn(imgIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        numberApp++;
                        Spanned html = Html.fromHtml(getString(R.string.effect_white_list_number_app_complete,numberApp));
                        Spanned html1 = Html.fromHtml(getString(R.string.effect_white_list_number_app_complete_2,totalApp));
                        String appComplete = html + " " + html1;
                        tvNumberApp.setText(appComplete);
                        tvAppName.setText(getString(R.string.effect_white_list_app_name_boosted,listAppRisk.get(0).getAppName()));
                        time = 1500;
                        // The restart comes before the removal, but its onFinish only runs after
                        // this callback returns, so the next step sees the shortened list.
                        downTimer.start();
                        listAppRisk.remove(0);
                    } else {
                        finish();
                    }
                }
            };
            downTimer.start();
        }catch (Exception e){
            e.printStackTrace();
            downTimer.cancel();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rotateLoading.start();
    }

    /**
     * Back presses are ignored, so the user cannot leave the screen while the sequence is running.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rotateLoading.stop();
        // Cancelling stops the timer from firing again, so onFinish cannot update views or call
        // finish after the screen is destroyed.
        downTimer.cancel();
        // The banners exist only for non-subscribers; they are released with the screen.
        if (banner != null) {
            banner.destroy();
        }
        if (banner_facebook != null) {
            banner_facebook.destroy();
        }
    }
}
