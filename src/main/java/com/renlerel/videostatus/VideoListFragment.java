/*
 * Lists videos from a configurable endpoint page by page, with pull-to-refresh and a button that
 * scrolls back to the top. onCreateView requests the first page, and the adapter's load-more
 * callback asks for the following pages from the current list size. loadVideos POSTs start, limit
 * and extraParams to videoapp2/ plus endpoint. handleResponse parses the JSON into VideoItem
 * objects in the list shared with VideoAdapter. A trailing null stays in that list while more
 * pages may follow, and endReached stops paging once a page comes back short or empty.
 */
package com.renlerel.videostatus;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renlerel.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends android.support.v4.app.Fragment {

    App app;
    private RecyclerView recyclerView;
    FloatingActionButton scrollToTopButton;
    private int spanCount = 1;
    private VideoAdapter videoAdapter;
    /**
     * The same list VideoAdapter displays; only handleResponse changes it, and a null at its end
     * means more pages may follow.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set by pull-to-refresh and by a new view so that the next successful response replaces the
     * list instead of appending to it. A failed request clears it.
     */
    boolean refreshing = false;
    /**
     * True after a short or empty page; only a refreshing response resets it, so paging resumes
     * after a pull-to-refresh.
     */
    boolean endReached = false;
    /**
     * Written by addMarker; when true, handleResponse leaves the spinner on.
     */
    private boolean fromCache;
    /**
     * The endpoint under videoapp2/ and the fields sent beside start and limit. TrendingFragment and
     * CategoryVideoListActivity set them to list other videos the same way.
     */
    String endpoint = "latestvideos.php";
    /**
     * Merged into the request after the base fields, so a key placed here replaces key, package,
     * id, start or limit.
     */
    Map<String, String> extraParams = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = App.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        scrollToTopButton = (FloatingActionButton) view.findViewById(R.id.movetotop);
        scrollToTopButton.setVisibility(View.VISIBLE);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at offset 0, and the flag makes the response replace
                // the list rather than extend it.
                refreshing = true;
                loadVideos(0, AppConfig.pageSize);
            }
        });

        // Snaps the target item to the top, so the scroll-to-top button ends with the first item
        // fully visible at the top.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(getContext(), videos, recyclerView);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (endReached) {
                    return;
                }

                // With the trailing null present, size() - 1 counts only real items. For example,
                // 44 videos plus the null give an offset of 44 for the third page.
                int start = videos.size() - 1;
                int limit = AppConfig.pageSize;
                loadVideos(start, limit);
            }
        });

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        // The first page is requested as soon as the view is created. It replaces what the list
        // kept from an earlier view, as a refresh does.
        refreshing = true;
        loadVideos(0, AppConfig.pageSize);


        return view;
    }

    void loadVideos(final int start, final int limit) {
        Log.d("Latest Video", "start=" + start + " limit=" + limit);
        // The spinner shows for every request, paging included, and is turned off by the response
        // or error listener.
        swipeRefresh.setRefreshing(true);
        Log.d("app", "package=" + app.getPackageName());
        // The URL is built on each call, so a change to endpoint applies from the next load.
        String url = app.getBaseUrl() + "videoapp2/" + endpoint;

        // invalidate cache so that we get fresh data everytime.
        app.getRequestQueue().getCache().invalidate(url, true);

        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);

                    }

                    public void handleResponse(String response) {


                        System.out.println(response);

                        // A response marked as coming from the cache leaves the spinner on; a
                        // network response stops it.
                        if (!fromCache) {
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            JSONObject reader = new JSONObject(response);

                            // Obtain parameters
                            String  result  = reader.getString("status");

                            // Any status other than "success" leaves the list and both flags
                            // unchanged.
                            if (result.equals("success")) {

                                // Clearing waits for a successful response, so a failed refresh
                                // keeps the old items on screen.
                                if (refreshing) {
                                    videos.clear();
                                    refreshing = false;
                                    endReached = false;
                                }

                                // Removes the null left by the previous page before new items are
                                // appended.
                                if (videos.size() > 0 && videos.get(videos.size() - 1) == null) {

                                    videos.remove(videos.size() - 1);

                                }

                                // The server may send the text "null" when there are no videos.
                                // After a refresh, the list has already been cleared at this
                                // point. Either way paging ends here.
                                if (reader.getString("videos") == null || reader.getString("videos").equals("null")) {

                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "No Videos", Toast.LENGTH_SHORT).show();
                                    }

                                    endReached = true;
                                    videoAdapter.setLoaded();
                                    videoAdapter.notifyDataSetChanged();
                                    return;
                                }

                                JSONArray data = new JSONArray(reader.getString("videos"));

                                // A page shorter than limit ends paging: with limit 22, a page of
                                // 5 sets endReached. A page of exactly 22 keeps it open, so the
                                // next request may return no videos.
                                if (data.length() != limit) {
                                    endReached = true;
                                }

                                for (int i = 0; i < data.length(); i++) {

                                    // A missing key or wrong type throws JSONException here and
                                    // ends the loop; items already added are kept.
                                    JSONObject o = data.getJSONObject(i);
                                    VideoItem t = new VideoItem();
                                    t.setUrl(o.getString("url"));
                                    t.setTitle(o.getString("title"));
                                    t.setDownloads(o.getInt("downloads"));
                                    t.setId(o.getInt("id"));
                                    t.setCategoryId(o.getInt("cid"));

                                    t.setLanguage(o.getInt("language"));
                                    t.setLanguageName(o.getString("language_name"));
                                    t.setImage(o.getString("image"));
                                    t.setCategoryName(o.getString("cname"));  // category name
                                    t.setYoutube(o.getString("youtube"));

                                    videos.add(t);

                                    System.out.println(o.getString("url"));

                                }

                                // The null tail is appended only while more pages may follow,
                                // which keeps the size() - 1 offset right.
                                if (!endReached) {
                                    videos.add(null);
                                }

                                videoAdapter.setLoaded();
                                videoAdapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // On a malformed response the spinner stops and the adapter is told
                            // about any items added before the error.
                            swipeRefresh.setRefreshing(false);
                            videoAdapter.notifyDataSetChanged();

                        }



                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                        swipeRefresh.setRefreshing(false);
                        // Clearing refreshing means the next success appends to the current list
                        // instead of replacing it.
                        refreshing = false;
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("key", app.getApiKey());
                params.put("package", app.getPackageName());
                params.put("id", "16842960");

                // start and limit
                params.put("start", start + "");
                params.put("limit", limit + "");
                // extraParams goes in last, so its entries win over the fields set above.
                params.putAll(extraParams);

                return params;
            }


            @Override
            public void addMarker(String tag) {
                super.addMarker(tag);
                // Volley calls addMarker as a request progresses; these markers tell whether the
                // body came from the network or from the cache.
                if (tag.equals("network-http-complete")) {
                    fromCache = false;
                }

                if (tag.equals("cache-hit")) {
                    fromCache = true;
                }

            }
        };
        // 18-second timeout and one retry; a multiplier of 1 gives the retry the same timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(18000, 1, 1f));
        app.addToRequestQueue(req);

    }

}
