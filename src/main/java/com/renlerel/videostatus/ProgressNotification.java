package com.renlerel.videostatus;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.ac;
import android.util.Log;

/**
 * One progress notification shared through static fields. A new instance replaces the title, text
 * and builder used by every later update.
 */
public class ProgressNotification {
    public static NotificationManager notificationManager;
    static ac.d notificationBuilder;
    /**
     * A fixed id makes each update replace the same notification instead of posting a new one.
     */
    static int notificationId = 111;
    private static CharSequence contentText;
    private static CharSequence contentTitle;

    public ProgressNotification(Context context, String title, String subText) {
        contentText = subText;
        contentTitle = title;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new ac.d(context);
        notificationBuilder.a(contentTitle)
                .b(contentText).a(R.drawable.ic_stat_onesignal_default)
                .a(100, 0, false)
                .c(false);
    }

    /**
     * Progress is a percentage from 0 to 100, shown on the bar and as text: 42 shows "42%".
     * Exceptions are logged and swallowed, including calls made after cancelNotification has
     * cleared the builder.
     */
    public static void updateProgress(int progress) {
        try {
            notificationBuilder
                    .b(contentText).a(contentTitle)
                    .a(true).c(progress + "%")
                    .a(100, progress, false);
            notificationManager.notify(notificationId, notificationBuilder.a());

        } catch (Exception e) {
            Log.e("Error...Notification.",e.getMessage()+".....");
            e.printStackTrace();
        }
    }


    public void cancelNotification() {
        notificationManager.cancel(notificationId);
        notificationBuilder = null;
    }
}
