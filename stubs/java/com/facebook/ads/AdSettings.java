// Stand-in for the Facebook Audience Network SDK, which does not run under Robolectric: no ad
// service stands behind it, and every load answers "no fill".
package com.facebook.ads;

public class AdSettings {
    /** Test devices change nothing here: no ad is ever served. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
