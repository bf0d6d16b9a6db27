/*
 * Contract for the app detail presenter: load an app's info, list its notable permissions and
 * whitelist it.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

public interface ImpAppDetail {
    public void showData(String packageName);
    public void showListPermission(String packageName);
    public void ignoreAppToWhiteList(String packageName);
}
