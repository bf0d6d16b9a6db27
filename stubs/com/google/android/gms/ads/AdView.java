// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: an ad
// service that is not rebuilt. It has only the members this app calls and never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Nothing is requested: no ad is ever loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Releases the ad; this stand-in holds nothing, so there is nothing to free. */
    public void destroy() {
    }
}
