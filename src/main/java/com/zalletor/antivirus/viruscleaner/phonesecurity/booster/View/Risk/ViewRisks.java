/*
 * Display callbacks the risk screen implements: summary text and per-row risk flags.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Risk;

public interface ViewRisks {

    void showRiskFound(String risk);
    void showRiskTag(boolean []arrThreat);
}
