/*
 * Builds the home screen: a tabbed pager of video lists, a navigation drawer, banner and
 * interstitial ads, and two notification opt-in toggles that are stored in shared preferences and
 * mirrored to OneSignal tags. onCreate reads routing extras from the launching intent, wires the
 * tab icons to pager pages, and then starts fetchVideoList. fetchVideoList posts to the backend
 * and, on success, stores ad and flag settings, offers an update when the server version is newer,
 * and hands the parsed video list to the App singleton. MainPagerAdapter builds four or five
 * pages; the fifth, a stories fragment, exists only when ads are enabled and the stories fragment
 * could be created. The intent fields read in onCreate (position, tag) are later read by the
 * adapter when it builds pages.
 */
package com.renlerel.videostatus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Notification toggle in the action bar; it stays null until onCreateOptionsMenu runs, which
     * is why the pager callback checks it before use.
     */
    MenuItem notificationItem;

    // Adapter supplying the fragment for each tab
    private MainPagerAdapter pagerAdapter;

    // Pager hosting the tabs
    private ViewPager viewPager;
    /**
     * Stories fragment built once in onCreate and returned by the adapter for page 4; when it is
     * null the pager has only four pages.
     */
    Fragment fragment = null;
    App app;
    LinearLayout updateLayout;
    Button updateButton;
    /**
     * Installed version code, compared with the server's "version" value; it stays 0 if the
     * package lookup fails, so any positive server version then counts as newer.
     */
    int versionCode;
    /**
     * The fields below are routing values copied from the launching intent's extras in onCreate;
     * each is null or 0 when its extra is absent.
     */
    String screen;
    String title;
    String tag,type;
    int categoryId,position;
    /**
     * Facebook page address and page name used by getFacebookLink to build either a deep link or a
     * web link.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/samplepage";
    public static String FACEBOOK_PAGE = "samplepage";
    /**
     * Shared preferences from the App singleton, holding news_noti, video_noti, story_count, witty
     * and ads.
     */
    SharedPreferences prefs;
    /**
     * Floating button that toggles the news_noti preference; it is shown only while the pager is
     * on page 4.
     */
    FloatingActionButton notificationFab;
    ImageView latestIcon,trendingIcon,categoriesIcon,searchIcon,storiesIcon;
    /**
     * Sets up the toolbar, ads, pager, tab icons, drawer, update prompts and notification button,
     * then fetches the video list and applies any routing requested by the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getPackageInfo throws NameNotFoundException when the package cannot be found; the
        // exception is only logged and versionCode keeps its default of 0.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        app = App.getInstance();
        prefs = app.getSharedPrefs();
        notificationFab = (FloatingActionButton) findViewById(R.id.newsnoti);
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // Passes both banner ids to AdManager together with the container that should hold the
        // banner.
        new AdManager(this).showBanner(adViewContainer, AppConfig.facebookBannerPlacementId, AppConfig.admobBannerUnitId);
        // Missing string extras come back null and missing int extras fall back to 0, so a plain
        // launch leaves screen null and skips the routing block further down.
        screen = getIntent().getStringExtra("screen");
        title = getIntent().getStringExtra("title");
        categoryId = getIntent().getIntExtra("id",0);
        tag = getIntent().getStringExtra("tag");
        type =  getIntent().getStringExtra("type");

        position = getIntent().getIntExtra("position",0);

        AdManager adManager = new AdManager(this);
        adManager.showInterstitial(AppConfig.facebookInterstitialPlacementId,AppConfig.admobInterstitialUnitId);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Video Status");
        // The factory may return null; getCount and the visibility check near the end of onCreate
        // both test for this, so the tab icons match the number of pages.
        fragment = com.zenmemex.sdk.onefeed.OneFeed.getInstance().createStoriesFragment();

        // Set up the pager adapter
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // Attach the adapter to the pager
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 5, every page stays alive when off screen, so fragments are not rebuilt
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(5);

        // Tab icons; each one switches the pager to its page
        latestIcon = (ImageView) findViewById(R.id.latest);
        trendingIcon = (ImageView) findViewById(R.id.trending);
        categoriesIcon = (ImageView) findViewById(R.id.categories);
        searchIcon = (ImageView) findViewById(R.id.search);
        storiesIcon = (ImageView) findViewById(R.id.stories);

        // Each tab icon jumps the pager to a fixed index: 0 latest, 1 trending, 2 categories, 3
        // search, 4 stories.
        latestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        trendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        categoriesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        storiesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });


        // Icon highlighting is done in onPageScrolled rather than onPageSelected, so it runs on
        // every scroll callback, including while a swipe is in progress.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            // This parameter hides the position field read from the intent, so the switch below
            // uses the page index the pager reports.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every icon is reset to its normal image first, so only the icon for the current
                // page ends up highlighted. The stories icon is not swapped.
                latestIcon.setImageResource(R.mipmap.icon_latest);
                trendingIcon.setImageResource(R.mipmap.icon_trending);
                categoriesIcon.setImageResource(R.mipmap.icon_categories);
                searchIcon.setImageResource(R.mipmap.icon_search);

                // The action bar toggle is shown again and the floating button is hidden on every
                // page; case 4 then reverses both.
                if(notificationItem!=null)
                    notificationItem.setVisible(true);
                notificationFab.setVisibility(View.GONE);

                // Pages 0 to 3 only highlight their icon; page 4 swaps the action bar toggle for
                // the news floating button and may ask for notification consent.
                switch (position) {
                    case 0:
                        latestIcon.setImageResource(R.mipmap.icon_latest_selected);
                        break;
                    case 1:
                        trendingIcon.setImageResource(R.mipmap.icon_trending_selected);
                        break;
                    case 2:
                        categoriesIcon.setImageResource(R.mipmap.icon_categories_selected);
                        break;
                    case 3:
                        searchIcon.setImageResource(R.mipmap.icon_search_selected);
                        break;
                    case 4:
                        if(notificationItem!=null)
                            notificationItem.setVisible(false);
                        notificationFab.setVisibility(View.VISIBLE);
                        // The prompt appears only while news notifications are still off.
                        if(!prefs.getBoolean("news_noti",false)){
                            // story_count starts at 1 when unset and is incremented below up to 3.
                            // Worked example: the first page-4 callback sees 1, so no dialog, and
                            // stores 2. The next sees 2, shows the dialog and stores 3. From then
                            // on the value stays 3 and the dialog never appears again.
                            if(prefs.getInt("story_count",1)==2){
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle("Turn On Notification")
                                        .setMessage("Get Notification for Trending Stories. Maximum 1 Notification Everyday")
                                        .setPositiveButton("Yes, Enable", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Saves the choice locally, sends the same flag as a
                                                // OneSignal tag, and updates the button icon so all
                                                // three agree.
                                                prefs.edit().putBoolean("news_noti",true).commit();
                                                OneSignal.sendTag("news_noti", "true");
                                                notificationFab.setImageResource(R.mipmap.icon_notification_on);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();

                            }
                        }
                        // The cap at 3 keeps the counter from growing, so the equality check above
                        // can match only once.
                        if(prefs.getInt("story_count",1)<=2){
                            prefs.edit().putInt("story_count",prefs.getInt("story_count",1)+1).commit();
                        }
                        break;
                }
            }
        });


        // Find the DrawerLayout in the activity_main layout
        final DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // Set up the ActionBarToggle for the navigation drawer
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Attach the toggle to the drawer layout
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Sync the state of the toggle on start
        actionBarDrawerToggle.syncState();



        // This activity handles drawer item taps through onNavigationItemSelected.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Pass the listener into NavigationView by calling setNavigationItemSelectedListener()
        navigationView.setNavigationItemSelectedListener(this);

        View headerView =  navigationView.getHeaderView(0);

        TextView nameText = (TextView) headerView.findViewById(R.id.name);
        TextView websiteText = (TextView) headerView.findViewById(R.id.website);
        ImageView logoImg = (ImageView) headerView.findViewById(R.id.logo);

        // The header's name, website text and logo share a single listener that opens the website.
        nameText.setOnClickListener(websiteClickListener);
        websiteText.setOnClickListener(websiteClickListener);
        logoImg.setOnClickListener(websiteClickListener);

        updateLayout = (LinearLayout) findViewById(R.id.update);
        // The update banner starts hidden; fetchVideoList reveals it only when the server reports
        // a newer version.
        updateLayout.setVisibility(View.GONE);
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent("UpdateClick");
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(viewIntent);
            }
        });

        updateButton = (Button) findViewById(R.id.update_btn);
        // Does the same as tapping the banner: it logs UpdateClick and opens this package's store
        // listing.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent("UpdateClick");
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(viewIntent);
            }
        });

        // The request runs asynchronously, so the routing below goes ahead without waiting for the
        // video list.
        fetchVideoList();

        // Routing values: "home" opens the pager page given by the position extra, "category"
        // starts the category list activity with the id, title and type extras, and "search" opens
        // page 3, where the adapter passes the tag extra to the search fragment. Any other value
        // does nothing.
        if(screen!=null){
            Intent intent = null;
            if(screen.equals("home")){
                viewPager.setCurrentItem(position);
            }
            else if(screen.equals("category")){
                intent = new Intent(this,CategoryVideoListActivity.class);
                intent.putExtra("id", categoryId);
                intent.putExtra("title", title);
                intent.putExtra("type",type);
            }
            else if(screen.equals("search")){
                viewPager.setCurrentItem(3);
            }
            if(intent!=null)
                startActivity(intent);
        }

        // Uses the same condition as getCount, so the stories icon and its layout are visible
        // exactly when a fifth page exists.
        if(!AppConfig.adsEnabled || fragment==null){
            storiesIcon.setVisibility(View.GONE);
            findViewById(R.id.story_layout).setVisibility(View.GONE);
        }
        else{
            storiesIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.story_layout).setVisibility(View.VISIBLE);
        }

        // Flips news_noti first and then reacts to the new value. Example: false becomes true, so
        // the tag and icon are set at once. True becomes false, so a confirmation dialog is shown.
        notificationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("news_noti",!prefs.getBoolean("news_noti",false)).commit();
                if(prefs.getBoolean("news_noti",false)){
                    OneSignal.sendTag("news_noti", "true");
                    notificationFab.setImageResource(R.mipmap.icon_notification_on);
                    Toast.makeText(MainActivity.this,"You will receive notifications for trending stories",Toast.LENGTH_LONG).show();
                }
                else{
                    // The preference is already false at this point, so "Yes" only updates the
                    // tag, the icon and the toast.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Disable Notifications")
                            .setMessage("Do you really want to disable notification for new trending stories added?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OneSignal.sendTag("news_noti", "false");
                                    notificationFab.setImageResource(R.mipmap.icon_notification_off);
                                    Toast.makeText(MainActivity.this,"You will not receive notifications for new trending stories",Toast.LENGTH_LONG).show();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling writes true back, which undoes the flip made
                                    // before the dialog. The icon was never changed, so it still
                                    // shows "on".
                                    prefs.edit().putBoolean("news_noti",true).commit();

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
            }
        });
    }
    /**
     * Opens the vendor website in a viewer for the URL; the drawer header uses it.
     */
    View.OnClickListener websiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("http://www.vendor.example"));
            startActivity(viewIntent);
        }
    };

    /**
     * Back first closes an open drawer; the activity is left only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Each drawer item logs an event and starts an external intent. The drawer is then closed for
     * every item, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.subscribe:
                app.logMenuEvent("Subscribe");
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.youtube.com/channel/UCexamplechannel"));
                startActivity(viewIntent);
                break;

            case R.id.suggestions:
                app.logMenuEvent("Suggestion");

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Suggestions!")
                        .setMessage("Do you have Suggestions for us?")
                        .setPositiveButton("Mail us", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto","feedback@vendor.example", null));
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Video Status Suggestion");
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(intent, "Send email..."));
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();

                break;

            case R.id.like:
                app.logMenuEvent("Like");
                Intent intent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getFacebookLink(this)));
                startActivity(intent);
                break;

            case R.id.more:
                // The market scheme needs an app that can handle it; the catch keeps a missing
                // handler from crashing the activity, and the "More" event is logged either way.
                try {
                    app.logEvent("MoreApps");
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Sample+Publisher"));
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.logMenuEvent("More");
                break;

            case R.id.nav_share:
                app.logMenuEvent("Share");
                // Exceptions from building or starting the share chooser are swallowed, so a
                // failed share just leaves the drawer to close.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Status");
                    String text = "\nI recommend you to install this application\n\n";
                    text = text + "https://play.google.com/store/apps/details?id=com.example.videostatus \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
                break;

            case R.id.nav_rate:
                app.logMenuEvent("Rate");
                Intent viewIntent1 =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(viewIntent1);
                break;
        }
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * POSTs the API key and package name to the backend, then applies the JSON reply on the main
     * thread through the listener below.
     */
    void fetchVideoList(){
        Log.d("app","package="+app.getPackageName());
        String url = app.getBaseUrl() + "videoapp2/youtube.php";
        // Marks any cached entry for this URL as stale without fully expiring it, so a fresh
        // response is requested.
        app.getRequestQueue().getCache().invalidate(url, false);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("ads", "response=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Any status other than "success" leaves the stored settings and the
                            // video list unchanged.
                            if (jsonObject.getString("status").equals("success")) {


                                // witty and the interstitial frequency are saved before the rest
                                // is parsed, so they stay saved even if a later field is missing
                                // and a JSONException ends parsing.
                                boolean witty = jsonObject.getBoolean("witty");
                                AppConfig.interstitialFrequency = jsonObject.getInt("ads");
                                prefs.edit().putBoolean("witty",witty).commit();
                                prefs.edit().putInt("ads",AppConfig.interstitialFrequency).commit();
                                int version = jsonObject.getInt("version");
                                Log.d("ads","version="+version+" cond="+(version>versionCode));
                                // Example: if installed versionCode is 12 and the server sends 13,
                                // the banner is shown and the dialog opens; if it sends 12,
                                // neither appears.
                                if(version>versionCode){
                                    updateLayout.setVisibility(View.VISIBLE);
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setTitle("Update Available")
                                            .setMessage("Please Update the App to the latest version to get new features")
                                            .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    app.logEvent("UpdateDialogClick");
                                                    Intent viewIntent =
                                                            new Intent("android.intent.action.VIEW",
                                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                    startActivity(viewIntent);
                                                }
                                            })
                                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .show();

                                }

                                // The list is built locally and published only after every entry
                                // has parsed; a missing field in any entry throws, and nothing is
                                // published.
                                ArrayList<VideoItem> videoitems = new ArrayList<>();

                                // The "images" value is read as a string and parsed again as an
                                // array; getString returns the array's JSON text, so this works
                                // when the value is a nested array.
                                JSONArray videolist = new JSONArray(jsonObject.getString("images"));

                                for(int i=0;i<videolist.length();i++){
                                    JSONObject videoobject = videolist.getJSONObject(i);
                                    VideoItem item = new VideoItem();
                                    item.setUrl(videoobject.getString("url"));
                                    item.setId(videoobject.getString("id"));
                                    item.setTitle(videoobject.getString("title"));
                                    item.setImage(videoobject.getString("image"));
                                    item.setSubtitle(videoobject.getString("subtitle"));
                                    videoitems.add(item);
                                }



                                // Publishes the list through the App singleton, where other
                                // screens can read it.
                                app.setVideoItems(videoitems);


                            }
                        }
                        catch (JSONException e){
                            // A malformed reply is only logged; values saved before the failure
                            // are kept.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged; the screen keeps whatever list the
                // App singleton already held.
                error.printStackTrace();

            }

        }) {
            // Sent as form parameters in the POST body.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("key",app.getApiKey());
                params.put("package",app.getPackageName());
                return params;
            }
        };
        // An 8000 ms timeout with one retry; a backoff multiplier of 1.0 doubles the timeout, so
        // the retry waits 16000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        app.addToRequestQueue(request);
    }
    /**
     * Chooses a link form based on the Facebook app's installed version, and falls back to the
     * plain web URL when the app is not installed.
     */
    public String getFacebookLink(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Versions at or above this threshold open the page URL in the app's web modal; older
            // versions use the page-name link.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws when the package is absent, so the catch returns the web
            // address.
            return FACEBOOK_URL; //normal web url
        }
    }


    /**
     * Define the pager adapter that will load pages based on the selected tab
     */
    public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {


        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this once per position and reuses the fragment afterwards.
         * Pages 1 and 2 receive the intent's position value, and page 3 receives the intent's tag.
         */
        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                return new VideoListFragment();

            } else if (pos == 1) {
                TrendingFragment trendingFragment = new TrendingFragment();
                Bundle bundle = new Bundle();
                // This is the outer activity's position field from the intent (0 when absent), not
                // pos.
                bundle.putInt("position",position);
                trendingFragment.setArguments(bundle);
                return trendingFragment;

            } else if (pos == 2) {

                CategoriesFragment categoriesFragment = new CategoriesFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                categoriesFragment.setArguments(bundle);
                return categoriesFragment;

            } else if (pos == 3) {

                SearchVideoFragment searchVideoFragment = new SearchVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag",tag);
                searchVideoFragment.setArguments(bundle);
                return searchVideoFragment;

            }
            else if (pos == 4) {
                // Returns the single stories fragment built in onCreate; getCount reports 5 only
                // when that fragment is non-null.
                return fragment;
            }
            // Any index not handled above gets a latest-videos list.
            return new VideoListFragment();
        }

        /**
         * Five pages when ads are enabled and the stories fragment exists, otherwise four. The
         * onCreate visibility check uses the same condition to hide the fifth icon.
         */
        @Override
        public int getCount() {
            if(AppConfig.adsEnabled && fragment!=null) {
                Log.d("main","witty="+AppConfig.adsEnabled+" count=5");
                return 5;
            }
            Log.d("main","witty="+AppConfig.adsEnabled+" count=4");
            return 4;
        }

        /**
         * Titles match the page order from getItem; indexes outside 0 to 4 get null.
         */
        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return "Latest";
                case 1:
                    return "Trending";
                case 2:
                    return "Categories";
                case 3:
                    return "Search";
                case 4:
                    return "Downloaded";
            }
            return null;
        }
    }
    /**
     * Stores the toggle item for later use by the pager callback and the options handler, and sets
     * its icon from video_noti.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video_home, menu);
        notificationItem = menu.findItem(R.id.notification);
        // video_noti defaults to true, so the toggle shows "on" until the user turns it off;
        // news_noti defaults to false.
        if(prefs.getBoolean("video_noti",true)){
            notificationItem.setIcon(R.mipmap.icon_notification_on);
        }
        else {
            notificationItem.setIcon(R.mipmap.icon_notification_off);
        }

        return true;
    }

    /**
     * Handles the rate item and the video notification toggle; every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_rate:
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(viewIntent);
                return true;
            case R.id.notification:
                // Same flip-then-confirm pattern as the news button: true becomes false and opens
                // the dialog, while false becomes true and applies immediately.
                prefs.edit().putBoolean("video_noti", !prefs.getBoolean("video_noti",true)).commit();
                if (prefs.getBoolean("video_noti", true)) {
                    OneSignal.sendTag("video_noti", "true");
                    notificationItem.setIcon(R.mipmap.icon_notification_on);
                    Toast.makeText(MainActivity.this,"You will receive notifications for video updates",Toast.LENGTH_LONG).show();
                }
                else {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Disable Notifications")
                            .setMessage("Do you really want to disable notification for new videos added?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OneSignal.sendTag("video_noti", "false");
                                    notificationItem.setIcon(R.mipmap.icon_notification_off);
                                    Toast.makeText(MainActivity.this,"You will not receive notifications for video updates",Toast.LENGTH_LONG).show();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling restores true, undoing the flip; the icon still
                                    // shows "on" because it was never changed.
                                    prefs.edit().putBoolean("video_noti", true).commit();

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
                return true;
            default:
                // Items not handled here, such as the drawer toggle's home button, go to the
                // superclass.
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Re-reads news_noti each time the activity returns to the foreground, so the floating
     * button's icon matches the stored value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(prefs.getBoolean("news_noti",false)){
            notificationFab.setImageResource(R.mipmap.icon_notification_on);
        }
        else{
            notificationFab.setImageResource(R.mipmap.icon_notification_off);
        }
    }


}
