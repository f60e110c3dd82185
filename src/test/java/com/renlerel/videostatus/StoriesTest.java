/*
 * Robolectric tests of the stories tab, which the feed SDK's StoriesFragment fills and which
 * appears once witty is stored as true. launchWithStories stores witty and an ads frequency in
 * shared preferences, reruns the application's onCreate so AppConfig takes them in, then launches
 * MainActivity. The tests open the stories page and read the feed through its ListView. They check
 * the tab itself, the fallback to the cached feed and the notification prompt and toggle.
 */
package com.renlerel.videostatus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenmemex.sdk.onefeed.StoriesFragment;
import com.zenmemex.sdk.onefeed.model.Story;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoriesTest extends AppTest {

    /** Starts the app again after a settings answer stored "witty" true and "ads" 4. */
    MainActivity launchWithStories() throws Exception {
        Backend.data.getJSONObject("settings").put("version", 1);
        // commit writes synchronously, so the values are on disk before onCreate reads them.
        app.getSharedPrefs().edit().putBoolean("witty", true).putInt("ads", 4).commit();
        // onCreate must run again after the preferences change, because it is where AppConfig
        // takes them in, as the next test's asserts show.
        app.onCreate();
        return launch(new Intent());
    }

    static ListView stories(MainActivity main) {
        // The StoriesFragment's root view is its ListView.
        return (ListView) page(main, StoriesFragment.class).getView();
    }

    @Test
    public void storedWittyShowsTheStoriesTabWithTheFeed() throws Exception {
        Backend.data.getJSONObject("settings").put("version", 1);
        app.getSharedPrefs().edit().putBoolean("witty", true).putInt("ads", 4).commit();
        app.onCreate();
        assertTrue(AppConfig.adsEnabled);
        assertEquals(4, AppConfig.interstitialFrequency);
        MainActivity main = launch(new Intent());
        ViewPager pager = main.findViewById(R.id.pager);
        // With stories on, the pager has five pages; the stories page is index 4, the last.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stories).getVisibility());

        main.findViewById(R.id.stories).performClick();
        settle(main);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.newsnoti).getVisibility());
        ListView list = stories(main);
        // The feed holds four stories, and Backend rewrites each story_url to its own
        // onefeed/story page, so tapping the second opens story id 2.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("City lights up for the festival", ((Story) list.getAdapter().getItem(0)).getStoryTitle());
        list.performItemClick(null, 1, 1);
        assertEquals(app.getBaseUrl() + "onefeed/story?id=2", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFeedComesFromTheCacheWhenTheServerIsDown() throws Exception {
        MainActivity main = launchWithStories();
        waitFor(() -> stories(main).getAdapter().getCount() == 4);
        // With the server gone, a second launch must still show all four stories from the cache
        // and log the failed fetch under the OneFeed tag.
        Backend.stop();
        MainActivity again = launch(new Intent());
        waitFor(() -> stories(again).getAdapter().getCount() == 4);
        assertTrue(ShadowLog.getLogsForTag("OneFeed").stream().anyMatch(l -> l.msg.startsWith("Feed fetch failed")));
        // Each entry of Linux's /proc/self/fd is an open descriptor of this process; none may
        // resolve to the cache file, so reading the cache leaves it closed.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith("OneFeedCache.json"));
        }
    }

    @Test
    public void theSecondVisitPromptsOnceAndTheButtonFlipsNewsNoti() throws Exception {
        MainActivity main = launchWithStories();
        // Three visits to the stories page, back to latest between them: no prompt on the first,
        // one on the second, and none added on the third after it was declined.
        for (int visit = 1; visit <= 3; visit++) {
            main.findViewById(R.id.stories).performClick();
            settle(main);
            assertEquals(visit >= 2 ? 1 : 0, prompts());
            if (visit == 2) {
                press(DialogInterface.BUTTON_NEGATIVE);
            }
            main.findViewById(R.id.latest).performClick();
            settle(main);
        }
        // Declining the prompt leaves news_noti false.
        assertFalse(app.getSharedPrefs().getBoolean("news_noti", false));

        View button = main.findViewById(R.id.newsnoti);
        // Turning notifications on needs no confirmation; turning them off goes through a dialog
        // whose positive button reads Disable Notifications, and the icon follows each state.
        button.performClick();
        assertTrue(app.getSharedPrefs().getBoolean("news_noti", false));
        assertEquals(R.mipmap.icon_notification_on, shownRes((android.widget.ImageView) button));
        button.performClick();
        assertEquals("Disable Notifications", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.mipmap.icon_notification_off, shownRes((android.widget.ImageView) button));
    }

    /**
     * Counts the dialogs shown so far in this test whose AppCompat alert title reads Turn On
     * Notification.
     */
    static int prompts() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            count += title.getText().toString().equals("Turn On Notification") ? 1 : 0;
        }
        return count;
    }
}
