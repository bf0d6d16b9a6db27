/*
 * Shows a grid of promoted game entries and, for users without a subscription, a native ad.
 * onCreateView builds a fixed game list, binds it to the grid through AdapterGridDiscovery, and
 * calls showNativeAd only when MySetting.isSubscription is false. showNativeAd first requests a
 * Facebook Audience Network native ad; only if that request reports an error does it load the
 * AdMob NativeExpressAdView, whose holder stays hidden until that ad loads. The ad objects are
 * kept in fields so onDestroyView can destroy whichever ones were created.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class GameFragment extends Fragment {

    GridView grFeatured;
    AdapterGridDiscovery adapterGridDiscovery;
    ArrayList<MoreGame> listMoreGame;

    /**
     * Holder view from the layout that receives the AdMob view; it is set to GONE and shown only
     * by the AdMob load listener.
     */
    NativeExpressAdView adViewContainer;

    /**
     * AdMob fallback view, created in showNativeAd; it stays null for subscribers, so
     * onDestroyView must check it.
     */
    NativeExpressAdView mAdView;

    LinearLayout nativeAdContainerFacebook;
    /**
     * Facebook native ad, requested first; null for subscribers.
     */
    NativeAd nativeAdFacebook;

    /**
     * Facebook ad layout inflated on load and added to the Facebook container.
     */
    LinearLayout adView;

    public GameFragment() {
        // Required empty public constructor
    }


    /**
     * Runs each time the fragment's view is created, so the game list and the ad request are
     * rebuilt with every new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        grFeatured = (GridView) view.findViewById(R.id.grReaturedDiscovery);
        // The list is made fresh here and handed to the adapter, which draws one grid cell per
        // entry.
        listMoreGame = getListMoreGame();
        adapterGridDiscovery = new AdapterGridDiscovery(getActivity(), listMoreGame);
        grFeatured.setAdapter(adapterGridDiscovery);

        // Subscribers get no ad objects at all, which leaves every ad field null.
        if (!MySetting.isSubscription(getActivity()))
            showNativeAd(view);

        return view;
    }

    /**
     * Takes the inflated view as a parameter because getView() still returns null while
     * onCreateView is running; the listener keeps it as a final capture to find containers later.
     */
    private void showNativeAd(final View view) {
        adViewContainer = (NativeExpressAdView) view.findViewById(R.id.nativeDiscovery);
        mAdView = new NativeExpressAdView(getActivity());
        // FULL_WIDTH makes the ad span its container's width; the height is 150 dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId(getString(R.string.native_discovery));
        // Video ads in the AdMob view start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);
        adViewContainer.setVisibility(View.GONE);

        // Built once and final so the Facebook error callback can reuse it for the fallback load.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(getActivity(), getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                android.util.Log.d("showadmob","native admob discovery");
                // AdMob is loaded only on this path, after the Facebook request fails.
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                android.util.Log.d("showadmob","native facebook discovery");
                try {
                    // Containers are looked up in the captured fragment view, since this callback
                    // runs after onCreateView has returned.
                    nativeAdContainerFacebook = (LinearLayout) view.findViewById(R.id.native_fb_container_discovery);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Add the Audience Network ad to the native ad view
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    nativeAdFacebook.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Taps on these four views, the container included, are reported as ad clicks
                    // once registered below.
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

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the asynchronous request; one of the listener callbacks above decides what gets
        // shown.
        nativeAdFacebook.loadAd();


    }

    /**
     * Each MoreGame gets a title, a package-style identifier, a drawable and a URL string that is
     * empty for most entries and holds a store link with referrer parameters for a few.
     */
    private ArrayList<MoreGame> getListMoreGame() {
        ArrayList<MoreGame> list = new ArrayList<>();
        MoreGame gameHoiNgu1 = new MoreGame("Hỏi Ngu 1", "com.zikysoft.hoingu.daptroll", R.drawable.ic_game_hoingu_1, "");
        MoreGame gameHoiNgu2 = new MoreGame("Hỏi Ngu 2", "com.zikysoft.hoingu.hoiti.dovui.daptroll.caudo.dangian.hoitroll", R.drawable.ic_game_hoingu_2, "");
        MoreGame gameGodOfEra = new MoreGame("God Of Era", "com.Zonmob.GodofEra", R.drawable.ic_game_god_of_era, "https://play.google.com/store/apps/details?id=com.Zonmob.GodofEra&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame gameAiLaTrieuPhu = new MoreGame("Ai La Trieu Phu", "com.zikysoft.altp.ailatrieuphu.trieuphu", R.drawable.ic_game_ailatrieuphu, "");
        MoreGame gameChemHoaQua = new MoreGame("Chém hoa quả", "vn.ziky.taigame.chemhoaqua", R.drawable.ic_game_chemhoaqua, "");
        MoreGame gameNoiHoaQua = new MoreGame("nối hoa quả", "com.ziky.fruitsplash.match3", R.drawable.ic_game_chemhoaqua, "");
        MoreGame gameSpinner = new MoreGame("Spinner", "com.fidgetspinner.figet.spinnyfidget.figetspinner.fingerspinner.spinnerhandfinger", R.drawable.ic_game_spinner, "");
        MoreGame gameStickman = new MoreGame("Stick Man", "com.zikysoft.stickmanrevenge", R.drawable.ic_game_stickman, "");
        MoreGame gameDoVuihaiNao = new MoreGame("Đố Vui", "com.zikysoft.dovuihainao.daptroll", R.drawable.ic_game_dovuihainao, "");
        MoreGame gameJump = new MoreGame("Dash Jump", "com.Zikysoft.Geometry.Dash.SquareJump", R.drawable.ic_game_jump, "");
        MoreGame gameXepHinh = new MoreGame("Block Puzzle", "com.ziky.blockpuzzle.jewel.blockblack.blockgame", R.drawable.ic_game_xephinh, "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockblack.blockgame&referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame gameHeroTower = new MoreGame("Hero Tower", "com.zikysoft.ZombieDefense.HeroTower", R.drawable.ic_game_hero, "");

        MoreGame gameBlockClassic = new MoreGame("Block Classic", "com.ziky.blockpuzzle.jewel.blockgame.classic", R.drawable.ic_game_block_classic, "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockgame.classic&referrer=utm_source%3Dother_source%26utm_medium%3Dmore_games%26utm_campaign%3Dantivirus");
        // Grid order follows these add calls, not the order of construction; ten entries are
        // added, and only entries passed to add appear.
        list.add(gameBlockClassic);
        list.add(gameGodOfEra);
        list.add(gameSpinner);
        list.add(gameAiLaTrieuPhu);
        list.add(gameDoVuihaiNao);
        list.add(gameHoiNgu2);
        list.add(gameNoiHoaQua);
        list.add(gameXepHinh);
        list.add(gameHoiNgu1);
        list.add(gameChemHoaQua);


        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ads made for this view exist only for non-subscribers; they are released with it.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
