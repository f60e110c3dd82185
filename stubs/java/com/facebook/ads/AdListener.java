// Stand-in for the Facebook Audience Network SDK, which does not run under Robolectric: no ad
// service stands behind it, and every load answers "no fill".
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
