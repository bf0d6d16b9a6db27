/*
 * Display callbacks the scanning screen implements for per-app progress and the running virus,
 * risk and junk-file counts.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning;

public interface ViewScanning {

    void showAppScanned(String numberApp,String appName,int percent);
    void showVirus_Risk_JunkFile(String virus,String risk,String junkFile, int percent);

}
