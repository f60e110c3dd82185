package com.renlerel.videostatus;

import android.text.TextUtils;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Only notifications tagged "zenmemex_sdk" in "notiff_agent", ignoring case, are forwarded. All
 * others are left as they are.
 */
class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        String type = notification.payload.additionalData.optString("notiff_agent", null);
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("zenmemex_sdk")) {
            // Notification belongs to the ZenmeMex SDK; pass the data received on to it.
            com.zenmemex.sdk.onefeed.OneFeedNotifications.getInstance().showNotification(App.getInstance(), "", notification.payload.additionalData, R.mipmap.ic_launcher, "270");
        }
    }
}
