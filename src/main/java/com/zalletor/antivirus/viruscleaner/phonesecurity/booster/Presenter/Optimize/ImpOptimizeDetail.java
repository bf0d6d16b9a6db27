/*
 * Contract for the full risky-app list screen: show and refresh the list, ignore all, and open
 * detail.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

public interface ImpOptimizeDetail {
    public void showListAppRisk();
    public void showListAppRiskChang();
    public void checkIgnoreAll();
    public void showAppDetail(int positionItem);
}
