/*
 * Robolectric tests of the app's video lists (latest, trending, search and category) and of a
 * row's download button, all served by the local Backend, whose data a test may edit before or
 * during the run. Most tests launch MainActivity, pick one page fragment, and wait until its
 * videos list reaches the size that Backend's filtering, sorting and paging produce. A first page
 * shows up as 23 entries: 22 videos and a trailing null. Scrolling to that null brings in the
 * rest. The refresh helper fires the SwipeRefreshLayout's listener directly, so refresh paths run
 * without touch events.
 */
package com.renlerel.videostatus;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTest {

    @Test
    public void latestPagesOnScrollRefreshesAndScrollsToTop() throws Exception {
        MainActivity main = launch(new Intent());
        VideoListFragment latest = page(main, VideoListFragment.class);
        RecyclerView list = list(latest);
        // The first page arrives as 22 videos plus a null last entry; Backend sorts by id
        // descending, so the highest-numbered video leads.
        waitFor(() -> latest.videos.size() == 23);
        assertNull(latest.videos.get(22));
        assertEquals("Morning Sad Status 30", latest.videos.get(0).getTitle());

        // Scrolling to the null entry makes the fragment ask for the next page, whose videos
        // replace the null: 30 videos and no placeholder remain.
        list.scrollToPosition(22);
        waitFor(() -> latest.videos.size() == 30);
        assertFalse(latest.videos.contains(null));
        assertEquals("Friendship Love Status 1", latest.videos.get(29).getTitle());

        // The move-to-top button must scroll the RecyclerView back so its first visible row is
        // position 0.
        main.findViewById(R.id.movetotop).performClick();
        settle(main);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // A new video with id 31 outranks every other id, so after a refresh it heads a fresh
        // first page of 23 entries; the old pages are dropped, not appended to.
        Backend.data.getJSONArray("videos").put(new JSONObject("{id:31,title:'New Year Status',cid:4,language:2,downloads:1}"));
        refresh(latest);
        waitFor(() -> latest.videos.size() == 23 && latest.videos.get(0).getTitle().equals("New Year Status"));
    }

    @Test
    public void aFailedRefreshOrANewViewKeepsTheListWhole() throws Exception {
        MainActivity main = launch(new Intent());
        VideoListFragment latest = page(main, VideoListFragment.class);
        waitFor(() -> latest.videos.size() == 23);
        // With the server stopped the refresh request fails; the spinner must still stop and the
        // loaded page must stay.
        Backend.stop();
        refresh(latest);
        waitFor(() -> !((SwipeRefreshLayout) latest.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Restarts on the app's own port so its base URL still works; start reads data.json anew
        // because stop cleared the server.
        Backend.start(Uri.parse(app.getBaseUrl()).getPort());
        // The next page still loads and the first video is unchanged, so the failed refresh
        // neither cleared nor reordered the list.
        list(latest).scrollToPosition(22);
        waitFor(() -> latest.videos.size() == 30);
        assertEquals("Morning Sad Status 30", latest.videos.get(0).getTitle());

        // Detaching and attaching rebuilds the fragment's view; the list must go back to one page
        // with endReached cleared, not stay at 30.
        main.getSupportFragmentManager().beginTransaction().detach(latest).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(latest).commitNow();
        waitFor(() -> latest.videos.size() == 23 && !latest.endReached);
        assertEquals("Morning Sad Status 30", latest.videos.get(0).getTitle());
    }

    @Test
    public void anEmptyListSaysNoVideos() throws Exception {
        // With no videos at all, Backend's start 0 equals the end 0, so it answers JSON null
        // instead of an array, which the app shows as a No Videos toast.
        Backend.data.put("videos", new JSONArray());
        launch(new Intent());
        waitFor(() -> "No Videos".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFullLastPageEndsWhenTheNextSaysNoVideos() throws Exception {
        // Eight fewer videos leave 22 of the 30 that the first test pages through: exactly one
        // full first page. The next page then starts at the end, and Backend answers JSON null.
        for (int i = 0; i < 8; i++) {
            Backend.data.getJSONArray("videos").remove(0);
        }
        VideoListFragment latest = page(launch(new Intent()), VideoListFragment.class);
        waitFor(() -> latest.videos.size() == 23);
        list(latest).scrollToPosition(22);
        waitFor(() -> "No Videos".equals(ShadowToast.getTextOfLatestToast()));
        // Reaching the end removes the null entry without adding videos, leaving 22.
        assertEquals(22, latest.videos.size());
        assertFalse(latest.videos.contains(null));
    }

    @Test
    public void searchShowsOnlyMatchesAndNeedsAKeyword() throws Exception {
        MainActivity main = launch(new Intent());
        SearchVideoFragment search = page(main, SearchVideoFragment.class);
        EditText input = search.getView().findViewById(R.id.searchtag);
        // Whitespace-only input counts as empty: it sets an error on the field and starts no
        // request, so the spinner never turns on.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter Title", input.getError().toString());
        assertFalse(((SwipeRefreshLayout) search.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // Backend lowercases both keyword and title, so LOVE finds the 8 titles containing Love;
        // the keyword is saved under search_tag as typed.
        input.setText("LOVE");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.videos.size() == 8);
        for (VideoItem video : search.videos) {
            assertTrue(video.getTitle().contains("Love"));
        }
        assertEquals("LOVE", app.getSharedPrefs().getString("search_tag", null));

        // A keyword with no match gets JSON null, and the earlier results must leave both the data
        // list and the RecyclerView.
        input.setText("Nothing like it");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "No Videos".equals(ShadowToast.getTextOfLatestToast()));
        settle(main);
        assertTrue(search.videos.isEmpty());
        assertEquals(0, list(search).getChildCount());
    }

    @Test
    public void trendingIsMostDownloadedFirstAndPaged() throws Exception {
        MainActivity main = launch(new Intent());
        TrendingFragment trending = page(main, TrendingFragment.class);
        waitFor(() -> trending.videos.size() == 23);
        // Backend sorts trending by downloads descending; the check spans the page boundary, so
        // page two must carry on the order.
        list(trending).scrollToPosition(22);
        waitFor(() -> trending.videos.size() == 30);
        for (int i = 1; i < 30; i++) {
            assertTrue(trending.videos.get(i - 1).getDownloads() >= trending.videos.get(i).getDownloads());
        }
    }

    @Test
    public void aCategoryOpensItsVideos() throws Exception {
        MainActivity main = launch(new Intent());
        ListView categories = (ListView) page(main, CategoriesFragment.class).getView();
        // Backend sends categories then languages in one array, six in all here; position 5, the
        // last, is English.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        categories.performItemClick(null, 5, 5);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("English", opened.getStringExtra("title"));

        // The intent MainActivity started is fed to a new CategoryVideoListActivity, which titles
        // its action bar and hosts a VideoListFragment in R.id.container.
        CategoryVideoListActivity category = Robolectric.buildActivity(CategoryVideoListActivity.class, opened).setup().get();
        assertEquals("English", category.getSupportActionBar().getTitle());
        VideoListFragment videos = (VideoListFragment) category.getSupportFragmentManager().findFragmentById(R.id.container);
        // Backend matches a video's language instead of its cid when the request's type is
        // language, so all 15 videos carry English as their language name.
        waitFor(() -> videos.videos.size() == 15);
        for (VideoItem video : videos.videos) {
            assertEquals("English", video.getLanguageName());
        }
    }

    @Test
    public void aRowDownloadsItsVideoOrSaysItFailed() throws Exception {
        MainActivity main = launch(new Intent());
        VideoListFragment latest = page(main, VideoListFragment.class);
        RecyclerView list = list(latest);
        // At least two rows must be laid out, since the second row's button is clicked below.
        waitFor(() -> list.getChildCount() > 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A download writes files/videos/video_<id>.mp4 with the served clip's exact length and
        // reports by toast, posting no notification.
        list.getChildAt(0).findViewById(R.id.download).performClick();
        waitFor(() -> "Downloaded Morning Sad Status 30".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(app.getFilesDir(), "videos/video_30.mp4");
        assertEquals(new File("stubs/backend/media/clip.mp4").length(), file.length());
        assertEquals(0, notifications.size());

        // Pointing the second video at a file Backend lacks makes it answer 404, which must end in
        // a failure toast naming that video.
        latest.videos.get(1).setUrl(app.getBaseUrl() + "media/missing.mp4");
        list.getChildAt(1).findViewById(R.id.download).performClick();
        waitFor(() -> "Download failed: Midnight Love Status 29".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, notifications.size());
    }

    /** Pulls the list down, as a user's swipe does. */
    static void refresh(android.support.v4.app.Fragment fragment) throws Exception {
        // mListener is a private field of the support library's SwipeRefreshLayout, read by
        // reflection; calling its onRefresh runs the fragment's refresh as a swipe would. A
        // renamed field makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }
}
