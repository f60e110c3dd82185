package com.zenmemex.sdk.onefeed.util;

import android.util.Log;

/**
 * The SDK's log, at android.util.Log's priorities (2 is VERBOSE, 3 DEBUG).
 */
public final class Logger {

    private static final String TAG = "OneFeed";

    public static void log(int priority, String message) {
        Log.println(priority, TAG, message);
    }

    public static void log(int priority, String message, Throwable error) {
        Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(error));
    }
}
