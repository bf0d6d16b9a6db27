/*
 * Builds a lock-screen view with a clock, a date, one random status line, a random background, a
 * shimmering unlock hint and one native ad. onCreateView inflates the layout and calls init, which
 * binds the views and starts a clock that a Handler refreshes every five seconds; only then does
 * the ad load begin. A Facebook native ad is tried first, and if it fails an AdMob express ad is
 * placed in cvLockScreen instead. onDestroyView stops the clock chain and releases the Facebook
 * ad, and onDestroy cancels the shimmer. init must run before the ad code and the clock, because
 * both write to the views it binds.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen;

import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LockScreeenFragment extends Fragment {

    /**
     * Built in showNativeAd and kept in a field so its listener can read the ad's metadata and
     * onDestroyView can destroy it.
     */
    private NativeAd nativeAdFacebook;
    /**
     * Both are set only when the Facebook ad loads: the container from the layout, and the ad
     * layout inflated into it.
     */
    private LinearLayout nativeAdContainerFacebook, adView;
    /**
     * cvLockScreen holds the AdMob fallback ad and stays hidden while that ad loads; lnBackground
     * receives the random background image.
     */
    LinearLayout cvLockScreen, lnBackground;
    /**
     * Created in init on the thread that builds the view, so the posted clock updates run on that
     * thread and can touch the views.
     */
    private Handler handler;
    TextView tvTime, tvDate, tvInfor;
    ShimmerTextView tvSlideToUnlock;
    private Shimmer shimmer;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Twelve-hour clock without an AM/PM marker, so 14:05 shows as 02:05; both formats use the
     * default locale.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm");
    /**
     * Abbreviated weekday, then day, month and year separated by hyphens.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("EE, dd-MM-yyyy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_lock_screeen, container, false);
        init(view);
        // An exception while starting the ad is only logged, so the lock screen is still returned,
        // just without an ad.
        try {
            showNativeAd(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    private void showNativeAd(final View view) {
        nativeAdFacebook = new NativeAd(getActivity(), getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob lock screen");
                cvLockScreen.removeAllViews();
                cvLockScreen.setVisibility(View.GONE);
                NativeExpressAdView adView;
                try {
                    adView = new NativeExpressAdView(getActivity());
                    if (adView != null) {
                        float scale = getActivity().getResources().getDisplayMetrics().density;
                        int width = Resources.getSystem()
                                .getDisplayMetrics().widthPixels;

                        Log.d("widthLn", width + "");
                        // Ad width in dp is the screen width in pixels divided by density, minus
                        // 40 dp; for example 1080 px at density 3.0 gives 360 - 40 = 320 dp, with
                        // a fixed height of 250 dp.
                        int innerWidthPixels = (int) ((width / scale)) - 40;
                        adView.setAdSize(new AdSize(innerWidthPixels, 250));
                        adView.setAdUnitId(getString(R.string.native_advance_large));
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                cvLockScreen.setVisibility(View.VISIBLE);
                            }
                        });

                        AdRequest.Builder builder = new AdRequest.Builder();
                        adView.loadAd(builder.build());
                        LinearLayout.LayoutParams layoutParams
                                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        adView.setLayoutParams(layoutParams);
                        // The ad is added while the holder is still hidden; the onAdLoaded
                        // listener above makes it visible.
                        cvLockScreen.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook clock screen");
                try {
                    // Facebook ad arrived: the large ad layout is inflated into its container and
                    // filled from the ad's title, social context, call to action, icon and media.
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_ad_container_lockscreen);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Add the Ad view into the ad container.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_ad_large_lockscreen, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);
                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    // The AdChoices view goes into its own slot inside the inflated layout.
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button are passed as clickable views.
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
        // Loading is asynchronous; one of the two callbacks above fills the screen later.
        nativeAdFacebook.loadAd();
    }

    private void init(View view) {
        tvTime = (TextView) view.findViewById(R.id.tvTimeLockScreen);
        tvDate = (TextView) view.findViewById(R.id.tvDateLockScreen);
        tvInfor = (TextView) view.findViewById(R.id.tvInforLockScreen);
        cvLockScreen = (LinearLayout) view.findViewById(R.id.cvLockScreen);
        tvSlideToUnlock = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockLockScreen);
        lnBackground = (LinearLayout) view.findViewById(R.id.lnBackgroundLockScreen);
        tvTime.setTypeface(MySetting.getTypeFace(getActivity(), 1));
        tvDate.setTypeface(MySetting.getTypeFace(getActivity(), 2));
        tvInfor.setTypeface(MySetting.getTypeFace(getActivity(), 2));

        // The status line is chosen once per view and is not refreshed along with the clock.
        setInfor(tvInfor);


        Random rd = new Random();
        // The value is 0 to 3: 0 gives the morning look and 1 the afternoon look, while both 2 and
        // 3 give night, so night is picked half the time. Each background is paired with a status
        // bar color.
        int number = rd.nextInt(4);
        if (number == 0) {
            lnBackground.setBackgroundResource(R.drawable.morning);
            Helper.setColorStatusBar(getActivity(), R.color.blue);
        } else if (number == 1) {
            lnBackground.setBackgroundResource(R.drawable.afternoon);
            Helper.setColorStatusBar(getActivity(), R.color.status_bar);
        } else {
            lnBackground.setBackgroundResource(R.drawable.night);
            Helper.setColorStatusBar(getActivity(), R.color.status_bar);
        }
        shimmer = new Shimmer();
        shimmer.start(tvSlideToUnlock);
        // Sets the clock right away, because the chain below first updates it only after five
        // seconds.
        getTime();
        // The handler must exist before updateTime posts to it.
        handler = new Handler();
        updateTime();

    }

    private void setInfor(TextView tvInfor) {
        Random rd = new Random();
        // 0 shows the security state and 1 shows data usage, each with a one-in-two chance.
        int number = rd.nextInt(2);
        String infor = "";
        if (number == 0) {
            int threat = Helper.getNumberThreat_RiskApp(getActivity());
            boolean isScan = MySetting.isScanVirus(getActivity());
            // The safe text appears only after a scan that found no threats; no threats without a
            // scan gives the suspicious-problems text, and any threat count is formatted into the
            // detail text.
            if (isScan && threat == 0) {
                infor = getActivity().getString(R.string.main_safe_detail);
            } else if (threat == 0) {
                infor = getActivity().getString(R.string.main_susipious_problems);
            } else {
                infor = getActivity().getString(R.string.main_susipious_detail, threat);
            }
        } else if (number == 1) {
            try {
                // Total bytes received plus sent since boot, across all network interfaces.
                long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
                long dataLimit = 1024 * 1024 * 1024;// 1 Gb
                // The percentage is taken of a fixed 1 GiB, so 512 MiB used gives 50, and use
                // beyond 1 GiB gives more than 100.
                int percent = (int) ((total * 100) / dataLimit);
                String dataUsedDetail = Helper.getFileSize(total);
                infor = getActivity().getString(R.string.performance_data_useage_tittle,
                        percent) + "\n"
                        + getActivity().getString(R.string.performance_data_useage_tittle_detail, dataUsedDetail);
            } catch (Exception ex) {
                // On failure infor stays empty, so the text view is cleared.
                ex.printStackTrace();
            }
        }
        tvInfor.setText(infor);
    }


    /**
     * Each run refreshes the clock and schedules the next run, keeping a self-repeating chain
     * until the view is destroyed.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            getTime();
            updateTime();
        }
    };

    private void updateTime() {
        // Posts a single delayed run; that run calls back here, so each run schedules exactly one
        // next run.
        handler.postDelayed(update, 5000);
    }

    private void getTime() {
        // The current time is read once, so the time and the date come from the same instant.
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String strTime = formatTime.format(date);
        tvTime.setText(strTime);
        String strDate = formatDate.format(date);
        tvDate.setText(strDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the clock chain that init started for this view.
        handler.removeCallbacks(update);
        // The ad made for this view is released with it.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        if (shimmer != null) {
            // Stops the shimmer animation started in init.
            shimmer.cancel();
        }
    }
}
