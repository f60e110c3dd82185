package com.renlerel.videostatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories from the server. Tapping one lists its videos in CategoryVideoListActivity.
 */
public class CategoriesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());
        final App app = App.getInstance();
        StringRequest request = new StringRequest(Request.Method.POST, app.getBaseUrl() + "videoapp2/categories.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reader = new JSONObject(response);
                            if (!reader.getString("status").equals("success") || getContext() == null) {
                                return;
                            }
                            final JSONArray categories = reader.getJSONArray("categories");
                            ArrayList<String> titles = new ArrayList<>();
                            for (int i = 0; i < categories.length(); i++) {
                                titles.add(categories.getJSONObject(i).getString("title"));
                            }
                            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    JSONObject category = categories.optJSONObject(position);
                                    Intent intent = new Intent(getContext(), CategoryVideoListActivity.class);
                                    intent.putExtra("id", category.optInt("id"));
                                    intent.putExtra("title", category.optString("title"));
                                    intent.putExtra("type", category.optString("type"));
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", app.getApiKey());
                params.put("package", app.getPackageName());
                return params;
            }
        };
        app.addToRequestQueue(request);
        return listView;
    }
}
