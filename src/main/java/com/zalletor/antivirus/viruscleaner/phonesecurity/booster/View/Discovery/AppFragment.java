/*
 * Shows a grid of promoted apps and, for users without a subscription, one native ad. onCreateView
 * inflates the layout, builds a fixed MoreGame list and hands it to AdapterGridDiscovery for the
 * GridView. The ad path requests a Facebook native ad first. Only that ad's onError callback
 * starts the AdMob view, which stays hidden until it loads. Both ad objects are kept in fields so
 * onDestroyView can release them.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterGridDiscovery;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Discovery.MoreGame;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.util.ArrayList;
import java.util.List;

public class AppFragment extends Fragment {
    GridView grFeatured;
    ArrayList<MoreGame> listMoreGame;
    AdapterGridDiscovery adapterGridDiscovery;

    /**
     * Parent found under R.id.nativeDiscovery; the AdMob view is added to it, and its visibility
     * decides whether that ad shows.
     */
    NativeExpressAdView adViewContainer;
    /**
     * AdMob fallback view. It is null until showNativeAd runs, so it stays null for subscribers.
     */
    NativeExpressAdView mAdView;

    LinearLayout nativeAdContainerFacebook;
    /**
     * Facebook native ad. It is created and loaded in showNativeAd and is read again inside its
     * own callbacks to fill in the row.
     */
    NativeAd nativeAdFacebook;

    /**
     * Row inflated from native_fb_discovery, only once the Facebook ad has loaded.
     */
    LinearLayout adView;

    public AppFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_app, container, false);
        grFeatured = view.findViewById(R.id.grReaturedDiscovery);
        // A fresh list is built on every onCreateView, so returning to the fragment does not stack
        // entries.
        listMoreGame = getListMoreGame();
        adapterGridDiscovery = new AdapterGridDiscovery(getActivity(), listMoreGame);
        grFeatured.setAdapter(adapterGridDiscovery);

        // When isSubscription returns true, no ad object is created and both ad fields keep their
        // null value.
        if (!MySetting.isSubscription(getActivity())) {
           showNativeAd(view);
        }
        return view;
    }

    /**
     * Prepares both networks in order: the AdMob view is attached hidden but not loaded, then the
     * Facebook ad is loaded. Its callbacks decide which one appears. The root view is passed in so
     * the callbacks can find containers after onCreateView has returned.
     */
    private void showNativeAd(final View view) {
        adViewContainer = view.findViewById(R.id.nativeDiscovery);
        mAdView = new NativeExpressAdView(getActivity());
        // FULL_WIDTH fills the parent's width; 150 is the height in dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId(getString(R.string.native_discovery));
        // setStartMuted(false) lets video creatives start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);
        // Stays GONE unless the AdMob onAdLoaded below fires, so a fallback that is pending or
        // failed leaves no empty box.
        adViewContainer.setVisibility(View.GONE);

        // Built here, but sent only from onError, so AdMob is asked only after the Facebook load
        // fails.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(getActivity(), getString(R.string.native_fb));

        nativeAdFacebook.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("showadmob", "native admob discovery");
                // Fallback path: the prepared request is sent to the view that was added hidden
                // above.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Reveals the container only when AdMob reports success; on its failure
                        // the container remains GONE.
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook discovery");
                try {
                    nativeAdContainerFacebook = view.findViewById(R.id.native_fb_container_discovery);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    // attachToRoot is false, so inflate returns the row itself, which allows the
                    // LinearLayout cast; it is then added by hand on the next line.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    // Fetches the icon image and places it in the ImageView.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Looked up in the fragment root, not in the inflated row.
                    LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);

                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Title, button, icon and the whole container all become click targets for the
                    // ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdContainerFacebook);

                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Left empty: clicks and impressions trigger no action in the app.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAdFacebook.loadAd();
    }

    /**
     * Grid order follows the add calls, not the order of construction; for example, Ram Booter is
     * added before Phone Cooler. Each MoreGame gets a title, a package name, an icon drawable and
     * a fourth string, which is empty for Flash Light.
     */
    private ArrayList<MoreGame> getListMoreGame() {
        ArrayList<MoreGame> moreGameList = new ArrayList<>();
        MoreGame appBattery = new MoreGame("Battery Saver", "com.zalletor.batterysaver.batterydoctor.phonecooler", R.drawable.ic_app_battery,
                "https://play.google.com/store/apps/details?id=com.zalletor.batterysaver.batterydoctor.phonecooler&" +
                        "referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");

        MoreGame appFlashLight = new MoreGame("Flash Light", "com.damchot.flashlight.brightest.freetorch.ledlight", R.drawable.ic_app_flashlight,
                "");

        MoreGame appPhoneCooler = new MoreGame("Phone Cooler", "com.zalletor.smartcooler.phonecooler.cpucooler.master", R.drawable.ic_app_phone_cooler,
                "https://play.google.com/store/apps/details?id=com.zalletor.smartcooler.phonecooler.cpucooler.master" +
                        "&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");

        MoreGame appRamBooter = new MoreGame("Ram Booter", "com.zalletor.ramoptimizer.booster", R.drawable.ic_app_ram,
                "https://play.google.com/store/apps/details?id=com.zalletor.ramoptimizer.booster&" +
                        "referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");

        moreGameList.add(appBattery);
        moreGameList.add(appFlashLight);
        moreGameList.add(appRamBooter);
        moreGameList.add(appPhoneCooler);

        return moreGameList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ads made for this view exist only for non-subscribers; they are released with it.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            // mAdView exists whenever showNativeAd ran, even if AdMob was never requested, because
            // it is created before the Facebook load.
            mAdView.destroy();
        }
    }
}
