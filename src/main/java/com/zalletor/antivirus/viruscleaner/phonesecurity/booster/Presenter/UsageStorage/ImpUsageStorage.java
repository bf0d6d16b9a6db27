/*
 * Contract for a storage screen presenter: show totals, then list apps.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageStorage;

public interface ImpUsageStorage {
    void showData();
    void showListApp();
}
