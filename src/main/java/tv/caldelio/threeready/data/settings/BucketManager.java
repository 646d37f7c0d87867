package tv.caldelio.threeready.data.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;

/**
 * In-memory buckets of items kept between screens and steps, each bucket named by a key. Items
 * are kept as given, in the order they were added.
 */
public class BucketManager implements Component {

    private static final BucketManager INSTANCE = new BucketManager();

    /**
     * Guarded by the synchronized methods. A key is present only while its list holds an item,
     * because adding always adds and the last removal drops the key.
     */
    private final Map<String, List<Object>> buckets = new HashMap<>();

    private BucketManager() {
    }

    public static BucketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Add the item to the end of the bucket, creating the bucket if needed.
     */
    public synchronized void addItemToBucket(String key, Object item) {
        List<Object> bucket = buckets.get(key);
        if (bucket == null) {
            bucket = new ArrayList<>();
            buckets.put(key, bucket);
        }
        bucket.add(item);
    }

    /**
     * Remove the item from the bucket; a bucket left empty is removed too.
     */
    public synchronized void removeItemFromBucket(String key, Object item) {
        List<Object> bucket = buckets.get(key);
        if (bucket == null) {
            return;
        }

        // Removes only the first element equal to the item, so a duplicate added twice stays once.
        bucket.remove(item);
        if (bucket.isEmpty()) {
            buckets.remove(key);
        }
    }

    /**
     * @return A copy of the items of the bucket, or null if the bucket holds no item.
     */
    @SuppressWarnings("rawtypes")
    public synchronized List getBucket(String key) {
        List<Object> bucket = buckets.get(key);
        // Returns a copy, so callers can read or change it without holding the lock.
        return bucket != null ? new ArrayList<>(bucket) : null;
    }
}
