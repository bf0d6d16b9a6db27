/*
 * Fills the featured discovery tab with a grid of promoted apps and games, and shows a native ad
 * to non-subscribers. onCreateView builds a fixed MoreGame list, passes it to AdapterGridDiscovery
 * and binds it to the GridView. The ad flow asks for a Facebook native ad first. If that fails,
 * its onError sends an AdMob request to a view that was attached earlier but kept hidden. The ad
 * objects live in fields so onDestroyView can destroy whatever was created for the current view.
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

public class FeaturedFragment extends Fragment {
    GridView grFeatured;
    ArrayList<MoreGame> listMoreGame;
    AdapterGridDiscovery adapterGridDiscovery;

    /**
     * Parent that receives the AdMob view; its visibility, not the ad view's, controls whether the
     * fallback is seen.
     */
    NativeExpressAdView adViewContainer;
    /**
     * Created only in showNativeAd, so it stays null when the subscription check skips ads.
     */
    NativeExpressAdView mAdView;

    LinearLayout nativeAdContainerFacebook;
    /**
     * Facebook native ad. Its own callbacks read it back to fill the row's title, button, icon and
     * media.
     */
    NativeAd nativeAdFacebook;

    /**
     * Row inflated from native_fb_discovery once the Facebook ad arrives.
     */
    LinearLayout adView;

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view =  inflater.inflate(R.layout.fragment_featured, container, false);

        // The same grid id is looked up in both discovery fragments.
        grFeatured = view.findViewById(R.id.grReaturedDiscovery);
        listMoreGame = getListMoreGame();
        // getActivity() is the adapter's context. It is non-null here because onCreateView runs
        // while the fragment is attached.
        adapterGridDiscovery = new AdapterGridDiscovery(getActivity(), listMoreGame);
        grFeatured.setAdapter(adapterGridDiscovery);

        // isSubscription gates all ad work; subscribers see only the grid.
        if (!MySetting.isSubscription(getActivity())) {
            showNativeAd(view);
        }
        return view;
    }

    /**
     * Runs at most once per created view. The AdMob view is prepared first but only loaded on
     * Facebook failure. The final view parameter lets the anonymous listener find containers after
     * this method returns.
     */
    private void showNativeAd(final View view) {
        adViewContainer = view.findViewById(R.id.nativeDiscovery);
        mAdView = new NativeExpressAdView(getActivity());
        // Width spans the parent; the height is 150 dp.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        mAdView.setAdUnitId(getString(R.string.native_discovery));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        mAdView.setVideoOptions(videoOptions);
        adViewContainer.addView(mAdView);
        // Hidden so that an AdMob ad that is not yet loaded, or never requested, takes no space.
        adViewContainer.setVisibility(View.GONE);

        // Declared final so the onError callback can capture it; it is used only on the fallback
        // path.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(getActivity(), getString(R.string.native_fb));

        nativeAdFacebook.setAdListener(new AdListener() {

            // Called when the Facebook ad cannot be loaded. Only this path ever sends an AdMob
            // request.
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("showadmob", "native admob discovery");
                mAdView.loadAd(request);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The only place the fallback container becomes visible.
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook discovery");
                try {
                    // Container for the Facebook row, looked up in the fragment root each time an
                    // ad loads.
                    nativeAdContainerFacebook = view.findViewById(R.id.native_fb_container_discovery);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    // Inflated with attachToRoot false so the returned view is the row; the cast
                    // to LinearLayout depends on that layout's root.
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_discovery, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Title and call-to-action text come straight from the loaded ad.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // The MediaView renders the ad's main image or video from the NativeAd object.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);

                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                    // The ad choices view goes into a container of the fragment layout, outside
                    // the inflated row.
                    adChoicesContainer.addView(adChoicesView);

                    // Every view listed here becomes a click target once registered, including the
                    // whole container.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdContainerFacebook);

                    // Registration ties clicks and impressions to the container and the listed
                    // views, and comes after all binding.
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // No app-side reaction to clicks or impressions.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the only request at this point; the result comes back through the listener set
        // above.
        nativeAdFacebook.loadAd();
    }

    /**
     * Returns fourteen entries in the order of the add calls below, which interleave apps and
     * games. Each MoreGame takes a title, a package name, an icon drawable and a fourth string,
     * empty for several entries.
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


        // Some titles carry Vietnamese diacritics and are displayed as written, so the source must
        // stay UTF-8 encoded.
        MoreGame gameHoiNgu1 = new MoreGame("Hỏi Ngu 1", "com.zikysoft.hoingu.daptroll", R.drawable.ic_game_hoingu_1,
                "");
        MoreGame gameHoiNgu2 = new MoreGame("Hỏi Ngu 2", "com.zikysoft.hoingu.hoiti.dovui.daptroll.caudo.dangian.hoitroll", R.drawable.ic_game_hoingu_2,
                "");
        MoreGame gameGodOfEra = new MoreGame("God Of Era", "com.Zonmob.GodofEra", R.drawable.ic_game_god_of_era,
                "https://play.google.com/store/apps/details?id=com.Zonmob.GodofEra&" +
                        "referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");
        MoreGame gameAiLaTrieuPhu = new MoreGame("Ai La Trieu Phu", "com.zikysoft.altp.ailatrieuphu.trieuphu", R.drawable.ic_game_ailatrieuphu,
                "");
        MoreGame gameChemHoaQua= new MoreGame("Chém hoa quả", "vn.ziky.taigame.chemhoaqua", R.drawable.ic_game_chemhoaqua,
                "");
        MoreGame gameNoiHoaQua= new MoreGame("nối hoa quả", "com.ziky.fruitsplash.match3", R.drawable.ic_game_chemhoaqua,
                "");
        MoreGame gameSpinner = new MoreGame("Spinner", "com.fidgetspinner.figet.spinnyfidget.figetspinner.fingerspinner.spinnerhandfinger", R.drawable.ic_game_spinner,
                "");
        MoreGame gameStickman = new MoreGame("Stick Man", "com.zikysoft.stickmanrevenge", R.drawable.ic_game_stickman,
                "");
        MoreGame gameDoVuihaiNao = new MoreGame("Đố Vui", "com.zikysoft.dovuihainao.daptroll", R.drawable.ic_game_dovuihainao,
                "");
        MoreGame gameDashJump = new MoreGame("Dash Jump", "com.Zikysoft.Geometry.Dash.SquareJump", R.drawable.ic_game_jump,
                "");
        MoreGame gameXepHinh = new MoreGame("Block Puzzle", "com.ziky.blockpuzzle.jewel.blockblack.blockgame", R.drawable.ic_game_xephinh,
                "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockblack.blockgame&" +
                        "referrer=utm_source%3Dother_source%26utm_medium%3Dmoregame%26utm_campaign%3Dantivirus");

        MoreGame gameHeroTower = new MoreGame("Hero Tower", "com.zikysoft.ZombieDefense.HeroTower", R.drawable.ic_game_hero,
                "");
        MoreGame gameBlockClassic = new MoreGame("Block Classic", "com.ziky.blockpuzzle.jewel.blockgame.classic", R.drawable.ic_game_block_classic,
                "https://play.google.com/store/apps/details?id=com.ziky.blockpuzzle.jewel.blockgame.classic&" +
                "referrer=utm_source%3Dother_source%26utm_medium%3Dmore_games%26utm_campaign%3Dantivirus");

        // Only objects added here reach the adapter; constructing a MoreGame on its own does not
        // place it in the grid.
        moreGameList.add(appBattery);
        moreGameList.add(gameGodOfEra);
        moreGameList.add(gameBlockClassic);
        moreGameList.add(appPhoneCooler);
        moreGameList.add(gameChemHoaQua);
        moreGameList.add(appFlashLight);
        moreGameList.add(gameSpinner);
        moreGameList.add(appRamBooter);
        moreGameList.add(gameXepHinh);
        moreGameList.add(gameAiLaTrieuPhu);
        moreGameList.add(gameDoVuihaiNao);
        moreGameList.add(gameHoiNgu2);
        moreGameList.add(gameNoiHoaQua);
        moreGameList.add(gameHoiNgu1);

        return moreGameList;
    }

    @Override
    public void onDestroyView() {
        // The parent call comes first; the ad releases below only read fields.
        super.onDestroyView();
        // The ads made for this view exist only for non-subscribers; they are released with it.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            // Destroyed even when no AdMob request was made, since the view is created before the
            // Facebook load starts.
            mAdView.destroy();
        }
    }
}
