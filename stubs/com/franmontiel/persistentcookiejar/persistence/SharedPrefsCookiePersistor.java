// Stand-in for com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor (PersistentCookieJar), written from its callers.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps persistent cookies in the "CookiePersistence" SharedPreferences, one JSON entry per cookie
 * under its cache key.
 */
public class SharedPrefsCookiePersistor {

    private static final String TAG = "CookiePersistor";
    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every stored cookie, expired ones included; an entry that cannot be read back is skipped
     * and dropped from the store.
     */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        List<String> unreadable = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            } else {
                unreadable.add(entry.getKey());
            }
        }
        if (!unreadable.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : unreadable) {
                editor.remove(key);
            }
            editor.apply();
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // This stub keys each entry by SetCookieCache.keyOf; the library keys a cookie by
            // scheme ("https" when secure, else "http"), domain, path and name.
            editor.putString(SetCookieCache.keyOf(cookie), encode(cookie));
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.keyOf(cookie));
        }
        editor.apply();
    }

    private static String encode(Cookie cookie) {
        try {
            // This stub stores each cookie as a JSON object; the library stores it as a hex string
            // of the Java-serialized cookie.
            return new JSONObject()
                    .put("name", cookie.name())
                    .put("value", cookie.value())
                    .put("expiresAt", cookie.expiresAt())
                    .put("domain", cookie.domain())
                    .put("hostOnly", cookie.hostOnly())
                    .put("path", cookie.path())
                    .put("secure", cookie.secure())
                    .put("httpOnly", cookie.httpOnly())
                    .toString();
        } catch (JSONException e) {
            // put() only rejects non-finite numbers, which a cookie does not hold.
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(o.getString("name"))
                    .value(o.getString("value"))
                    .expiresAt(o.getLong("expiresAt"))
                    .path(o.getString("path"));
            if (o.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(o.getString("domain"));
            } else {
                builder.domain(o.getString("domain"));
            }
            if (o.getBoolean("secure")) {
                builder.secure();
            }
            if (o.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            Log.w(TAG, "Dropping unreadable stored cookie", e);
            return null;
        }
    }
}
