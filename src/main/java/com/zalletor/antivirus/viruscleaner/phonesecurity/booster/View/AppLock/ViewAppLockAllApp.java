/*
 * Declares one callback, showListAllApp, that passes a view an AdapterLockApp and a numApp string.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterLockApp;

public interface ViewAppLockAllApp {
    void showListAllApp(AdapterLockApp adapterLockApp, String numApp);
}
