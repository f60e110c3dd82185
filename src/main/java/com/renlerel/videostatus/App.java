package com.renlerel.videostatus;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.onesignal.OneSignal;

import java.util.ArrayList;

/**
 * The application: shared prefs, the Volley queue, the backend's address and key, and the settings
 * that the last youtube.php response persisted.
 */
public class App extends Application {

    private static App instance;
    ArrayList<VideoItem> videoItems = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHandler())
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .init();
        // MainActivity stores "witty" and "ads" from the settings response; they apply from here on.
        AppConfig.adsEnabled = getSharedPrefs().getBoolean("witty", AppConfig.adsEnabled);
        AppConfig.interstitialFrequency = getSharedPrefs().getInt("ads", AppConfig.interstitialFrequency);
    }

    public static App getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(this).getRequestQueue();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The backend's base URL, ending in "/".
     */
    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    public String getApiKey() {
        return getString(R.string.api_key);
    }

    public void logEvent(String event) {
        Log.i("event", event);
    }

    public void logMenuEvent(String item) {
        Log.i("menu", item);
    }

    public void saveSearchTag(String tag) {
        getSharedPrefs().edit().putString("search_tag", tag).apply();
    }

    public void setVideoItems(ArrayList<VideoItem> videoItems) {
        this.videoItems = videoItems;
    }
}
