/*
 * Contract for a wifi check presenter: show the network name, and update four step labels, done
 * icons and spinners for a progress value.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Wifi;

import android.widget.ImageView;
import android.widget.TextView;

import com.victor.loading.rotate.RotateLoading;

public interface ImpWifisecurity {
    void showNameWifi();
    /**
     * i is a progress tick chosen by the caller; the implementation acts only at certain values
     * and leaves the views unchanged for the rest.
     */
    void scanWifi(int i, TextView tvWifi1, TextView tvWifi2, TextView tvWifi3, TextView tvWifi4,
                  ImageView imgStep1, ImageView imgStep2, ImageView imgStep3, ImageView imgStep4,
                  RotateLoading rotateLoading1, RotateLoading rotateLoading2,
                  RotateLoading rotateLoading3, RotateLoading rotateLoading4);
}
