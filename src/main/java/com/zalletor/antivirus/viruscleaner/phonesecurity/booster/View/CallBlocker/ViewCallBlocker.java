/*
 * Callbacks through which the call-blocker logic hands the view a ready adapter for one of three
 * lists, plus the numberContact text. CallBlockActivity sets both on its ListView and on
 * tvNumberContact.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterBlockedCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterContactCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterIncomingCallBlock;

public interface ViewCallBlocker {

    public void showListIncomingCall(AdapterIncomingCallBlock adapterIncomingCallBlock,String numberContact);
    public void showListContact(AdapterContactCallBlock adapterContactCallBlock,String numberContact );
    public void showListCallBlocked(AdapterBlockedCallBlock adapterBlockedCallBlock,String numberContact);
}
