package com.zenmemex.sdk.onefeed;

import android.support.v4.app.Fragment;

import com.zenmemex.sdk.onefeed.cache.FeedCache;

/**
 * The feed SDK's entry point: one instance, which keeps the feed and hands out its stories screen.
 */
public final class g {

    private static g instance;
    final FeedCache cache = new FeedCache();

    public static synchronized g a() {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    /**
     * A new stories screen for the host's pager.
     */
    public Fragment d() {
        return new StoriesFragment();
    }
}
