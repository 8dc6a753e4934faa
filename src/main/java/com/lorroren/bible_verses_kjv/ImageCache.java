/*
 * Keeps one process-wide cache that decodes images from the app's assets on a single background
 * thread and holds them in a memory-bounded LRU map keyed by asset path. getDrawable returns a hit
 * at once. On a miss it queues a decode, stores the result and posts it to the callback on the
 * main thread, so callers must handle both the immediate and the later delivery.
 */
package com.lorroren.bible_verses_kjv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them in memory, one cache per app. */
public class ImageCache {
    private static ImageCache instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The cap is one eighth of the maximum heap in bytes. For example, a 256 MB heap gives a 32 MB
     * cache, and least recently used entries are evicted past it.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Sizes are counted in bytes to match the cap. A 200x200 bitmap at 4 bytes per
                    // pixel counts 160,000.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // The application context keeps the long-lived singleton from holding the activity it was
        // created from.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Later calls ignore
     * their context argument.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a load that hands the drawable to the
     * callback on the main thread. An asset that can't be read gives no drawable.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = resources.getAssets().open(assetPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On a read or decode failure nothing is cached and the callback never runs, so a
                // later request tries again.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                cache.put(assetPath, drawable);
                // The callback touches views, so it is posted to the main looper rather than run
                // on the worker thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
