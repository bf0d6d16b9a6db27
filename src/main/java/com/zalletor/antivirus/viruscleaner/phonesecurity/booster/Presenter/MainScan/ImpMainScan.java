/*
 * Contract for a presenter that picks how the main screen shows scan status.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.MainScan;

public interface ImpMainScan {
    public void checkStateScan(boolean isScaned);
}
