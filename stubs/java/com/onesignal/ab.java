// Stand-in for the push service SDK: what the user did with a notification.
package com.onesignal;

public class ab {
    public a_2 a;

    public enum a_2 { Opened, ActionTaken }
}
