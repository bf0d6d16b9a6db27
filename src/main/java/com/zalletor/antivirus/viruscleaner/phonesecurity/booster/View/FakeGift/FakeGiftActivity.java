/*
 * Shows a portrait screen with an animated treasure image whose outcome depends on whether
 * Helper.isConnectedInternet reports a connection. When online, the image animates and
 * showNativeAd requests a Facebook native ad, falling back to AdMob on a load error or when
 * building the Facebook view throws; whichever ad loads hides the image. When offline, a shorter
 * animation runs and, at its end, a non-cancelable dialog offers Wi-Fi settings or cancel, and
 * both choices finish the activity. Below Lollipop the view Animation API is used; from Lollipop
 * up, the YoYo library.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.FakeGift;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class FakeGiftActivity extends AppCompatActivity {

    /**
     * Treasure image, hidden once either ad loads so the ad takes its place.
     */
    ImageView imgTreasure;
    /**
     * Animation used only in the offline, pre-Lollipop path, where its end listener opens the
     * dialog.
     */
    Animation blink;
    boolean isComplete = false;

    /**
     * Holder for the AdMob view, kept GONE until the AdMob ad loads.
     */
    NativeExpressAdView adViewContainer;
    /**
     * AdMob fallback view, 400 dp tall, loaded only after the Facebook path fails.
     */
    NativeExpressAdView mAdView;
    private LinearLayout nativeAdContainerFacebook;
    private NativeAd nativeAdFacebook;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fake_gift);
        // Helper sets the status bar to the transparent colour resource.
        Helper.setColorStatusBar(FakeGiftActivity.this, R.color.transparent);

        imgTreasure = (ImageView) findViewById(R.id.imgTreasureFakeGift);

        // A one-element array lets the anonymous YoYo callback change the count, since captured
        // locals must be effectively final.
        final int[] count = {0};
        // Connectivity is checked once, at creation; later changes do not switch branches.
        if (Helper.isConnectedInternet(this)) {
            // LOLLIPOP is API 21; older devices use the XML animation instead of YoYo.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Animation a = AnimationUtils.loadAnimation(FakeGiftActivity.this, R.anim.scanning_blink);
                imgTreasure.startAnimation(a);

            } else {
                // A 1.5-second Tada effect with a repeat count of 6 and no end callback, because
                // in this branch the ad result, not the animation, decides what follows.
                YoYo.with(Techniques.Tada)
                        .duration(1500)
                        .repeat(6)
                        .playOn(imgTreasure);
            }
            // Ads are requested only when a connection was detected.
            showNativeAd();

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Loads a different blink animation from the online branch; the dialog waits for
                // its end.
                blink = AnimationUtils.loadAnimation(FakeGiftActivity.this, R.anim.scanning_blink_2);
                blink.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The dialog opens only after the animation finishes, so the user first
                        // sees the full effect.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FakeGiftActivity.this);
                        builder.setMessage(R.string.main_gift_box_not_available);
                        builder.setNegativeButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The button labelled yes opens the system Wi-Fi settings, then
                                // finishes this activity so returning from settings does not land
                                // back here.
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                FakeGiftActivity.this.startActivity(intent);
                                dialogInterface.dismiss();
                                finish();
                            }
                        });

                        builder.setNeutralButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        // Non-cancelable, so back or an outside tap cannot close it; only the two
                        // buttons do, and both call finish().
                        builder.setCancelable(false);
                        builder.show();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imgTreasure.startAnimation(blink);
            } else {
                // Repeat count 3 here, shorter than the online branch's 6, before the end callback
                // fires.
                YoYo.with(Techniques.Tada).duration(1500).repeat(3)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // YoYo calls onEnd once, when all the repeats have run. The
                                // count keeps the dialog to at most one.
                                count[0] = count[0] + 1;
                                if (count[0] == 1) {
                                    // Builds the same two-button dialog as the pre-Lollipop
                                    // branch.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FakeGiftActivity.this);
                                    builder.setMessage(R.string.main_gift_box_not_available);
                                    builder.setNegativeButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            FakeGiftActivity.this.startActivity(intent);
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    });

                                    builder.setNeutralButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                }
                            }
                        }).playOn(imgTreasure);
            }
        }

    }


    /**
     * Same two-step order as GameFragment.showNativeAd: the AdMob view is prepared and hidden
     * first, then the Facebook request starts and AdMob loads only on failure.
     */
    private void showNativeAd() {
        adViewContainer = (NativeExpressAdView) findViewById(R.id.nativeFakeGift);
        mAdView = new NativeExpressAdView(FakeGiftActivity.this);
        // Full container width and 400 dp tall, using the large native ad unit.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 400));
        mAdView.setAdUnitId(getString(R.string.native_advance_large));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);
        adViewContainer.setVisibility(View.GONE);

        // Final so both the error callback and the catch block below can reuse it for the AdMob
        // fallback.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                android.util.Log.d("showadmob", "native admob fakegift");
                // First fallback route: the Facebook request reported an error.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                        // Hiding the treasure image lets the AdMob ad take its place.
                        imgTreasure.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                android.util.Log.d("showadmob", "native facebook fakegift");
                // The image is hidden before binding starts, so if binding throws, it stays hidden
                // while the AdMob fallback loads.
                imgTreasure.setVisibility(View.GONE);
                try {
                    nativeAdContainerFacebook = (LinearLayout) findViewById(R.id.native_ad_container_fakegift);

                    LayoutInflater inflater = LayoutInflater.from(FakeGiftActivity.this);
                    // Add the Audience Network ad to the native ad view
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_large_fakegift, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    // The large layout also shows social context and body text, which
                    // GameFragment's small layout leaves out.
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
                    nativeAdFacebook.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(FakeGiftActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Six views, the media view included, act as click targets for the registered
                    // ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdContainerFacebook);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e) {
                    // Second fallback route: the Facebook ad loaded but building its view threw,
                    // so AdMob loads with the same request object.
                    android.util.Log.d("showadmob", "native admob fakegift");
                    mAdView.loadAd(request);
                    mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adViewContainer.setVisibility(View.VISIBLE);
                            imgTreasure.setVisibility(View.GONE);
                        }
                    });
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
        // Starts the asynchronous Facebook request; onError or onAdLoaded then drives the steps
        // above.
        nativeAdFacebook.loadAd();


    }

}
