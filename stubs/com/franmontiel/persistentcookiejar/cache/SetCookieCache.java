// Stand-in for com.franmontiel.persistentcookiejar.cache.SetCookieCache (PersistentCookieJar), written from its callers.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * In-memory set of cookies in which a cookie replaces an earlier one with the same name, domain,
 * path and host-only flag.
 */
public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SetCookieCache() {
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            // Removed first so a replaced cookie moves to the end of the iteration order.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    /**
     * The identity under which cookies replace each other; SharedPrefsCookiePersistor stores
     * cookies under the same key.
     */
    public static String keyOf(Cookie cookie) {
        // Unlike this key, the library's cookie identity also includes the secure flag.
        return (cookie.hostOnly() ? "host:" : "domain:") + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
