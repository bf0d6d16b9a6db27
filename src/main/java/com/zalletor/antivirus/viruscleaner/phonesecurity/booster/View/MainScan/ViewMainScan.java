/*
 * Declares one view callback that takes a threat total, detail text, color and bubble value.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan;

public interface ViewMainScan {
    void showStateScanButton(String totalThreat, String detail, String color, int bubble);
}
