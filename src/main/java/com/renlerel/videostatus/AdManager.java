/*
 * Shows Facebook and AdMob interstitials and banners, trying one network first and falling back to
 * the other when loading fails. showInterstitial counts its calls in the default
 * SharedPreferences. On every interstitialFrequency-th call it loads a Facebook interstitial on
 * API 15 and up, or an AdMob one below that. A Facebook error routes to AdMob using the unit id
 * saved in pendingInterstitialId. showBanner stores both banner ids, sets fallbackPending and
 * loads one network. The first failure hides the layout and tries the other network once. Every ad
 * is shown as soon as its listener reports it loaded.
 */
package com.renlerel.videostatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdManager {

    /**
     * Default shared preferences, which keep the interstitial call counter under the key "count1"
     * across app restarts.
     */
    private final SharedPreferences prefs;
    Context context;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * AdMob unit id used when the Facebook interstitial reports an error; only showInterstitial
     * sets it, before Facebook is tried.
     */
    private String pendingInterstitialId;
    /**
     * True from showBanner until the first banner failure, so one failure can switch networks but
     * a failure of the fallback banner does not switch back again.
     */
    boolean fallbackPending;
    /**
     * Saved by showBanner so that a failure listener can load the other network's banner with the
     * right id.
     */
    String facebookBannerId,admobBannerId;

    AdManager(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void showFacebookInterstitial(String placementId) {
        // Each call replaces the field with a new ad; the shared facebookAdListener shows it once
        // loaded or hands over to AdMob on error.
        facebookInterstitial = new InterstitialAd(context, placementId);
        facebookInterstitial.setAdListener(facebookAdListener);
        AdSettings.addTestDevice(AppConfig.facebookTestDeviceId);
        facebookInterstitial.loadAd();

    }

    void showAdmobInterstitial(String placementId){

        AdRequest adRequest = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice(AppConfig.admobTestDeviceId)
                .build();
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(placementId);
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so for the caller loading and showing are
                // one step; a load failure is ignored and nothing else is tried.
                admobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });

    }

    InterstitialAdListener facebookAdListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError e) {
            // Facebook failed, so AdMob is tried with the unit id that showInterstitial saved
            // before calling Facebook.
            showAdmobInterstitial(pendingInterstitialId);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            ((InterstitialAd) ad).show();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    void showInterstitial(String fbPlacementId,String admobUnitId){
        int adFrequency = AppConfig.interstitialFrequency;
        int adCount;
        // The counter reads 1 when nothing is stored. With interstitialFrequency 3, the first call
        // reads 1 and stores 2, and the second stores 3. The third reads 3, sees 3 % 3 == 0,
        // resets to 1 and shows an ad: one ad per three calls. A frequency of 1 shows every time,
        // and 0 makes the modulo throw.
        adCount = prefs.getInt("count1",1);
        if(adCount % adFrequency == 0){
            prefs.edit().putInt("count1",1).commit();
            pendingInterstitialId = admobUnitId;
            // Facebook is tried first only from API 15 (ICE_CREAM_SANDWICH_MR1) upward; older
            // devices go straight to AdMob.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                showFacebookInterstitial(fbPlacementId);
            }else{
                showAdmobInterstitial(admobUnitId);
            }

        }else{
            adCount++;
            prefs.edit().putInt("count1",adCount).commit();
        }


    }

    void loadFacebookBanner(final RelativeLayout layout, final String placementId){
        AdSettings.addTestDevice(AppConfig.facebookTestDeviceId);
        final AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("ad","facebook banner fail");
                // The layout is hidden so a failed banner leaves no blank strip; a later
                // successful load makes it visible again.
                layout.setVisibility(View.GONE);
                if(fallbackPending){
                    loadAdmobBanner(layout,admobBannerId);
                }
                // Cleared on every failure, so when the fallback banner also fails, no further
                // network is tried.
                fallbackPending = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Any earlier banner is removed first, so the layout holds only the ad that just
                // loaded.
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                layout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    void loadAdmobBanner(final RelativeLayout layout, final String unitId){
        final com.google.android.gms.ads.AdView  adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(unitId);
        AdRequest.Builder builder =  new AdRequest.Builder();
        builder.addTestDevice(AppConfig.admobTestDeviceId);
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                layout.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {

                Log.d("ad","admob banner fail");

                layout.setVisibility(View.GONE);

                // Falling back to Facebook is limited to API 15 and up, the same bound showBanner
                // uses before choosing Facebook.
                if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)){

                    if(fallbackPending){
                        loadFacebookBanner(layout, facebookBannerId);
                    }
                }
                fallbackPending = false;
            }
        });



    }

    void showBanner(RelativeLayout layout,String facebookId,String admobId) {
           fallbackPending = true;
           facebookBannerId = facebookId;
           admobBannerId = admobId;
        // From API 15 up, each call picks Facebook or AdMob with equal chance, spreading banner
        // requests over both networks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
          // if higher than ice cream sandwich


            Random r = new Random();
            boolean fb = r.nextBoolean();
            if (fb) {
                loadFacebookBanner(layout, facebookId);
            } else {
                loadAdmobBanner(layout, admobId);
            }

        } else {
            loadAdmobBanner(layout, admobId);
        }


    }
}
