/*
 * Robolectric tests of how the app handles pushes delivered through the OneSignal SDK. A tapped
 * push routes to a screen named in its custom data, and a silent push tagged for the feed SDK
 * posts a story notification. The push helper builds the SDK's custom payload and hands it to the
 * SDK receiver for a tap or for silent delivery. It then waits for the SDK's worker threads,
 * drains the main looper and returns the next activity the application started, or null.
 */
package com.renlerel.videostatus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.onesignal.GcmBroadcastReceiver;
import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /**
     * Counts pushes across the whole run so each one gets its own "i" id (n1, n2 and so on); it is
     * static and never reset between tests.
     */
    static int pushes;

    /**
     * A push with this custom data (null for none) reaches the push SDK's receivers as the push
     * service hands it on: opened when the user taps it, else silently; returns what it started.
     */
    Intent push(String data, boolean opened) throws Exception {
        // In the custom object, "i" holds the notification id and "a" the app's own data, the
        // layout OneSignal uses.
        JSONObject custom = new JSONObject().put("i", "n" + ++pushes);
        if (data != null) {
            custom.put("a", new JSONObject(data));
        }
        if (opened) {
            // A tap arrives with the whole payload as a JSON string in the onesignalData extra,
            // with custom itself nested as a string.
            String payload = new JSONObject().put("custom", custom.toString()).toString();
            new NotificationOpenedReceiver().onReceive(app, new Intent().putExtra("onesignalData", payload));
        } else {
            // Threads alive before the receive are noted, so only the ones the SDK starts for this
            // push are joined.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            new GcmBroadcastReceiver().onReceive(app,
                    new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("custom", custom.toString()));
            // The SDK hands a silent push to the app on a thread of its own.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread) && thread.getName().startsWith("OS_PROC_BUNDLE")) {
                    thread.join();
                }
            }
        }
        // Idling the main looper runs whatever was posted to it, so any activity started there is
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushLandsOnItsScreen() throws Exception {
        // A category push first opens SplashActivity; launching that splash intent then starts the
        // category screen with the push's id and title.
        Intent splash = push("{screen:'category',id:2,title:'Sad',type:'category'}", true);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent category = shadowOf(launch(splash)).getNextStartedActivity();
        assertEquals(CategoryVideoListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("id", 0));
        assertEquals("Sad", category.getStringExtra("title"));

        // A home push opens MainActivity on the pager page given by position.
        MainActivity main = launch(push("{screen:'home',position:1}", true));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        // A search push moves to pager page 3, fills the search field with the tag and runs the
        // search; 7 videos match festival.
        main = launch(push("{screen:'search',tag:'festival'}", true));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        SearchVideoFragment search = page(main, SearchVideoFragment.class);
        assertEquals("festival", ((EditText) search.getView().findViewById(R.id.searchtag)).getText().toString());
        waitFor(() -> search.videos.size() == 7);

        // With no data the tap still opens the splash, but with no extras at all.
        splash = push(null, true);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(splash.getExtras());
    }

    @Test
    public void anSdkPushPostsItsStoryAndOpensNothing() throws Exception {
        String story = "{notiff_agent:'ZenMeMex_SDK',id:3,story_title:'Street food',story_url:'http://127.0.0.1/s3'}";
        // A silent story from the feed SDK starts no activity; a push from any other agent, even
        // one naming a screen, posts no notification, so exactly one exists.
        assertNull(push(story, false));
        assertNull(push("{notiff_agent:'other',screen:'home'}", false));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Street food", shadowOf(notification).getContentTitle());
        // Tapping the notification fires an ACTION_VIEW intent for the story's URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://127.0.0.1/s3", tap.getDataString());

        // The same story, tapped instead, opens nothing and posts no second notification.
        assertNull(push(story, true));
        assertEquals(1, notifications.size());
    }
}
