/*
 * Wraps a single Bundle and offers chained put methods, each writing one key through the matching
 * typed Bundle setter and returning the builder. build hands back that same Bundle rather than a
 * copy, so later puts on the builder still change a Bundle already returned.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Fluent interface for bundle
 *
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();


    public BundleBuilder putAll(Bundle other){
        // Copies every mapping from other; keys already present take the value from other.
        bundle.putAll(other);
        return this;
    }

    public BundleBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder put(String key, byte value) {
        bundle.putByte(key, value);
        return this;
    }

    public BundleBuilder put(String key, char value) {
        bundle.putChar(key, value);
        return this;
    }

    public BundleBuilder put(String key, short value) {
        bundle.putShort(key, value);
        return this;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder put(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleBuilder put(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    /**
     * A later put with an existing key replaces the earlier value whatever its type.
     */
    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
