/*
 * Shows up to three risk rows (lnUsbDebug, lnUnknowResource, lnRooted) whose visibility is set
 * from a three-flag array, and lets the user act on each row. onCreate wires the views in init and
 * only then creates the LogicIgnoreThreatList presenter. Button taps and every onResume go to that
 * presenter, and showIgnoreThreatTag applies the flags it is given, animating rows out or closing
 * the screen when no flag is set. For users without a subscription it requests a Facebook native
 * ad, falls back to an AdMob native express ad on error, and places either one in the cvOptimize
 * container.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.IgnoreThreatList;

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
import android.view.ViewGroup;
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
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.IgnoreThreatList.LogicIgnoreThreatList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.util.ArrayList;
import java.util.List;

public class IgnoreThreatListActivity extends AppCompatActivity implements View.OnClickListener, ViewIgnoreThreatList {
  Toolbar toolbar;
  LinearLayout lnUnknowResource, lnUsbDebug, lnRooted;
  Button btUsbDebug, btUnknowResource;
  Button btStopIgnoreUnknowResource, btStopIgnoreUsbDebug, btStopIgnoreRooted;
  /**
   * Created at the end of onCreate, after init, so it is still null while init runs; onClick and
   * onResume both depend on it being set.
   */
  private LogicIgnoreThreatList logicIgnoreThreatList;
  /**
   * Kept as a field so the listener callbacks can read the loaded ad's title, body, icon and call
   * to action from it.
   */
  private NativeAd nativeAdFacebook;
  /**
   * Holds the inflated Facebook ad layout once onAdLoaded has run; it stays null if that ad never
   * loads.
   */
  private LinearLayout adView;
  /**
   * Ad container shared by both ad paths: showNativeAd empties and hides it first, and it is made
   * visible only from a load callback.
   */
  LinearLayout cvOptimize;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ignore_threat_list);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Helper.setColorStatusBar(this, R.color.main_susipious);
    // init must run before the presenter is built because the presenter receives this activity and
    // the view fields need to be looked up first.
    init();
    logicIgnoreThreatList = new LogicIgnoreThreatList(IgnoreThreatListActivity.this, IgnoreThreatListActivity.this);
  }

  private void init() {
    toolbar = findViewById(R.id.toolbarIgnoreThreatList);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.ignore_threat_tittle);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    lnUnknowResource = (LinearLayout) findViewById(R.id.lnUnknowResourceRisk);
    lnUsbDebug = (LinearLayout) findViewById(R.id.lnUsbDebugRisk);
    lnRooted = (LinearLayout) findViewById(R.id.lnRootedRisk);


    btUsbDebug = (Button) findViewById(R.id.btUsbDebugRisk);
    btUnknowResource = (Button) findViewById(R.id.btUnknowResourveRisk);


    btStopIgnoreRooted = (Button) findViewById(R.id.btStopIgnoreRootRisk);
    btStopIgnoreUsbDebug = (Button) findViewById(R.id.btStopIgnoreUsbDebugRisk);
    btStopIgnoreUnknowResource = (Button) findViewById(R.id.btStopIgnoreUnknowResourveRisk);


    cvOptimize = (LinearLayout) findViewById(R.id.cvIgnoreThreatList);


    btStopIgnoreRooted.setOnClickListener(this);
    btStopIgnoreUnknowResource.setOnClickListener(this);
    btStopIgnoreUsbDebug.setOnClickListener(this);


    btUsbDebug.setOnClickListener(this);
    btUnknowResource.setOnClickListener(this);

    // Ads are requested only when MySetting reports no subscription; subscribers get no ad request
    // at all.
    if (!MySetting.isSubscription(IgnoreThreatListActivity.this)) {
      showNativeAd();
    }

  }

  @Override
  public void onClick(View view) {
    int idView = view.getId();
    // The two setting buttons pass 0 or 1 to showSetting and then close this screen; the three
    // stop-ignore buttons pass 1, 2 or 3 to checkIgnoreRiskTag and keep the screen open. No row is
    // changed directly here.
    switch (idView) {
      case R.id.btUsbDebugRisk:
        logicIgnoreThreatList.showSetting(0);
        finish();
        break;
      case R.id.btStopIgnoreUsbDebugRisk:
        logicIgnoreThreatList.checkIgnoreRiskTag(1);
        break;
      case R.id.btUnknowResourveRisk:
        logicIgnoreThreatList.showSetting(1);
        finish();
        break;
      case R.id.btStopIgnoreUnknowResourveRisk:
        logicIgnoreThreatList.checkIgnoreRiskTag(2);
        break;
      case R.id.btStopIgnoreRootRisk:
        logicIgnoreThreatList.checkIgnoreRiskTag(3);
        break;
    }

  }

  @Override
  public void showIgnoreThreatTag(boolean[] arrIgnoreThreat) {

    // When all three flags are false, no row would remain, so the activity finishes instead of
    // showing an empty list. For example, {false, false, false} closes the screen right away.
    if (arrIgnoreThreat[0] == false && arrIgnoreThreat[1] == false && arrIgnoreThreat[2] == false) {

      finish();
    } else {
      if (arrIgnoreThreat[0]) {
        lnUsbDebug.setVisibility(View.VISIBLE);
      } else {
        // A cleared flag plays a 1000 ms Tada animation and hides the row only when it ends. If
        // YoYo throws, the catch hides the row at once so it never stays on screen.
        try {
          YoYo.with(Techniques.Tada)
              .duration(1000)
              .onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                  lnUsbDebug.setVisibility(View.GONE);
                }
              })
              .playOn(lnUsbDebug);
        } catch (Exception e) {
          lnUsbDebug.setVisibility(View.GONE);
        }

      }

      // Same show-or-animate-out handling as above, applied to the unknown-resource row.
      if (arrIgnoreThreat[1]) {
        lnUnknowResource.setVisibility(View.VISIBLE);
      } else {
        try {
          YoYo.with(Techniques.Tada)
              .duration(1000)
              .onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                  lnUnknowResource.setVisibility(View.GONE);
                }
              })
              .playOn(lnUnknowResource);
        } catch (Exception e) {
          lnUnknowResource.setVisibility(View.GONE);
        }

      }

      // Same handling again for the rooted row, driven by the third flag.
      if (arrIgnoreThreat[2]) {
        lnRooted.setVisibility(View.VISIBLE);
      } else {
        try {
          YoYo.with(Techniques.Tada)
              .duration(1000)
              .onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                  lnRooted.setVisibility(View.GONE);
                }
              })
              .playOn(lnRooted);
        } catch (Exception e) {
          lnRooted.setVisibility(View.GONE);
        }

      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, including the first after onCreate, and passes -1 rather
    // than one of the button codes 1 to 3 so the rows can be refreshed from the presenter.
    logicIgnoreThreatList.checkIgnoreRiskTag(-1);

  }

  private void showNativeAd() {

    // The ad starts from an empty, hidden container so nothing shows until one of the two load
    // callbacks succeeds.
    cvOptimize.removeAllViews();
    cvOptimize.setVisibility(View.GONE);
    nativeAdFacebook = new NativeAd(IgnoreThreatListActivity.this, getString(R.string.native_fb));
    nativeAdFacebook.setAdListener(new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        Log.d("showadmob", "native admob ignore threat list");
        NativeExpressAdView adViewAdmob = new NativeExpressAdView(IgnoreThreatListActivity.this);
        final float scale = getResources().getDisplayMetrics().density;
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.d("widthLn", widthPixels + "");
        // The width in dp is the system screen width in pixels divided by this activity's density,
        // minus 30, with a fixed height of 160. For example, 1080 px at density 3.0 gives 360 dp,
        // so the ad is 330 by 160.
        adViewAdmob.setAdSize(new AdSize((int) (widthPixels / scale) - 30, 160));
        adViewAdmob.setAdUnitId(getString(R.string.native_medium_optimize));

        adViewAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            // The container is revealed only once AdMob reports a loaded ad, so a failed fallback
            // leaves it hidden.
            cvOptimize.setVisibility(View.VISIBLE);
          }
        });


        AdRequest.Builder builder = new AdRequest.Builder();
        adViewAdmob.loadAd(builder.build());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adViewAdmob.setLayoutParams(layoutParams);
        cvOptimize.addView(adViewAdmob);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        Log.d("showadmob", "native ignore threat list");
        try {
          // The container is shown before the ad layout is inflated and filled. Any exception
          // thrown while filling it is printed and not rethrown.
          cvOptimize.setVisibility(View.VISIBLE);
          LayoutInflater inflater = LayoutInflater.from(IgnoreThreatListActivity.this);
          adView = (LinearLayout) inflater.inflate(R.layout.native_fb_ignore_threatlist, cvOptimize, false);
          cvOptimize.addView(adView);
          ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
          TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
          TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
          TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
          Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
          nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
          nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
          nativeAdBody.setText(nativeAdFacebook.getAdBody());
          nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

          NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
          NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
          List<View> clickableViews = new ArrayList<>();
          clickableViews.add(nativeAdTitle);
          clickableViews.add(nativeAdCallToAction);
          clickableViews.add(nativeAdIcon);
          clickableViews.add(nativeAdSocialContext);
          // The container itself is in the clickable list and is also the registered view, so taps
          // anywhere in it count as ad clicks.
          clickableViews.add(cvOptimize);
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
    // The load starts only after the listener is attached, so every outcome reaches one of the
    // callbacks above.
    nativeAdFacebook.loadAd();
  }

}
