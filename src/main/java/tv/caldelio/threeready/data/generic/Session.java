/*
 * Enumerates the session values cached locally, one constant per stored key, and maps each to a
 * row in the session content table. Every constant reports the same settings call method and
 * content URI. toContentValues builds a key, value and timestamp row, and getSession turns a
 * stored key string back into its constant. putAll converts a whole map into rows that share one
 * timestamp, then passes them to a bulk replace.
 */
package tv.caldelio.threeready.data.generic;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;

/**
 * Remote data request identifier.
 *
 */
public enum Session implements CacheMethods {
    sessionToken,
    sessionExpiration,
    suspensionTimeout,
    refreshToken,
    refreshExpiration,
    accountId,
    clientId,
    appSessionId,
    playbackSessionId,
    instanceId;

    /**
     * Set from name(), so it always equals the constant's identifier, which is also what
     * toContentValues writes to the KEY column.
     */
    private final String key;

    Session() {
        key = name();
    }

    @Override
    public String getMethod() {
        return ConfigContract.Settings.CALL_GET_SESSION_DATA;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public Uri getContentUri() {
        return ConfigContract.Session.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues(final long timestamp, final String data) {
        ContentValues values = new ContentValues();
        // The KEY column holds name(), the same string getSession later matches against.
        values.put(ConfigContract.Session.KEY, getName());
        values.put(ConfigContract.Session.VALUE, data);
        values.put(ConfigContract.Session.LAST_UPDATED, timestamp);

        return values;
    }

    /**
     * Scans all constants for an exact, case-sensitive match; an unknown or null key falls through
     * to the IllegalArgumentException.
     */
    public static Session getSession(String key) {
        for (Session sessionKey : values()) {
            if (sessionKey.key.equals(key)) {
                return sessionKey;
            }
        }

        throw new IllegalArgumentException();
    }

    /**
     * Bulk insert all values into cache.
     *
     * @param context A valid context.
     */
    public static void putAll(Context context, EnumMap<Session, String> sessionMap) {
        List<ContentValues> values = new ArrayList<>(sessionMap.size());

        // Read once before the loop so every row written by one call carries the same LAST_UPDATED
        // value.
        long timestamp = System.currentTimeMillis();

        // An EnumMap iterates in declaration order; an empty map still produces an empty list that
        // is passed on.
        for (Map.Entry<Session, String> sessionEntry : sessionMap.entrySet()) {
            values.add(sessionEntry.getKey().toContentValues(timestamp, sessionEntry.getValue()));
        }

        SqlUtils.bulkReplace(context.getContentResolver(), ConfigContract.Session.CONTENT_URI, "", values);
    }
}
