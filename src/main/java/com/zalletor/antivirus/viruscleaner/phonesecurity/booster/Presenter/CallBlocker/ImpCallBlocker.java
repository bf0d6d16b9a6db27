/*
 * Presenter contract for showing incoming calls, contacts, blocked numbers and a row dialog.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.CallBlocker;

public interface ImpCallBlocker {
    public void showListIncomingCall();

    public void showListContact();

    public void showListCallBlocked();

    public void showDialog(int position);
}
