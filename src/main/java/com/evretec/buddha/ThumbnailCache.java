package com.evretec.buddha;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps decoded thumbnails in memory, keyed by asset path, so a rebound view is served at once.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache() {
        // An eighth of the app's memory, counted in kilobytes.
        this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override // android.util.LruCache
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = this.cache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void putThumbnail(String path, BitmapDrawable drawable) {
        this.cache.put(path, drawable);
    }
}
