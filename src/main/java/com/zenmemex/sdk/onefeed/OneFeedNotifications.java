package com.zenmemex.sdk.onefeed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

/**
 * The SDK's pushes: each becomes a notification of its story, which opens the story when tapped.
 */
public final class OneFeedNotifications {

    private static OneFeedNotifications instance;

    public static synchronized OneFeedNotifications getInstance() {
        if (instance == null) {
            instance = new OneFeedNotifications();
        }
        return instance;
    }

    /**
     * Posts the story that a push's data names (id, story_title, publisher_name, story_url), under
     * the given notification tag and small icon.
     */
    public void showNotification(Context context, String tag, JSONObject data, int smallIcon, String appId) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("story_url")));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(data.optString("story_title"))
                .setContentText(data.optString("publisher_name"))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, data.optInt("id"), builder.build());
    }
}
