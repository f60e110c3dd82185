// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service stands
// behind it, and every load answers "no fill".
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
