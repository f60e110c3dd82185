// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service stands
// behind it, and every load answers "no fill".
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Test devices change nothing here: no ad is ever served. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
