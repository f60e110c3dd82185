// Stand-in for the Facebook Audience Network SDK, which does not run under Robolectric: no ad
// service stands behind it, and every load answers "no fill".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    public final String message;

    AdError(String message) {
        this.message = message;
    }
}
