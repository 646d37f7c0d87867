package tv.caldelio.threeready.api.config.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;

/**
 * This interface contains a common cache implementation for all the headless api settings keys.
 * The settings are stored in a key-value storage. But implementing the methods again and again
 * for all the different keys would end up in dozens of duplicated lines. The cache methods can
 * be used to generalize the settings get/put logic.
 * <p>
 * This is in an interface instead of class, because the settings usage is different from the other
 * database access implementations. This is a much more simplified version of an old database access,
 * handling just setting values (expect quite complex objects). The access methods are also the very
 * same as if the settings were a simple quick cache table.
 * Ideally the settings should be accessed as delegates, handling their own data, and in case savable
 * it should also do that from their own, only the encoding and decoding should be interfaced.
 */
public interface CacheMethods {

    String getMethod();

    Uri getContentUri();

    String getName();

    /**
     * Convert an entry to content values.
     *
     * @param timestamp The last update timestamp.
     * @param data      The data that should be added to database.
     * @return The content values representing the entry in the database.
     */
    ContentValues toContentValues(long timestamp, String data);

    /**
     * One subject per setting key, so that a subscriber only receives values put under its own key.
     */
    ConcurrentMap<String, Subject<String>> mObservables = new ConcurrentHashMap<>();

    /**
     * Get the value associated with this key.
     *
     * @param context    Caller context.
     * @param defaultVal The default value in case the key is not found.
     * @return The value stored in the database if found the default value otherwise.
     */
    default String get(Context context, String defaultVal) {
        ContentResolver cr = context.getContentResolver();
        // The provider method named by getMethod() is called with this key as the argument; a null
        // bundle or a bundle without this key both fall back to the default.
        Bundle b = cr.call(getContentUri(), getMethod(), getName(), null);
        if (b != null && b.containsKey(getName())) {
            return b.getString(getName());
        }

        return defaultVal;
    }

    /**
     * Get the value associated with this key if it presents, otherwise the default value.
     *
     * @param context    Caller context.
     * @param defaultVal The default value in case the key is not found.
     * @return The value stored in the database if found the default value otherwise.
     */
    default long get(Context context, long defaultVal) {
        // The cast selects the String overload; without it the call would be ambiguous with the
        // other get overloads.
        String value = get(context, (String) null);
        if (value == null) {
            return defaultVal;
        }
        // A stored value that is not a plain decimal long throws NumberFormatException instead of
        // returning the default.
        return Long.parseLong(value);
    }

    /**
     * Get the value associated with this key if it presents, otherwise the default value.
     *
     * @param context    Caller context.
     * @param defaultVal The default value in case the key is not found.
     * @return The value stored in the database if found the default value otherwise.
     */
    default boolean get(Context context, boolean defaultVal) {
        String value = get(context, (String) null);
        if (value == null) {
            return defaultVal;
        }
        // Any stored text other than "true" (ignoring case) reads as false, so "1" or "yes" give
        // false.
        return Boolean.valueOf(value);
    }

    /**
     * Increment the database entry with this key by one.
     *
     * @param context Caller context.
     * @return The new value if incremented successful, otherwise 0.
     */
    default long increment(Context context) {
        ContentResolver cr = context.getContentResolver();
        // The provider receives the step of 1 under this key and the current time under
        // "last_updated"; the result is read back from the same key.
        Bundle b = cr.call(getContentUri(), ConfigContract.Settings.CALL_INC_SETTINGS_DATA, getName(),
                new BundleBuilder()
                        .put(ConfigContract.Settings.LAST_UPDATED, System.currentTimeMillis())
                        .put(getName(), 1L)
                        .build());

        // A null result gives 0, which cannot be told apart from a stored value that really is 0.
        return b != null ? b.getLong(getName()) : 0;
    }

    /**
     * Put an entry to the database with this key.
     *
     * @param context Caller context.
     * @param data    The data to store.
     */
    default void put(Context context, String data) {
        ContentResolver cr = context.getContentResolver();
        // A null value is still written, but subscribers are only notified for non-null data.
        cr.insert(getContentUri(), toContentValues(System.currentTimeMillis(), data));
        if (data != null) {
            getObservable().onNext(data);
        }
    }

    /**
     * Put an entry to the database with this key.
     *
     * @param context Caller context.
     * @param data    The data to store.
     */
    default void put(Context context, long data) {
        put(context, Long.toString(data));
    }

    /**
     * Put an entry to the database with this key.
     *
     * @param context Caller context.
     * @param data    The data to store.
     */
    default void put(Context context, boolean data) {
        put(context, Boolean.toString(data));
    }

    /**
     * Delete the entry with this key.
     *
     * @param context Caller context.
     */
    default void delete(Context context) {
        ContentResolver cr = context.getContentResolver();
        // The key name is matched against the _id column, so each setting is one row keyed by its
        // name.
        cr.delete(getContentUri(), "_id = ?", new String[]{getName()});
    }

    /**
     * Bulk delete the settings with the give keys.
     *
     * @param context Caller context.
     */
    static <T extends CacheMethods> void bulkDelete(Context context, T... settings) {
        if (settings == null || settings.length == 0) {
            return;
        }
        Uri uri = settings[0].getContentUri();
        String[] keys = new String[settings.length];
        for (int i = 0; i < settings.length; i++) {
            keys[i] = settings[i].getName();
        }
        ContentResolver cr = context.getContentResolver();

        // Builds one "_id IN (?, ?, ...)" clause with a placeholder per key, e.g. three settings
        // give three bound keys.
        cr.delete(uri, SqlUtils.buildBinding("_id",
                SqlUtils.Operations.IN.getValue(), keys.length), keys);

    }

    default Subject<String> getObservable() {
        Subject<String> subject = mObservables.get(getName());
        if (subject == null) {
            Subject<String> created = PublishSubject.create();
            subject = mObservables.putIfAbsent(getName(), created);
            if (subject == null) {
                subject = created;
            }
        }
        return subject;
    }
}
