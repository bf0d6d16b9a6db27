// Stand-in for the Facebook Audience Network SDK, which no registry serves: an ad service that
// is not rebuilt here. It has only the members this app calls and never delivers an ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
