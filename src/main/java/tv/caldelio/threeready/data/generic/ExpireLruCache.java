package tv.caldelio.threeready.data.generic;

import android.os.Handler;
import android.util.LruCache;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Helper class to implement an LRU cache where each item also expires.
 */
public class ExpireLruCache<T> {
    private static final String TAG = LogTag.makeTag(ExpireLruCache.class);

    private final LruCache<String, T> cache;
    private final Handler handler;

    public ExpireLruCache(Handler handler, int size) {
        this.handler = handler;
        this.cache = new LruCache<>(size);
    }

    /**
     * Each put schedules its own removal. Putting the same key again keeps the earlier timer,
     * which can drop the newer value before its own delay is up.
     */
    public void put(String key, T value, long delay) {
        cache.put(key, value);
        handler.postDelayed(new RemoveFromCacheRunnable(key), delay);
    }

    public T get(String key) {
        return cache.get(key);
    }

    /**
     * Removes the entry with the given key from the cache when it expires.
     */
    private class RemoveFromCacheRunnable implements Runnable {
        private final String key;

        RemoveFromCacheRunnable(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            Log.d(TAG, "Key [" + key + "] removed from cache due to expiration!");
            // Runs on the handler's thread; the entry may already be gone through LRU eviction,
            // and removing it again does nothing.
            cache.remove(key);
        }
    }
}
