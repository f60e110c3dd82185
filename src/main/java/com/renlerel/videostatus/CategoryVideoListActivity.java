package com.renlerel.videostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The videos of one category or language ("type"), by its "id", under its "title".
 */
public class CategoryVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        VideoListFragment fragment = new VideoListFragment();
        fragment.endpoint = "categoryvideos.php";
        fragment.extraParams.put("cid", String.valueOf(getIntent().getIntExtra("id", 0)));
        fragment.extraParams.put("type", String.valueOf(getIntent().getStringExtra("type")));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
