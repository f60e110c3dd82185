package com.zenmemex.sdk.onefeed;

import android.support.v4.app.Fragment;

import com.zenmemex.sdk.onefeed.cache.FeedCache;

/**
 * The feed SDK's entry point: one instance, which keeps the feed and hands out its stories screen.
 */
public final class OneFeed {

    private static OneFeed instance;
    final FeedCache cache = new FeedCache();

    public static synchronized OneFeed getInstance() {
        if (instance == null) {
            instance = new OneFeed();
        }
        return instance;
    }

    /**
     * A new stories screen for the host's pager.
     */
    public Fragment createStoriesFragment() {
        return new StoriesFragment();
    }
}
