// Stand-in for the push service SDK: a notification that was opened, and how.
package com.onesignal;

public class ac {
    public aa a;
    public ab b;
}
