package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Memory cache of the app's large pictures (room backgrounds, device pictures). A key is either
 * a drawable id written as a number or the path of an image file; a miss loads the picture.
 */
public class LruCacheManager {
    private static LruCacheManager instance;
    private final Context context;
    private final LruCache<String, Bitmap> cache;

    private LruCacheManager(Context context) {
        // The application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        // Capacity in KB, an eighth of the heap: a 256 MB heap gives 32768 KB.
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in KB to match the capacity. A 1080x1920 ARGB_8888 bitmap counts 8100.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static synchronized LruCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new LruCacheManager(context);
        }
        return instance;
    }

    /** The picture for the key, loaded on a miss; null when there is none. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            // A key made only of digits is taken as a resource id, so a file path of digits alone
            // is read as an id.
            bitmap = key.matches("\\d+")
                    ? BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(key))
                    : BitmapFactory.decodeFile(key);
            // Failed loads are not cached, so the next get() tries them again.
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Drops the key, so the next get() reads the picture again. */
    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }
}
