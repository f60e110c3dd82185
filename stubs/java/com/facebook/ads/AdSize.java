// Stand-in for the Facebook Audience Network SDK, which does not run under Robolectric: no ad
// service stands behind it, and every load answers "no fill".
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
