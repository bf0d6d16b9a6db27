/*
 * Collects a four-digit PIN from ten digit buttons and a backspace, shows progress as four dots,
 * and uses it to create or check the app-lock PIN or to unlock another app. onCreate reads the
 * stored PIN and the first-use flag from MySetting. onClick then sends each digit through
 * checkPin, which appends it with createPin and acts once four digits are in. Without the
 * top_app_open extra, first use asks for the PIN twice and stores it; later visits check it and
 * open AppLockActivity. With the extra, the screen shows the locked app and closes only on a
 * match, and non-subscribers in the other mode get a Facebook native ad with an AdMob fallback.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CreatePIN;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.AppLockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single click listener for all ten digit buttons and the backspace button,
 * wired in init.
 */
public class CreatePinActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView tvPutPin;
    Button btBackSpace;
    LinearLayout lnDot;
    /**
     * Four dot images; dot i shows as selected when more than i digits have been entered.
     */
    ImageView []imgDot;
    /**
     * Indexed by digit value, so btNumber[3] is the button for "3".
     */
    Button[] btNumber;
    /**
     * PIN loaded from MySetting in onCreate; it stays "" when none is saved, and every check path
     * compares the entered PIN against it.
     */
    private String yourPin = "";
    /**
     * Digits entered so far, from 0 to 4 characters; reset to "" after a wrong entry and after the
     * first entry on first use.
     */
    private String pin;
    /**
     * Holds the first entry after clearPin so checkReputPin can compare the confirmation with it;
     * it is null until then.
     */
    private String pin2;
    /**
     * False while the first entry is typed; clearPin sets it to true so the next four digits count
     * as the confirmation.
     */
    private boolean isReput;

    LinearLayout lnAppLocked;
    ImageView imgIconAppLocked;
    TextView tvNameAppLocked;

    Intent intent;
    /**
     * Package of the app whose launch brought up this screen, read from the top_app_open extra.
     */
    String packageName;

    /**
     * Copied once from MySetting.isLockAppFirst and passed into checkPin on every click; it picks
     * create mode or check mode.
     */
    private boolean isFirst;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_safe_up);
        init();
        // A saved PIN replaces the empty default and switches the toolbar title; with none saved,
        // the title set in init stays.
        if(!MySetting.getPinAppLock(this).equals("") ){
            yourPin = MySetting.getPinAppLock(this);
            if(!yourPin.equals("")){
                getSupportActionBar().setTitle(R.string.create_pin_app_lock);
            }
        }

        isFirst = MySetting.isLockAppFirst(this);
        // pin must be non-null before the first checkPin call, because createPin reads its length.
        pin = "";
        intent = getIntent();

        // The extra is absent when the screen is opened from inside this app.
        if(!intent.hasExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open")){
            toolbar.setVisibility(View.VISIBLE);
            lnAppLocked.setVisibility(View.GONE);

            // Passing an empty digit with no backspace leaves pin as "", so all dots are cleared
            // and, outside first use, the put-PIN prompt is shown.
            checkPin(isFirst,"",false);
            Log.d("createPin",isFirst + "");
            // Ads are requested only in this mode and only for non-subscribers; onDestroy releases
            // whatever was created.
            if(!MySetting.isSubscription(this)){
                showNativeAd();
            }
        } else {
            // Unlock mode shows the locked app's icon and label in place of the toolbar.
            toolbar.setVisibility(View.GONE);
            lnAppLocked.setVisibility(View.VISIBLE);

            packageName = intent.getStringExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open");
            PackageManager packageManager = getPackageManager();
            try {
                // If the package cannot be found, the stack trace is printed and the banner keeps
                // its layout defaults.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,0);
                Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                tvNameAppLocked.setText(getString(R.string.create_pin_open_app_locked,appName));
                imgIconAppLocked.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }



    }

    /**
     * Binds all views and sets up the toolbar with an up button. It must run before any checkPin
     * call, since createPin writes into imgDot.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbarCreatePin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.create_pin_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvPutPin = (TextView) findViewById(R.id.tvPut4DigitCreatePin);

        btBackSpace = (Button) findViewById(R.id.btDeleteCreatePin);
        lnDot = (LinearLayout) findViewById(R.id.lnDotCreatePin);

        // The array sizes match the four PIN digits and the ten digit buttons.
        imgDot = new ImageView[4];
        btNumber = new Button[10];
        btNumber[0] = (Button) findViewById(R.id.btNumber0CreatePin);
        btNumber[1] = (Button) findViewById(R.id.btNumber1CreatePin);
        btNumber[2] = (Button) findViewById(R.id.btNumber2CreatePin);
        btNumber[3] = (Button) findViewById(R.id.btNumber3CreatePin);
        btNumber[4] = (Button) findViewById(R.id.btNumber4CreatePin);
        btNumber[5] = (Button) findViewById(R.id.btNumber5CreatePin);
        btNumber[6] = (Button) findViewById(R.id.btNumber6CreatePin);
        btNumber[7] = (Button) findViewById(R.id.btNumber7CreatePin);
        btNumber[8] = (Button) findViewById(R.id.btNumber8CreatePin);
        btNumber[9] = (Button) findViewById(R.id.btNumber9CreatePin);

        imgDot[0] = (ImageView) findViewById(R.id.imgDot_0_CreatePin);
        imgDot[1] = (ImageView) findViewById(R.id.imgDot_1_CreatePin);
        imgDot[2] = (ImageView) findViewById(R.id.imgDot_2_CreatePin);
        imgDot[3] = (ImageView) findViewById(R.id.imgDot_3_CreatePin);

        lnAppLocked = (LinearLayout) findViewById(R.id.lnAppLockedCreatePin);
        imgIconAppLocked = (ImageView) findViewById(R.id.imgIconAppLockedCreatePin);
        tvNameAppLocked = (TextView) findViewById(R.id.tvNameAppLockedCreatePin);
        btBackSpace.setOnClickListener(this);
        for (int i = 0; i < btNumber.length; i++) {
            btNumber[i].setOnClickListener(this);
        }

        tvPutPin.setTypeface(MySetting.getTypeFace(this,1));
        tvNameAppLocked.setTypeface(MySetting.getTypeFace(this,2));
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked button's id to its digit. Backspace calls createPin directly, so
        // deleting a digit never triggers a comparison or a prompt change.
        int idView = view.getId();
        switch (idView) {
            case R.id.btNumber1CreatePin:
                checkPin(isFirst, "1",false);
                break;
            case R.id.btNumber2CreatePin:
                checkPin(isFirst, "2",false);
                break;
            case R.id.btNumber3CreatePin:
                checkPin(isFirst, "3",false);
                break;
            case R.id.btNumber4CreatePin:
                checkPin(isFirst, "4",false);
                break;
            case R.id.btNumber5CreatePin:
                checkPin(isFirst, "5",false);
                break;
            case R.id.btNumber6CreatePin:
                checkPin(isFirst, "6",false);
                break;
            case R.id.btNumber7CreatePin:
                checkPin(isFirst, "7",false);
                break;
            case R.id.btNumber8CreatePin:
                checkPin(isFirst, "8",false);
                break;
            case R.id.btNumber9CreatePin:
                checkPin(isFirst, "9",false);
                break;
            case R.id.btNumber0CreatePin:
                checkPin(isFirst, "0",false);
                break;
            case R.id.btDeleteCreatePin:
                createPin("",true);
                break;
        }
    }

    /**
     * Appends the digit only while fewer than four are present, or drops the last character on
     * backspace when pin is not empty, then redraws the dots. For example, "12" plus "7" gives
     * "127" with dots 0 to 2 selected. A fifth digit is ignored, and backspace on "" changes
     * nothing.
     */
    private void createPin(String digit, boolean isBackSpace) {

        if(!isBackSpace){
            if(pin.length() < 4){
                pin = pin + digit;
            }
        } else if (pin.length() > 0){
            pin = pin.substring(0,pin.length() - 1);
        }
        if(pin.length() == 0){
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if(pin.length() == 1){
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if(pin.length() == 2){
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_not_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if(pin.length() == 3){
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_not_selected);
        } else if(pin.length() == 4){
            imgDot[0].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[1].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[2].setImageResource(R.drawable.ic_dot_pin_selected);
            imgDot[3].setImageResource(R.drawable.ic_dot_pin_selected);
        }

        Log.d("createPin", String.valueOf(pin.length()));
    }

    /**
     * Updates pin first, then branches on launch mode; the isFirst parameter shadows the field of
     * the same name.
     */
    private void checkPin(boolean isFirst, String pinId,boolean isBackSpace) {
        // Mở từ trang chủ
        if(!intent.hasExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open")){
            createPin(pinId,isBackSpace);
            if(isFirst){
                // Lần đầu tiên sử dụng
                if(pin.length() == 4){
                    // On first use, the first four digits move into pin2 and the prompt asks for
                    // them again. The next four digits go to checkReputPin.
                    if(!isReput){
                        // Nhập lại mã coi có trùng nhau hay ko
                        clearPin();
                        tvPutPin.setText(R.string.create_pin_reput_4digit);
                    } else {
                        // Trùng nhau hay ko
                        checkReputPin();
                    }
                }
            } else {
                // Nếu đã có coi ng dùng nhập và checked
                tvPutPin.setText(R.string.create_pin_put);
                // In check mode, only a complete four-digit entry is compared with the stored PIN.
                if(pin.length() == 4){
                    effectCheckPin(pin, yourPin);
                }
            }
        } else{
            // Unlock mode takes the same digit handling but compares directly with yourPin.
            createPin(pinId,isBackSpace);
            tvPutPin.setText(R.string.create_pin_put);
            // A match just finishes this screen, which reveals the locked app beneath it. A
            // mismatch resets pin and the dots and shakes the dot row, but unlike effectCheckPin
            // it shows no toast.
            if(pin.length() == 4){
                if (!pin.equals(yourPin)){
                    pin = "";
                    for (int i = 0; i < imgDot.length; i++) {
                        imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
                    }
                    try {
                        // The shake is only visual; if it throws, the reset has already happened
                        // and the trace is printed.
                        YoYo.with(Techniques.Wave)
                                .duration(1000)
                                .playOn(lnDot);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In unlock mode, Back must not reveal the locked app, so it starts the home launcher in a
        // new task and finishes this screen.
        if(!intent.hasExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open")){
            super.onBackPressed();
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * On a mismatch, the field this.pin is cleared (the parameter shadows it), the dots are reset,
     * the row shakes and a toast shows. On a match, AppLockActivity opens and this screen
     * finishes, so Back from there skips the PIN pad.
     */
    private void effectCheckPin(String pin, String yourPin) {
        if (!pin.equals(yourPin)){
            this.pin = "";
            for (int i = 0; i < imgDot.length; i++) {
                imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
            }
            try {
                YoYo.with(Techniques.Wave)
                        .duration(1000)
                        .playOn(lnDot);
            } catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(this, R.string.create_pin_incorrect, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this,AppLockActivity.class));
            finish();
        }
    }

    /**
     * Compares the confirmation with the first entry. On a match, the PIN is stored, the first-use
     * flag is cleared, and AppLockActivity opens with the the_fisrt_app_lock extra set to true. On
     * a mismatch only pin is cleared; pin2 and isReput are kept. For example, entering 1234 and
     * then 1243 shows the toast, and a later 1234 is stored.
     */
    private void checkReputPin() {
        if(pin2.equals(pin)){
            MySetting.putPinAppLock(this,pin2);
            MySetting.putLockAppFirst(this,false);
            Intent intent = new Intent(this,AppLockActivity.class);
            intent.putExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.the_fisrt_app_lock",true);
            startActivity(intent);
            finish();
        } else {
            this.pin = "";
            for (int i = 0; i < imgDot.length; i++) {
                imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
            }
            try {
                YoYo.with(Techniques.Wave)
                        .duration(1000)
                        .playOn(lnDot);
            } catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(this, R.string.create_pin_incorrect, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Moves the completed first entry into pin2, empties pin and the dots, and switches to
     * confirmation mode.
     */
    private void clearPin() {
        pin2 = pin;
        pin = "";
        for (int i = 0; i < imgDot.length; i++) {
            imgDot[i].setImageResource(R.drawable.ic_dot_pin_not_selected);
        }
        isReput = true;
    }

    @Override
    protected void onDestroy() {
        // Unlock mode never calls showNativeAd, so both ad fields can still be null here.
        super.onDestroy();
        // The ads exist only for non-subscribers; they are released with the screen.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * adViewContainer is the layout's AdMob host and mAdView is created inside it. adView and
     * nativeAdContainerFacebook are filled only when the Facebook ad loads.
     */
    NativeExpressAdView adViewContainer;
    NativeExpressAdView mAdView;
    LinearLayout adView;
    LinearLayout nativeAdContainerFacebook;
    NativeAd nativeAdFacebook;

    /**
     * Builds a hidden AdMob view and requests a Facebook native ad first. A Facebook error
     * triggers the AdMob load, whose success reveals its container. A Facebook success instead
     * inflates native_fb_createpin into its own container and binds the ad's fields.
     */
    private void showNativeAd() {

        adViewContainer = (NativeExpressAdView) findViewById(R.id.nativeCreatePin);
        mAdView = new NativeExpressAdView(this);

        // Full screen width by 135 dp high.
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 135));
        mAdView.setAdUnitId(getString(R.string.native_discovery));
        mAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(false)
                .build());
        adViewContainer.addView(mAdView);
        // Kept hidden until AdMob reports a loaded ad.
        adViewContainer.setVisibility(View.GONE);

        // Declared final so the anonymous Facebook listener can use it for the fallback request.
        final AdRequest request = new AdRequest.Builder().build();

        nativeAdFacebook = new NativeAd(this, getString(R.string.native_fb));
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob","native admob create pin");
                // The AdMob request is made only after Facebook reports an error.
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
                Log.d("showadmob","native facebook create pin");
                // Any exception while binding the Facebook ad is printed, so the container may
                // stay visible but only partly filled.
                try {
                    nativeAdContainerFacebook = (LinearLayout) findViewById(R.id.native_fb_container_CreatePin);
                    nativeAdContainerFacebook.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(CreatePinActivity.this);
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb_createpin, nativeAdContainerFacebook, false);
                    nativeAdContainerFacebook.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAdFacebook);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    // The AdChoices icon goes into ad_choices_container, which is looked up on the
                    // activity rather than on the inflated ad view.
                    AdChoicesView adChoicesView = new AdChoicesView(CreatePinActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the ad views to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    // The container itself is registered along with its parts, so a tap anywhere
                    // on the ad block counts as an ad click.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdSocialContext);
                    clickableViews.add(nativeAdContainerFacebook);
                    nativeAdFacebook.registerViewForInteraction(nativeAdContainerFacebook, clickableViews);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Left empty; these callbacks only satisfy the AdListener interface.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Starts the Facebook request; its result arrives at the listener set above.
        nativeAdFacebook.loadAd();
    }
}
