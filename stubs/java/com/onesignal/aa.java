// Stand-in for the push service SDK: a notification, with its payload.
package com.onesignal;

import org.json.JSONObject;

public class aa {
    public final Payload d = new Payload();

    public static class Payload {
        /** The notification's id. */
        public String a;
        /** The custom data sent with the push, or null. */
        public JSONObject f;
    }
}
