/*
 * Operations a risk screen presenter offers to its view.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Risk;

public interface ImpRisk {
    void checkRiskTag(int position);
    void getRiskFound();
    void showSetting(int type);
}
