// Stand-in for the Facebook Audience Network SDK, which no registry serves: an ad service that
// is not rebuilt here. It has only the members this app calls and never delivers an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    /** Nothing is requested: no ad is ever loaded. */
    public void loadAd() {
    }

    /** Releases the ad; this stand-in holds nothing, so there is nothing to free. */
    public void destroy() {
    }
}
