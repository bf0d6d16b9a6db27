/*
 * Contract for the optimize screen presenter: problem count, top risky apps, settings shortcuts,
 * resolve actions, risk tags and detail navigation.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

public interface ImpOptimize {
    public void checkProblem();
    public void showListAppRisk();
    public void showSetting(int type);
    public void checkResolve(int type);
    public void checkRiskTag(int type);
    public void showAppDetail(int positionItem);
}
