/*
 * Operations a protection screen presenter offers to its view.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Protection;

public interface ImpProtection {
    void getRisksDetected();
    void updateVersion();
    void checkIgnoreThreat();
}
