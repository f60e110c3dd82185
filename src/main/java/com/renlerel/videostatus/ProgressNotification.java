/*
 * Shows one progress-bar notification whose state lives in static fields. The constructor must run
 * before the static updateProgress, and each new instance replaces the previous title, text,
 * manager and builder. updateProgress reposts the notification under the fixed id 111, marked
 * ongoing, with a bar from 0 to 100 and the percentage as subtext. cancelNotification removes it
 * and drops the builder.
 */
package com.renlerel.videostatus;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class ProgressNotification {
    public static NotificationManager notificationManager;
    static NotificationCompat.Builder notificationBuilder;
    static int notificationId = 111;
    private static CharSequence contentText;
    private static CharSequence contentTitle;

    public ProgressNotification(Context context, String title, String subText) {
        contentText = subText;
        contentTitle = title;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(contentTitle)
                .setContentText(contentText).setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setProgress(100, 0, false)
                .setAutoCancel(false);
    }

    /**
     * Expects progress from 0 to 100 to match the bar maximum of 100; for example, 45 shows "45%"
     * and a bar just under half full.
     */
    public static void updateProgress(int progress) {
        try {
            notificationBuilder
                    .setContentText(contentText).setContentTitle(contentTitle)
                    .setOngoing(true).setSubText(progress + "%")
                    .setProgress(100, progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());

        } catch (Exception e) {
            // Exceptions are logged and not rethrown, including the one raised when the builder
            // was dropped by cancelNotification or never created.
            Log.e("Error...Notification.",e.getMessage()+".....");
            e.printStackTrace();
        }
    }


    public void cancelNotification() {
        notificationManager.cancel(notificationId);
        notificationBuilder = null;
    }
}
