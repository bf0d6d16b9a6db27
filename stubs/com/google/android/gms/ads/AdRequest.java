// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: an ad
// service that is not rebuilt. It has only the members this app calls and never delivers an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
