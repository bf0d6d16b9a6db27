/*
 * Lets the user replace the stored app-lock PIN in three stages on the create-PIN layout: enter
 * the current PIN, then a new one, then the new one again. Digit buttons feed onClick, which calls
 * checkPin. checkPin grows the shared pin string through createPin, and once four digits are in it
 * hands off to checkReputPin. checkReputPin compares or keeps the entry and moves the
 * isFirst/isSecond/isThird flags forward through clearPin. Only a matching re-entry writes the new
 * PIN through MySetting and finishes the activity. For non-subscribers it also loads a Facebook
 * native ad with an AdMob fallback, and a back press may show an interstitial that likewise falls
 * back from Facebook to AdMob.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.util.ArrayList;
import java.util.List;

public class ChangePinActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView tvPutPin;
    Button btBackSpace;
    Button[] btNumber;
    LinearLayout lnDot;
    ImageView[] imgDot;
    LinearLayout lnAppLocked;
    ImageView imgIconAppLocked;
    TextView tvNameAppLocked;
    /**
     * Digits typed in the current stage, at most four; emptied after each completed stage or
     * failed check.
     */
    private String pin;
    /**
     * New PIN captured at the end of stage two and compared with the stage-three entry.
     */
    private String pin2;
    /**
     * Stage flags: exactly one is true at a time, starting with isFirst, and only clearPin moves
     * them forward.
     */
    private boolean isFirst, isSecond, isThird;
    /**
     * Overwritten in onCreate with the stored PIN; stage one compares the four typed digits
     * against it.
     */
    private String yourPin = "";
    InterstitialAd iad;
    private com.facebook.ads.InterstitialAd iad_Facebook;
    NativeExpressAdView mAdView;
    NativeAd nativeAdFacebook;
    LinearLayout nativeAdContainerFacebook;
    LinearLayout adView;
    NativeExpressAdView adViewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The stored PIN is read before any input so that the first stage has something to compare
        // against.
        yourPin = MySetting.getPinAppLock(this);
        pin = "";
        pin2 = "";
        isFirst = true;
        isSecond = false;
        isThird = false;
        init();
        // Passing an empty digit leaves pin empty, so this call only sets the first-stage prompt
        // and draws all four dots unselected.
        checkPin(isFirst, "", false);

        // Ads are set up only for non-subscribers, so iad_Facebook stays null otherwise;
        // onBackPressed checks the same subscription condition before using it.
        if (!MySetting.isSubscription(this)) {
            showNativeAd();
            iad_Facebook = new com.facebook.ads.InterstitialAd(this,getString(R.string.inter_fb));
            iad_Facebook.loadAd();
        }
    }

    /**
     * Binds the prompt, keypad, dots and toolbar from the create-PIN layout, so btNumber[i] holds
     * the button for digit i. The locked-app row is hidden on this screen.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbarCreatePin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.change_pin_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvPutPin = findViewById(R.id.tvPut4DigitCreatePin);
        btBackSpace = findViewById(R.id.btDeleteCreatePin);

        lnDot = findViewById(R.id.lnDotCreatePin);
        // Four dots, one per digit of the four-digit PIN that createPin caps and checkPin waits
        // for.
        imgDot = new ImageView[4];
        btNumber = new Button[10];

        btNumber[0] = findViewById(R.id.btNumber0CreatePin);
        btNumber[1] = findViewById(R.id.btNumber1CreatePin);
        btNumber[2] = findViewById(R.id.btNumber2CreatePin);
        btNumber[3] = findViewById(R.id.btNumber3CreatePin);
        btNumber[4] = findViewById(R.id.btNumber4CreatePin);
        btNumber[5] = findViewById(R.id.btNumber5CreatePin);
        btNumber[6] = findViewById(R.id.btNumber6CreatePin);
        btNumber[7] = findViewById(R.id.btNumber7CreatePin);
        btNumber[8] = findViewById(R.id.btNumber8CreatePin);
        btNumber[9] = findViewById(R.id.btNumber9CreatePin);
        imgDot[0] = findViewById(R.id.imgDot_0_CreatePin);
        imgDot[1] = findViewById(R.id.imgDot_1_CreatePin);
        imgDot[2] = findViewById(R.id.imgDot_2_CreatePin);
        imgDot[3] = findViewById(R.id.imgDot_3_CreatePin);

        lnAppLocked = findViewById(R.id.lnAppLockedCreatePin);
        imgIconAppLocked = findViewById(R.id.imgIconAppLockedCreatePin);
        tvNameAppLocked = findViewById(R.id.tvNameAppLockedCreatePin);
        lnAppLocked.setVisibility(View.GONE);

        btBackSpace.setOnClickListener(this);
        // One listener serves all ten digits and backspace, and onClick tells them apart by view
        // id.
        for (int i = 0; i < btNumber.length; i++) {
            btNumber[i].setOnClickListener(this);
        }
        tvPutPin.setTypeface(MySetting.getTypeFace(this, 1));
        tvNameAppLocked.setTypeface(MySetting.getTypeFace(this, 2));
    }

    @Override
    public void onClick(View view) {
        // Each digit button forwards its digit together with the current isFirst value. Backspace
        // goes straight to createPin, so it edits the digits and dots but neither refreshes the
        // prompt nor triggers a check.
        int idView = view.getId();
        switch (idView) {
            case R.id.btNumber1CreatePin:
                checkPin(isFirst, "1", false);
                break;
            case R.id.btNumber2CreatePin:
                checkPin(isFirst, "2", false);
                break;
            case R.id.btNumber3CreatePin:
                checkPin(isFirst, "3", false);
                break;
            case R.id.btNumber4CreatePin:
                checkPin(isFirst, "4", false);
                break;
            case R.id.btNumber5CreatePin:
                checkPin(isFirst, "5", false);
                break;
            case R.id.btNumber6CreatePin:
                checkPin(isFirst, "6", false);
                break;
            case R.id.btNumber7CreatePin:
                checkPin(isFirst, "7", false);
                break;
            case R.id.btNumber8CreatePin:
                checkPin(isFirst, "8", false);
                break;
            case R.id.btNumber9CreatePin:
                checkPin(isFirst, "9", false);
                break;
            case R.id.btNumber0CreatePin:
                checkPin(isFirst, "0", false);
                break;
            case R.id.btDeleteCreatePin:
                createPin("", true);
                break;
            default:
                break;
        }
    }

    /**
     * Appends s while fewer than four digits are present, or drops the last digit on backspace,
     * then redraws the dots so that the first pin.length dots are selected. Example: pin "12" plus
     * "3" gives "123", with dots 0 to 2 selected and dot 3 not. A fifth digit is ignored, and
     * backspace on an empty pin changes nothing.
     */
    private void createPin(String s, boolean isBackSpace) {
        if (!isBackSpace) {
            // append the digit while the pin is shorter than 4 characters
            if (pin.length() < 4) {
                pin += s;
            }
        } else {
            if (pin.length() > 0)
                pin = pin.substring(0, pin.length() - 1);
        }
        if (pin.length() == 0) {
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if (pin.length() == 1) {
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if (pin.length() == 2) {
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if (pin.length() == 3) {
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if (pin.length() == 4) {
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_selected);
        }
    }

    /**
     * The isFirst parameter shadows the field, but every caller passes the field's value, so the
     * branches follow the current stage. Each branch sets that stage's prompt. Reaching exactly
     * four digits runs checkReputPin on the keypress that completes the entry.
     */
    private void checkPin(boolean isFirst, String s, boolean isBackSpace) {
        createPin(s, isBackSpace);

        if (isFirst) {
            tvPutPin.setText(R.string.change_pin_input_current_pin);
            if (pin.length() == 4) {
                checkReputPin();
            }
        } else if (isSecond) {
            tvPutPin.setText(R.string.change_pin_input_new_pin);
            if (pin.length() == 4) {
                checkReputPin();
            }
        } else if (isThird) {
            tvPutPin.setText(R.string.change_pin_re_enter_pin);
            if (pin.length() == 4) {
                checkReputPin();
            }
        }
    }

    /**
     * Acts on a complete four-digit entry according to the current stage. Every path empties pin
     * or finishes the activity.
     */
    private void checkReputPin() {
        if (isFirst) {
            // Stage one: a match with the stored PIN empties the entry, clearPin flips the flags
            // to stage two, and the prompt then asks for the new PIN.
            if (pin.equals(yourPin)) {
                pin = "";
                pin2 = "";
                clearPin();
                tvPutPin.setText(R.string.change_pin_input_new_pin);
            } else {
                // Wrong current PIN: the entry and dots are reset, the dot row shakes and a toast
                // is shown. The stage stays at one so the user can retry.
                pin = "";
                for (int i = 0; i < imgDot.length; i++) {
                    imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
                }
                // A failure of the animation is caught and printed, so the toast below still
                // appears.
                try {
                    YoYo.with(Techniques.Wave)
                            .duration(1000)
                            .playOn(lnDot);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Toast.makeText(this, R.string.create_pin_incorrect, Toast.LENGTH_SHORT).show();
            }
        } else if (isSecond) {
            // Stage two keeps the typed digits in pin2 before clearPin empties pin and advances to
            // stage three. clearPin then replaces this prompt with the re-enter text.
            tvPutPin.setText(R.string.change_pin_input_new_pin);
            pin2 = pin;
            clearPin();
        } else if (isThird) {
            // Stage three saves pin2 only when the re-entry matches, then closes the screen.
            // Example: new 1234 re-entered as 1234 is saved, while a re-entry of 1243 takes the
            // else branch.
            if (pin2.equals(pin)) {
                MySetting.putPinAppLock(this, pin2);
                Toast.makeText(this, R.string.change_pin_success, Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // A mismatch resets only the re-entry. pin2 and the stage are kept, so the user
                // retries the confirmation without choosing a new PIN again.
                pin = "";
                for (int i = 0; i < imgDot.length; i++) {
                    imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
                }
                try {
                    YoYo.with(Techniques.Wave)
                            .duration(1000)
                            .playOn(lnDot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, R.string.create_pin_incorrect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empties the entry, unselects every dot and advances one stage: first to second, or second to
     * third with the re-enter prompt. In stage three it only clears, because no later stage
     * exists.
     */
    private void clearPin() {
        pin = "";
        for (int i = 0; i < imgDot.length; i++)
            imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
        if (isFirst) {
            isSecond=true;
            isFirst=false;
        }else if (isSecond) {
            tvPutPin.setText(R.string.change_pin_re_enter_pin);
            isSecond = false;
            isThird = true;
        }
    }

    /**
     * Tries the Facebook native ad first. The AdMob view is added to its container while hidden,
     * and it is requested only if Facebook reports an error.
     */
    private void showNativeAd() {
        adViewContainer = findViewById(R.id.nativeCreatePin);

        mAdView = new NativeExpressAdView(this);
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 135));
        mAdView.setAdUnitId(getString(R.string.native_discovery));
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());
        adViewContainer.addView(mAdView);
        adViewContainer.setVisibility(View.GONE);

        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob create pin");
                // Facebook failed, so the AdMob request built above is loaded, and its container
                // becomes visible only once that ad loads.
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
                // Fills the Facebook ad into its container: inflates the layout, sets title,
                // social context, call-to-action, icon and media, then registers the listed views
                // as clickable. Any exception while binding is caught and printed.
                Log.d("showadmob","native facebook create pin");
                try {
                    nativeAdContainerFacebook = findViewById(R.id.native_fb_container_CreatePin);
                    nativeAdContainerFacebook.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(ChangePinActivity.this);
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_createpin, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // The AdChoices view goes into a container looked up on the activity, not
                    // inside the inflated ad layout.
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(ChangePinActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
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
        nativeAdFacebook.loadAd();
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, before any interstitial logic.
        super.onBackPressed();

        // putInterADS is called on every back press, before isShowInterADS decides whether an
        // interstitial is due.
        MySetting.putInterADS(this);
        if (MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)) {
            // A Facebook interstitial that has already loaded is shown at once. Otherwise a
            // listener shows it when it loads, and a Facebook error switches to an AdMob
            // interstitial.
            if (iad_Facebook.isAdLoaded()){
                Log.d("showadmob","inter facebook");
                iad_Facebook.show();
            }else {
                iad_Facebook.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("showadmob","inter admob optimize");
                        // AdMob fallback: a new interstitial is requested and shown at once if it
                        // has already loaded, otherwise from its onAdLoaded callback.
                        iad = new InterstitialAd(ChangePinActivity.this);
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        iad.setAdUnitId(getString(R.string.inter_admob));
                        iad.loadAd(adRequest);
                        if (iad.isLoaded())
                            iad.show();
                        else
                            iad.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    iad.show();
                                }
                            });
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("showadmob","inter facebook optimize");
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
