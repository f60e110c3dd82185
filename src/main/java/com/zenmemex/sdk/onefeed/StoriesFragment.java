package com.zenmemex.sdk.onefeed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.zenmemex.sdk.onefeed.cache.CacheFile;
import com.zenmemex.sdk.onefeed.model.Block;
import com.zenmemex.sdk.onefeed.model.Feed;
import com.zenmemex.sdk.onefeed.model.Story;
import com.zenmemex.sdk.onefeed.util.Logger;

import java.util.ArrayList;

/**
 * The stories: the feed is fetched, kept as the main layout and written to the cache file. When
 * the fetch fails, what the cache file last stored is shown.
 */
public class StoriesFragment extends Fragment {

    private RequestQueue queue;
    private ImageLoader imageLoader;
    private final ArrayList<Story> stories = new ArrayList<>();
    private ArrayAdapter<Story> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        queue = Volley.newRequestQueue(getContext());
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
        adapter = new ArrayAdapter<Story>(getContext(), 0, stories) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.onefeed_story_card, parent, false);
                }
                Story story = getItem(position);
                ((TextView) view.findViewById(R.id.onefeed_title)).setText(story.getStoryTitle());
                ((TextView) view.findViewById(R.id.onefeed_publisher)).setText(story.getPublisherName());
                ((NetworkImageView) view.findViewById(R.id.onefeed_cover)).setImageUrl(story.getCoverImage(), imageLoader);
                return view;
            }
        };
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stories.get(position).getStoryUrl())));
            }
        });
        StringRequest request = new StringRequest(getString(R.string.onefeed_feed_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CacheFile.writeCache(response, getContext());
                show(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(3, "Feed fetch failed, showing the cache", error);
                show(CacheFile.readCache(getContext()));
            }
        });
        request.setTag(this);
        queue.add(request);
        return listView;
    }

    private void show(String json) {
        try {
            Feed feed = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, Feed.class);
            if (feed == null) {
                return;
            }
            OneFeed.getInstance().cache.setMainLayout(feed);
        } catch (JsonParseException e) {
            Logger.log(3, "Feed not readable", e);
            return;
        }
        stories.clear();
        for (Block block : OneFeed.getInstance().cache.getMainCards()) {
            stories.addAll(block.getCards());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.cancelAll(this);
        queue.stop();
    }
}
