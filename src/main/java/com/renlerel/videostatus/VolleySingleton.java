/*
 * Keeps one Volley RequestQueue and ImageLoader per process, created by the first getInstance call
 * with the Context passed in. The queue uses a 10 MB disk cache in the app's cache directory and
 * HttpURLConnection through HurlStack, and is started as soon as it is built. The image loader
 * sends its requests through that queue and keeps bitmaps in memory keyed by URL.
 */
package com.renlerel.videostatus;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleySingleton {

    private static VolleySingleton instance = null;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private static Context appContext;

    private VolleySingleton(Context context) {
        // The Context from the first call is kept for the life of the process; contexts passed to
        // later getInstance calls are ignored.
        VolleySingleton.appContext = context;
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // Keeps up to 20 bitmaps in memory
                    private final android.support.v4.util.LruCache<String,Bitmap>
                            cache = new android.support.v4.util.LruCache<>(20);

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }
                });
    }


    /**
     * Synchronized so two threads calling at the same time cannot build two instances.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024);  // 10MB cap
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache,network);
            // Starting the queue here means requests added later are dispatched without any
            // further call.
            requestQueue.start();

        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
