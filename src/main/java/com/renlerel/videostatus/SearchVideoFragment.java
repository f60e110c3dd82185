/*
 * Searches videos by a tag and lists the results page by page. The tag comes from the "tag"
 * argument or from the keyboard's search action. Each new search sets refreshing before
 * loadVideos, so the response replaces the list. loadVideos POSTs start, limit and keyword to
 * searchvideos.php, and its handler appends parsed VideoItem objects to the list VideoAdapter
 * shows. The adapter's load-more callback requests further pages until a short or empty page sets
 * endReached.
 */
package com.renlerel.videostatus;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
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

public class SearchVideoFragment extends android.support.v4.app.Fragment {

    App app;
    private RecyclerView recyclerView;
    FloatingActionButton scrollToTopButton;
    private int spanCount = 1;
    private VideoAdapter videoAdapter;
    /**
     * The same list object is handed to VideoAdapter; a null at its end stands for pages not
     * loaded yet and is removed before more items are added.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Makes the next successful response clear the list instead of appending; set by
     * pull-to-refresh, by a new search and by the first load from the argument.
     */
    boolean refreshing = false;
    /**
     * Set when a page holds fewer items than requested or no videos; load-more requests are
     * skipped until a refreshing response resets it.
     */
    boolean endReached = false;
    /**
     * Written by addMarker on the request; when true, handleResponse leaves the refresh spinner
     * running.
     */
    private boolean fromCache;
    EditText searchInput;

    /**
     * Current keyword; pull-to-refresh and paging both send this value, so they repeat the last
     * search.
     */
    String searchTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = App.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         // getString with a default returns the default only when the key is missing; a key stored
         // with a null value still yields null, hence the check below.
         searchTag = getArguments().getString("tag", "");

        if(searchTag == null){
            searchTag = "";
        }

        View view = inflater.inflate(R.layout.fragment_search_video, container, false);
        scrollToTopButton = (FloatingActionButton) view.findViewById(R.id.movetotop);
        searchInput = (EditText) view.findViewById(R.id.searchtag);

        scrollToTopButton.setVisibility(View.VISIBLE);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadVideos(0, AppConfig.pageSize, searchTag);
            }
        });

        // Snaps the target item to the top, so scrolling to position 0 ends with the first item
        // fully at the top of the list.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                     // The typed text becomes the shared tag at once, even when it is blank and
                     // rejected just below.
                     searchTag = v.getText().toString();

                    // Whitespace-only input gets an error on the field, and returning false leaves
                    // the action unhandled.
                    if(searchTag.trim().equals("")){
                        searchInput.setError("Enter Title");
                        return false;
                    }

                    refreshing = true;
                    app.saveSearchTag(searchTag);
                    loadVideos(0, AppConfig.pageSize, searchTag);

                    // The keyboard is hidden after a search so the results beneath it can be seen.
                    InputMethodManager imm = (InputMethodManager)getContext(). getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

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

                // With the trailing null in place, size() - 1 is the number of real items. For
                // example, 22 videos plus the null give 23 - 1 = 22 as the next offset.
                int start = videos.size() - 1;
                int limit = AppConfig.pageSize;
                loadVideos(start, limit,searchTag);
            }
        });

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        // A search runs on creation only when the argument carried a non-empty tag; otherwise the
        // list stays empty until the user searches.
        if(!searchTag.equals("")) {
            refreshing = true;
            loadVideos(0, AppConfig.pageSize, searchTag);
        }

        // Setting the text does not fire the editor action, so this only shows the current tag in
        // the field.
        searchInput.setText(searchTag);

        return view;
    }

    void loadVideos(final int start, final int limit, final String keyword) {
        Log.d("Latest Video", "start=" + start + " limit=" + limit);
        // The spinner is shown for every request, paging included; the response and error
        // listeners turn it off.
        swipeRefresh.setRefreshing(true);
        Log.d("app", "package=" + app.getPackageName());
        String url = app.getBaseUrl() + "videoapp2/searchvideos.php";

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
                        // network response turns it off.
                        if (!fromCache) {
                            swipeRefresh.setRefreshing(false);
                        }
                        try {
                            JSONObject reader = new JSONObject(response);

                            // Obtain parameters
                            String  result  = reader.getString("status");

                            // Any other status leaves the list, refreshing and endReached as they
                            // were.
                            if (result.equals("success")) {

                                // The list is cleared only here, after a success, so a failed
                                // search keeps the previous results on screen.
                                if (refreshing) {
                                    videos.clear();
                                    refreshing = false;
                                    endReached = false;
                                }

                                // The null left by the previous page is removed so new items
                                // follow the last real item directly.
                                if (videos.size() > 0 && videos.get(videos.size() - 1) == null) {

                                    videos.remove(videos.size() - 1);

                                }

                                // The server may send the text "null" when nothing matches. After
                                // a new search, the list has already been cleared at this point.
                                // Either way paging ends here.
                                if (reader.getString("videos") == null || reader.getString("videos").equals("null")) {

                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "No Videos", Toast.LENGTH_SHORT).show();
                                    }

                                    endReached = true;
                                    videoAdapter.setLoaded();
                                    videoAdapter.notifyDataSetChanged();
                                    return;
                                }

                                // The "videos" value is read as a string and parsed a second time
                                // as a JSON array.
                                JSONArray data = new JSONArray(reader.getString("videos"));

                                // A page shorter than limit is treated as the last one: with limit
                                // 22, a page of 9 ends paging. A full page of 22 keeps paging
                                // open, so the next request may come back empty.
                                if (data.length() != limit) {
                                    endReached = true;
                                }

                                for (int i = 0; i < data.length(); i++) {

                                    // getString and getInt throw JSONException on a missing key or
                                    // wrong type, which ends the loop; items already added stay in
                                    // the list.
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

                                // The null tail is added only while more pages may follow, which
                                // keeps the size() - 1 offset in onLoadMore correct.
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
                        // Clearing refreshing after a network error means the next success appends
                        // to the current list instead of replacing it.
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
                // The keyword is sent as typed; it was trimmed only for the empty check, so
                // surrounding spaces are kept.
                params.put("keyword", keyword + "");

                return params;
            }


            @Override
            public void addMarker(String tag) {
                super.addMarker(tag);
                // Volley calls addMarker as a request progresses; these two markers tell whether
                // the body came from the network or from the cache.
                if (tag.equals("network-http-complete")) {
                    fromCache = false;
                }

                if (tag.equals("cache-hit")) {
                    fromCache = true;
                }

            }
        };
        // 18-second timeout and one retry; a backoff multiplier of 1 gives the retry the same
        // timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(18000, 1, 1f));
        app.addToRequestQueue(req);

    }

}
