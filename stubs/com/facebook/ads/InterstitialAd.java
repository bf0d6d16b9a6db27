// Stand-in for the Facebook Audience Network SDK, which no registry serves: an ad service that
// is not rebuilt here. It has only the members this app calls and never delivers an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Nothing is requested: no ad is ever loaded. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Releases the ad; this stand-in holds nothing, so there is nothing to free. */
    public void destroy() {
    }
}
