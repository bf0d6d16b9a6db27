/*
 * Callbacks through which the protection presenter pushes display texts to its screen.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection;

public interface ViewProtection {
    void showRisksDetected(String risks,boolean isThreatDetected);
    void showVersionCurrent(String version);
    void ignoreThreatList(String ignore);
}
