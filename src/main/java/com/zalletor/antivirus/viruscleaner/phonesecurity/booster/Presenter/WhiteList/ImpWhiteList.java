package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.WhiteList;

/**
 * Presenter for the white list: show it, or drop one entry.
 */
public interface ImpWhiteList {
    void showListWhiteList();

    void changeWhiteList(int position);
}
