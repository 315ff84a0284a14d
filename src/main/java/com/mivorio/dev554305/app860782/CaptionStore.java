/*
 * Keeps decoded thumbnails in one process-wide memory cache keyed by asset path. getThumbnail
 * answers from the cache or starts a ThumbnailLoadTask, whose onPostExecute later calls put, so a
 * miss shows nothing until a later lookup finds the stored drawable.
 */
package com.mivorio.dev554305.app860782;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one image cache, keyed by asset path and bounded to an eighth of the heap.
 */
public final class CaptionStore {
    private static CaptionStore instance;

    private final LruCache<String, BitmapDrawable> cache;

    private CaptionStore() {
        // The budget is in bytes because sizeOf counts each bitmap's bytes. A 256 MB heap limit
        // gives 32 MB, and the least recently used entries are evicted past it.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * The context is not used. Being synchronized keeps two threads from each making a store.
     */
    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    /**
     * Gives the cached drawable of the path; otherwise starts the task, which loads and keeps it,
     * and gives null.
     */
    public BitmapDrawable getThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // An AsyncTask runs once only, so each call needs a fresh task. On a hit the task is
            // never started.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
