/*
 * Presenter contract with one call that displays the full app list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.AppLock;

public interface ImpAppLock {
    public void showAllApp();
}
