/*
 * The contract a Wi-Fi security screen exposes to its scanning logic.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Wifi;

public interface ViewWifiSecurity {
    void showNameWifi(String name);
    void finishScanWifi();
}
