package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;

/**
 * Single callback through which the detail screen receives its list and count.
 */
public interface ViewOptimizeDetail {

    /**
     * show list ap rick by filter
     * @param adapterRiskApp
     * @param numberAppRisk
     */
    void showListAppRisk(AdapterRiskApp adapterRiskApp, String numberAppRisk);
}
