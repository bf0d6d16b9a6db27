/*
 * Operations a scanning screen presenter offers to its view.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Scanning;

public interface ImpScanning {
    void scanApp();
    void scanVirus();
}
