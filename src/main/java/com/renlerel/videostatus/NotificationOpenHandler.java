package com.renlerel.videostatus;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

// Notification Open Handler class
class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * Handles a notification opened from the Android status bar.
     *
     * @param result   The open result received from OneSignal
     */

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Get custom datas from notification
        JSONObject data = result.notification.payload.additionalData;
        // Without custom data, the splash screen is opened with no extras.
        if (data != null) {

            String type = result.notification.payload.additionalData.optString("notiff_agent", null);
            // Notifications whose "notiff_agent" equals "zenmemex_sdk", ignoring case, are handed
            // off and do not open the app from here.
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("zenmemex_sdk")) {
                // Notification belongs to the ZenmeMex SDK; pass the data received on to it.
                com.zenmemex.sdk.onefeed.OneFeedNotifications.getInstance().showNotification(App.getInstance(), "", result.notification.payload.additionalData, R.mipmap.ic_launcher, "270");
                return;
            }


            String screen = data.optString("screen", null);
            if (screen != null)
                Log.i("OneSignalExample", "customkey set with value: " + screen);

            // "screen" is always passed, even when it is null. Only "home", "category" and
            // "search" add further extras.
            Intent intent = new Intent(App.getInstance(), SplashActivity.class);
            intent.putExtra("screen",screen);
            if("home".equals(screen)) {
                // Missing numbers default to 0 and missing strings to null.
                int position = data.optInt("position", 0);
                intent.putExtra("position", position);
            }

            if("category".equals(screen)) {
                int id = data.optInt("id", 0);
                String title = data.optString("title", null);
                String categoryType = data.optString("type", null);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("type", categoryType);

            }

            if("search".equals(screen)) {
                String tagwords = data.optString("tag", null);
                intent.putExtra("tag", tagwords);
            }

            // NEW_TASK is required because the start comes from the application instance rather
            // than an activity. REORDER_TO_FRONT brings an existing splash screen forward instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            App.getInstance().startActivity(intent);


        }
        else {
            Intent intent = new Intent(App.getInstance(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            App.getInstance().startActivity(intent);
        }

    }
}
