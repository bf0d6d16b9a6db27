/*
 * Drives a four-step wifi scan display. showNameWifi fetches the network name through Helper and
 * hands it to the view. scanWifi receives a tick i from the caller: at 0, 4, 8, 12 and 16 it sets
 * which labels are dimmed and which step shows a spinner or a done icon, and at 17 it tells the
 * view the scan is over. The class keeps no scan state between calls, so the caller owns the
 * timing and order of ticks.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Wifi;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Wifi.ViewWifiSecurity;
import com.victor.loading.rotate.RotateLoading;

public class LogicWifiSecurity implements ImpWifisecurity {
    private Activity activity;
    private ViewWifiSecurity viewWifiSecurity;

    public LogicWifiSecurity(Activity activity, ViewWifiSecurity viewWifiSecurity) {
        this.activity = activity;
        this.viewWifiSecurity = viewWifiSecurity;
    }

    //hiển thị tên wifi
    @Override
    public void showNameWifi() {
        String nameWifi = Helper.getWifiName(activity);
        viewWifiSecurity.showNameWifi(nameWifi);

    }

    @Override
    public void scanWifi(int i, TextView tvWifi1, TextView tvWifi2, TextView tvWifi3, TextView tvWifi4,
                         ImageView imgStep1, ImageView imgStep2, ImageView imgStep3, ImageView imgStep4,
                         RotateLoading rotateLoading1, RotateLoading rotateLoading2,
                         RotateLoading rotateLoading3, RotateLoading rotateLoading4) {

        // Labels and icons are keyed on the same tick, so both move to the same step together.
        setAlphaTextView(i, tvWifi1, tvWifi2, tvWifi3, tvWifi4);
        setProcessRotate(i, imgStep1, imgStep2, imgStep3, imgStep4, rotateLoading1, rotateLoading2, rotateLoading3, rotateLoading4);

        // 17 comes one past the last step value 16, so the finish call follows the tick that marks
        // step four done; if the caller never sends 17, finishScanWifi is not called.
        if (i == 17) {
            viewWifiSecurity.finishScanWifi();
        }
    }

    //set Hiệu ứng rotate
    private void setProcessRotate(int i, ImageView imgStep1, ImageView imgStep2, ImageView imgStep3, ImageView imgStep4,
                                  RotateLoading rotateLoading1, RotateLoading rotateLoading2, RotateLoading rotateLoading3, RotateLoading rotateLoading4) {
        // Start of the scan: no step is done, so all done icons are hidden and only the first
        // spinner runs.
        if (i == 0) {
            imgStep1.setVisibility(View.GONE);
            imgStep2.setVisibility(View.GONE);
            imgStep3.setVisibility(View.GONE);
            imgStep4.setVisibility(View.GONE);

            rotateLoading1.setVisibility(View.VISIBLE);
            rotateLoading1.start();

            rotateLoading2.setVisibility(View.GONE);
            rotateLoading3.setVisibility(View.GONE);
            rotateLoading4.setVisibility(View.GONE);
        } else if (i == 4) {
            imgStep1.setVisibility(View.VISIBLE);
            imgStep2.setVisibility(View.GONE);
            imgStep3.setVisibility(View.GONE);
            imgStep4.setVisibility(View.GONE);

            rotateLoading2.setVisibility(View.VISIBLE);
            rotateLoading2.start();

            rotateLoading1.setVisibility(View.GONE);
            rotateLoading1.stop();

            rotateLoading3.setVisibility(View.GONE);
            rotateLoading4.setVisibility(View.GONE);
        } else if (i == 8) {
            imgStep1.setVisibility(View.VISIBLE);
            imgStep2.setVisibility(View.VISIBLE);
            imgStep3.setVisibility(View.GONE);
            imgStep4.setVisibility(View.GONE);

            rotateLoading3.setVisibility(View.VISIBLE);
            rotateLoading3.start();

            rotateLoading2.setVisibility(View.GONE);
            rotateLoading2.stop();

            rotateLoading1.setVisibility(View.GONE);
            rotateLoading4.setVisibility(View.GONE);
        } else if (i == 12) {
            imgStep1.setVisibility(View.VISIBLE);
            imgStep2.setVisibility(View.VISIBLE);
            imgStep3.setVisibility(View.VISIBLE);
            imgStep4.setVisibility(View.GONE);

            rotateLoading4.setVisibility(View.VISIBLE);
            rotateLoading4.start();

            rotateLoading3.setVisibility(View.GONE);
            rotateLoading3.stop();

            rotateLoading1.setVisibility(View.GONE);
            rotateLoading2.setVisibility(View.GONE);
        } else if (i == 16) {
            imgStep1.setVisibility(View.VISIBLE);
            imgStep2.setVisibility(View.VISIBLE);
            imgStep3.setVisibility(View.VISIBLE);
            imgStep4.setVisibility(View.VISIBLE);

            rotateLoading3.setVisibility(View.GONE);
            rotateLoading4.setVisibility(View.GONE);
            rotateLoading4.stop();

            rotateLoading1.setVisibility(View.GONE);
            rotateLoading2.setVisibility(View.GONE);
        }

    }

    //Set độ mờ của textview
    private void setAlphaTextView(int i, TextView tvWifi1, TextView tvWifi2, TextView tvWifi3, TextView tvWifi4) {
        // The label of the step in progress and every earlier one are fully opaque, later ones
        // stay at 0.3; at i = 4 labels 1 and 2 are opaque. There is no 16 branch, so the
        // all-opaque state set at 12 stays.
        if (i == 0) {
            tvWifi1.setAlpha(1.0f);
            tvWifi2.setAlpha(0.3f);
            tvWifi3.setAlpha(0.3f);
            tvWifi4.setAlpha(0.3f);
        } else if (i == 4) {
            tvWifi1.setAlpha(1.0f);
            tvWifi2.setAlpha(1.0f);
            tvWifi3.setAlpha(0.3f);
            tvWifi4.setAlpha(0.3f);
        } else if (i == 8) {
            tvWifi1.setAlpha(1.0f);
            tvWifi2.setAlpha(1.0f);
            tvWifi3.setAlpha(1.0f);
            tvWifi4.setAlpha(0.3f);
        } else if (i == 12) {
            tvWifi1.setAlpha(1.0f);
            tvWifi2.setAlpha(1.0f);
            tvWifi3.setAlpha(1.0f);
            tvWifi4.setAlpha(1.0f);
        }
    }
}
