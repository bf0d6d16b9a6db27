/*
 * Presenter contract with one call that displays the locked app list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.AppLock;

public interface ImpAppLocked {
    public void showAllAppLocked();
}
