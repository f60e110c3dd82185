// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service stands
// behind it, and every load answers "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Error code 3: no fill. */
    public static final int NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
