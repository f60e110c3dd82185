package com.renlerel.videostatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.renlerel.videostatus";

    @Test
    public void launcherOpensHomeOnLatest() throws Exception {
        MainActivity main = launch(new Intent());
        assertEquals("Video Status", main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.stories).getVisibility());
    }

    @Test
    public void launchExtrasPickTheScreen() throws Exception {
        MainActivity main = launch(new Intent().putExtra("screen", "home").putExtra("position", 2));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        main = launch(new Intent().putExtra("screen", "search"));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        main = launch(new Intent().putExtra("screen", "category").putExtra("id", 3)
                .putExtra("title", "Funny").putExtra("type", "category"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryVideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("id", 0));
        assertEquals("Funny", started.getStringExtra("title"));
        assertEquals("category", started.getStringExtra("type"));
    }

    @Test
    public void tabIconsSwitchPagesAndHighlightOnlyTheCurrent() throws Exception {
        MainActivity main = launch(new Intent());
        int[] icons = {R.id.latest, R.id.trending, R.id.categories, R.id.search};
        int[] plain = {R.mipmap.icon_latest, R.mipmap.icon_trending, R.mipmap.icon_categories, R.mipmap.icon_search};
        int[] selected = {R.mipmap.icon_latest_selected, R.mipmap.icon_trending_selected,
                R.mipmap.icon_categories_selected, R.mipmap.icon_search_selected};
        for (int tab : new int[]{2, 1, 3, 0}) {
            main.findViewById(icons[tab]).performClick();
            settle(main);
            assertEquals(tab, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
            for (int i = 0; i < icons.length; i++) {
                assertEquals(i == tab ? selected[i] : plain[i], shownRes((ImageView) main.findViewById(icons[i])));
            }
        }
    }

    @Test
    public void settingsAreStoredAndANewerVersionOffersTheUpdate() throws Exception {
        Backend.data.getJSONObject("settings").put("ads", 5);
        MainActivity main = launch(new Intent());
        waitFor(() -> app.getSharedPrefs().contains("ads") && ShadowDialog.getLatestDialog() != null);
        assertTrue(app.getSharedPrefs().getBoolean("witty", false));
        assertEquals(5, app.getSharedPrefs().getInt("ads", 0));
        assertEquals(5, AppConfig.interstitialFrequency);
        assertEquals(3, app.videoItems.size());
        assertEquals("Top love status songs", app.videoItems.get(0).getTitle());

        assertEquals(View.VISIBLE, main.findViewById(R.id.update).getVisibility());
        assertEquals("Update Available", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.update_btn).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.update).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOfNoNewerVersionOrAFailedAnswerShowNoUpdate() throws Exception {
        Backend.data.getJSONObject("settings").put("version", 1);
        MainActivity main = launch(new Intent());
        waitFor(() -> app.getSharedPrefs().contains("ads"));
        assertEquals(View.GONE, main.findViewById(R.id.update).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        app.getSharedPrefs().edit().clear().commit();
        Backend.data.put("key", "another-key");
        main = launch(new Intent());
        waitFor(() -> ShadowLog.getLogsForTag("ads").stream().anyMatch(l -> l.msg.contains("failed")));
        assertFalse(app.getSharedPrefs().contains("witty"));
        assertEquals(View.GONE, main.findViewById(R.id.update).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationToggleFlipsVideoNotiAndAsksBeforeTurningOff() throws Exception {
        MainActivity main = launch(new Intent());
        shadowOf(main).clickMenuItem(R.id.notification);
        assertFalse(app.getSharedPrefs().getBoolean("video_noti", true));
        assertEquals("Disable Notifications", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.mipmap.icon_notification_off, shadowOf(main.notificationItem.getIcon()).getCreatedFromResId());

        shadowOf(main).clickMenuItem(R.id.notification);
        assertTrue(app.getSharedPrefs().getBoolean("video_noti", false));
        assertEquals(R.mipmap.icon_notification_on, shadowOf(main.notificationItem.getIcon()).getCreatedFromResId());
    }

    @Test
    public void drawerAndMenuOpenTheirPages() throws Exception {
        MainActivity main = launch(new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        String[][] items = {{"subscribe", "https://www.youtube.com/channel/UCexamplechannel"},
                {"like", MainActivity.FACEBOOK_URL}, {"more", "market://search?q=pub:Sample+Publisher"},
                {"nav_rate", STORE}};
        for (String[] item : items) {
            nav.getMenu().performIdentifierAction(R.id.class.getField(item[0]).getInt(null), 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(item[1], started.getDataString());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

        nav.getMenu().performIdentifierAction(R.id.suggestions, 0);
        assertEquals("Suggestions!", press(DialogInterface.BUTTON_POSITIVE));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@vendor.example", mail.getData().getSchemeSpecificPart());

        for (int id : new int[]{R.id.name, R.id.website, R.id.logo}) {
            nav.getHeaderView(0).findViewById(id).performClick();
            assertEquals("http://www.vendor.example", shadowOf(main).getNextStartedActivity().getDataString());
        }
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void bannerAsksOneNetworkThenTheOtherOnceAndHides() throws Exception {
        MainActivity main = launch(new Intent());
        waitFor(() -> logs("ad").size() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("banner " + AppConfig.facebookBannerPlacementId + ": no fill"), logs("FacebookAds"));
        assertEquals(Arrays.asList("banner " + AppConfig.admobBannerUnitId + ": no fill"), logs("AdMob"));
        assertEquals(2, logs("ad").size());
        assertEquals(View.GONE, main.findViewById(R.id.adViewContainer).getVisibility());
    }

    @Test
    public void everyThirdStartAsksForAnInterstitial() throws Exception {
        launch(new Intent());
        launch(new Intent());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("count1", 0));
        assertFalse(logs("FacebookAds").stream().anyMatch(l -> l.startsWith("interstitial")));
        launch(new Intent());
        assertTrue(logs("FacebookAds").contains("interstitial " + AppConfig.facebookInterstitialPlacementId + ": no fill"));
        waitFor(() -> logs("AdMob").contains("interstitial " + AppConfig.admobInterstitialUnitId + ": no fill"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("count1", 0));
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
