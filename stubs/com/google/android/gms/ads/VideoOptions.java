// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: an ad
// service that is not rebuilt. It has only the members this app calls and never delivers an ad.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
