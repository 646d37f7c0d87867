// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance), written from its callers.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Performance tracing is not rebuilt, so connections and streams are handed back untraced.
 */
public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }
}
