/*
 * Creates one Volley RequestQueue lazily on the first getInstance call. The queue gets a disk
 * cache in a "volley" folder of the app cache directory and a HurlStack network, is started at
 * once, and receives every request passed to addToRequestQueue.
 */
package com.telnono.local.live.forecast.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's single Volley request queue.
 */
public class MySingleton {
    private static MySingleton instance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        // Uses the application context, so the cache location does not depend on whichever
        // Activity asked first.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * synchronized so two threads on first use cannot build two queues; the context is used only
     * on that first call and ignored afterwards.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
