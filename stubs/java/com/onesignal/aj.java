// Stand-in for the push service SDK, which no registry here serves: only the names that the app
// calls, plus the registration and the arrival of a push. No push service stands behind it.
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class aj {

    /** The tags sent so far, by key, as the service would keep them for this device. */
    public static final Map<String, String> tags = new HashMap<>();
    private static j openedHandler;
    private static k receivedHandler;

    /** Handles a push that the user opened. */
    public interface j {
        void a(ac result);
    }

    /** Handles a push that arrived and was not opened. */
    public interface k {
        void a(aa notification);
    }

    /** Sends a tag. */
    public static void a(String key, String value) {
        tags.put(key, value);
    }

    /** Registers the handlers that pushes are handed to. */
    public static void a(j opened, k received) {
        openedHandler = opened;
        receivedHandler = received;
    }

    /**
     * A push with this id and custom data (null when it has none) arrives; opened tells whether the
     * user tapped it. It is handed to the matching handler on the main thread.
     */
    public static void push(final String id, final JSONObject data, final boolean opened) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aa notification = new aa();
                notification.d.a = id;
                notification.d.f = data;
                if (!opened) {
                    receivedHandler.a(notification);
                    return;
                }
                ac result = new ac();
                result.a = notification;
                result.b = new ab();
                result.b.a = ab.a_2.Opened;
                openedHandler.a(result);
            }
        });
    }
}
