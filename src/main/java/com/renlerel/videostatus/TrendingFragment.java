package com.renlerel.videostatus;

/**
 * The trending videos, most downloaded first, paged like the latest ones.
 */
public class TrendingFragment extends VideoListFragment {

    public TrendingFragment() {
        endpoint = "trendingvideos.php";
    }
}
