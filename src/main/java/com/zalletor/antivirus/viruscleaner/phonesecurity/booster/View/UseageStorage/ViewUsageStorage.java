/*
 * Callback the storage presenter uses to send the screen the used and free amounts, a percentage
 * for the progress bar, and the app list with its count as text.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageStorage;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageStorage;

public interface ViewUsageStorage {
    void showMemory(String used,String free,int percent);
    void showListApp(AdapterUsageStorage adapterUsageStorage,String numberList);
}
