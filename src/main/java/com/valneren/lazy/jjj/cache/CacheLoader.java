package com.valneren.lazy.jjj.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps downloaded bitmaps in memory, by key, up to an eighth of the memory the app may use.
 */
public class CacheLoader {
    private static CacheLoader cacheLoader;
    private final LruCache<String, Bitmap> memoryCache;

    private CacheLoader() {
        int cacheSizeInKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSizeInKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static CacheLoader getInstance() {
        if (cacheLoader == null) {
            cacheLoader = new CacheLoader();
        }
        return cacheLoader;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * A null bitmap (a body that was no image) is not kept.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (bitmap != null && getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }
}
