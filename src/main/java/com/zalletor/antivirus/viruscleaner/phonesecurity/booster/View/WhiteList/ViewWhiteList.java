/*
 * Callback through which the white-list presenter sets the list adapter with its count, and later
 * updates the count on its own.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.WhiteList;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterWhiteList;

public interface ViewWhiteList {
    void showWhiteList(AdapterWhiteList adapterWhiteList,String numberList);
    void changeNumberApp(String number);
}
