/*
 * When the user unlocks the device (ACTION_USER_PRESENT), waits three seconds and then may show an
 * AdMob interstitial. The ad is requested only if Helper reports an internet connection and this
 * app's package as the foreground app. Above KitKat that check uses getTopAppName; on KitKat and
 * below it uses getTopAppRunning.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

public class UserPresentBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // getAction() returning null would throw here; any action other than USER_PRESENT is
        // ignored.
        if (intent.getAction().equals(
                Intent.ACTION_USER_PRESENT)) {
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showADS(context);
                    // Calls getTopAppName a second time just for logging, separate from the check
                    // in showADS.
                    Log.d("gggg", "" + Helper.getTopAppName(context));
                }
            }.start();

        }
    }

    void showADS(Context context) {
        if (Helper.isConnectedInternet(context)) {
            // Greater than KITKAT means API 21 or later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if ("com.zalletor.antivirus.viruscleaner.phonesecurity.booster".equals(Helper.getTopAppName(context))) {
                    showInter(context);
                }
            } else {
                if (Helper.getTopAppRunning(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")) {
                    showInter(context);
                }
            }
        }
    }

    void showInter(Context context) {
        final InterstitialAd iad = new InterstitialAd(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.setAdUnitId(context.getString(R.string.inter_admob));
        // loadAd works asynchronously, so isLoaded is usually false right after this call, and the
        // listener shows the ad once onAdLoaded fires.
        iad.loadAd(adRequest);
        if (iad.isLoaded()) {
            iad.show();
        } else
            iad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    iad.show();
                }
            });
    }
}
