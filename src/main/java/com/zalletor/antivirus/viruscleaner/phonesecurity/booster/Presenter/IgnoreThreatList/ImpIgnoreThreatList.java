/*
 * Contract for a presenter that records ignored threat tags and opens system settings screens.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.IgnoreThreatList;

public interface ImpIgnoreThreatList {
    public void checkIgnoreRiskTag(int typeIgnoreRiskTag);
    public void showSetting(int type);
}
