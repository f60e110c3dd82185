package com.renlerel.videostatus;

import android.text.TextUtils;

import com.onesignal.aa;
import com.onesignal.aj;

/**
 * Only notifications tagged "zenmemex_sdk" in "notiff_agent", ignoring case, are forwarded. All
 * others are left as they are.
 */
class NotificationReceivedHandler implements aj.k {

    @Override
    public void a(aa notification) {
        String messageID = notification.d.a;

        String type = notification.d.f.optString("notiff_agent", null);
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("zenmemex_sdk")) {
            // Notification belongs to the ZenmeMex SDK; pass the data received on to it.
            com.zenmemex.sdk.onefeed.f.a().a(App.getInstance(), "", notification.d.f, R.mipmap.ic_launcher, "270");
        }
    }
}
