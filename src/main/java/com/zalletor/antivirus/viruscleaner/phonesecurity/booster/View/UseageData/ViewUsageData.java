/*
 * Callback through which the usage-data presenter gives the screen the list adapter and the number
 * of apps.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageData;

public interface ViewUsageData {
    void showListApp(AdapterUsageData adapterUsageData,int numberApp);
}
