package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageData;

/**
 * Presenter contract for the per-app data usage list.
 */
public interface ImpUsageData {
  void showListApp();
  void clickViewDetailApp(int position);

}
