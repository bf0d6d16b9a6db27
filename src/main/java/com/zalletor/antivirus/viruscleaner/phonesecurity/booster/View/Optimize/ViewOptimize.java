/*
 * Callbacks a presenter uses to update the optimize screen: state and problem text, category risk
 * flags, and the risky app list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;

public interface ViewOptimize {

    void showProblems(String state, String problem);

    void showRiskTag(boolean[] checkCategory);

    void showListAppRisk(AdapterRiskApp adapterRiskApp, String numberAppRisk);


}
