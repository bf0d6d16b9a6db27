// Stand-in for the Facebook Audience Network SDK, which no registry serves: an ad service that
// is not rebuilt here. It has only the members this app calls and never delivers an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
