package com.renlerel.videostatus;

public class AppConfig {


    //Important:
    // Add unique ids of facebook and admob ad units below
    // If app is on production ready suppose please disable
    // Test DeviceId option by removing all lines.

    static String facebookTestDeviceId = "YOUR_FACEBOOK_TEST_DEVICE_ID";
    static String fallbackTestDeviceHash = "YOUR_TEST_DEVICE_HASH";
    static String admobTestDeviceId = "YOUR_ADMOB_TEST_DEVICE_ID";
    static String facebookBannerPlacementId ="YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    static String admobBannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    static String facebookInterstitialPlacementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    static String admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    static String admobAppId = "YOUR_ADMOB_APP_ID";
    /**
     * The video lists treat any page shorter than this as the last one, so this must match the
     * server.
     */
    static int pageSize = 22;  // update it if you are changing page size on server side.
    static boolean adsEnabled = false;
    /**
     * Used as a modulus in AdManager.showInterstitial, so it must not be zero.
     */
    static int interstitialFrequency = 3; // an interstitial on every third request.
}
