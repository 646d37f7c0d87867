package tv.caldelio.threeready.data.dorsafen.generic.network;

import okhttp3.OkHttpClient;

import tv.caldelio.lib.di.Component;

/**
 * Wrapper class for okHttp and cached okHttp clients.
 * Contains all shared okHttp client instances used by different api services.
 */
public class OkHttpClientWrapper implements Component {
    // 250MB
    public static final long HTTP_CACHE_SIZE = 250 * 1024 * 1024;
    public static final String HTTP_CACHE_DIR = "http";

    private final OkHttpClient okHttpClient;
    private final OkHttpClient okDorsafenHttpClient;

    /**
     * Both clients are supplied from outside; this class only holds them and never builds or
     * closes them.
     */
    public OkHttpClientWrapper(OkHttpClient okHttpClient, OkHttpClient okDorsafenHttpClient) {
        this.okHttpClient = okHttpClient;
        this.okDorsafenHttpClient = okDorsafenHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkDorsafenHttpClient() {
        return okDorsafenHttpClient;
    }
}
