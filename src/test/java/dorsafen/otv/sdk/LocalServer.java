package dorsafen.otv.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import operator.backend.SilentAac;

/**
 * Stands in, for the SDK tests, for the servers the SDK talks to (stream origin, thumbnail and
 * QuickMark servers): a small HTTP (or HTTPS) server on 127.0.0.1 that answers each path it was
 * given with its body (other paths 404) and records every request it receives.
 */
public final class LocalServer implements AutoCloseable {
    private static final String PASSWORD = "localserver";

    private final HttpServer server;
    private final String base;
    /**
     * Keyed by the path without its query, so /a?x=1 is answered with the body of /a; serving a
     * path again replaces its body.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final String trustStore;
    /**
     * A cached pool lets other requests be answered while one handler thread blocks on a held
     * latch.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Each latch opens once; after release it stays open, so later requests to that path pass
     * straight through until hold installs a new one.
     */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    /** "METHOD path?query" of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The headers of the last request to each path. */
    public final Map<String, Headers> headers = new ConcurrentHashMap<>();

    private LocalServer(HttpServer server, String scheme, String trustStore) {
        this.server = server;
        this.trustStore = trustStore;
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Logged before any hold, so a test can see that a held request arrived while it is
            // still waiting.
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            headers.put(path, ex.getRequestHeaders());
            ex.getRequestBody().readAllBytes();
            CountDownLatch hold = held.get(path);
            if (hold != null) {
                try {
                    // Blocks this handler thread until release, or close, counts the latch down.
                    hold.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and answers at once instead of waiting any
                    // longer.
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = bodies.get(path);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", contentType(path));
                // A length of -1 tells HttpExchange that no body follows, whereas 0 would mean a
                // chunked body; HEAD and empty bodies take this path.
                boolean empty = ex.getRequestMethod().equals("HEAD") || body.length == 0;
                ex.sendResponseHeaders(200, empty ? -1 : body.length);
                if (!empty) {
                    ex.getResponseBody().write(body);
                }
            }
            ex.close();
        });
        server.setExecutor(executor);
        server.start();
        base = scheme + "://127.0.0.1:" + server.getAddress().getPort();
    }

    public static LocalServer http() throws IOException {
        return new LocalServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "http", null);
    }

    /**
     * An HTTPS server with a self-signed certificate for 127.0.0.1 (made by the JDK's keytool), which
     * this JVM trusts (javax.net.ssl.trustStore) until close.
     */
    public static LocalServer https() throws Exception {
        // Only the unique name is wanted: the empty file is deleted so that keytool creates a
        // fresh keystore at that path instead of loading an empty one.
        File keys = File.createTempFile("localserver", ".p12");
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "local",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "1", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        // The PKCS12 file holds the server key here and is also the JVM trust store set below;
        // null trust managers and random source take the platform defaults.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // These system properties are read when the JVM builds its default trust managers; close
        // clears them and deletes the file.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return new LocalServer(server, "https", keys.getPath());
    }

    public LocalServer serve(String path, byte[] body) {
        bodies.put(path, body);
        return this;
    }

    public LocalServer serve(String path, String body) {
        return serve(path, body.getBytes(UTF_8));
    }

    /** An HLS VOD media playlist at path with the given number of 2 s segments of silent AAC beside it. */
    public LocalServer serveHlsVod(String path, int segments) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        // Keeps the directory with its trailing slash, so /vod/a.m3u8 gives /vod/ and segments
        // land at /vod/seg-0.aac and so on, matching the relative names in the playlist.
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        for (int i = 0; i < segments; i++) {
            playlist.append("#EXTINF:2.0,\nseg-").append(i).append(".aac\n");
            serve(dir + "seg-" + i + ".aac", SilentAac.segment(2));
        }
        // ENDLIST marks the playlist as complete, so players do not reload it as they would a live
        // playlist.
        return serve(path, playlist.append("#EXT-X-ENDLIST\n").toString());
    }

    private static String contentType(String path) {
        // Takes the text after the last dot; a path without a dot yields the whole path and falls
        // to the default type.
        String extension = path.substring(path.lastIndexOf('.') + 1);
        switch (extension) {
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "aac":
                return "audio/aac";
            case "json":
                return "application/json";
            case "vtt":
                return "text/vtt";
            case "png":
                return "image/png";
            default:
                return "application/octet-stream";
        }
    }

    /** Requests to path wait for release before they are answered. */
    public LocalServer hold(String path) {
        held.put(path, new CountDownLatch(1));
        return this;
    }

    /** Answers the held requests, and later ones at once. */
    public void release() {
        held.values().forEach(CountDownLatch::countDown);
    }

    public String url(String path) {
        return base + path;
    }

    /** How many requests asked for path (the query left out). */
    public long count(String path) {
        // Each entry is "METHOD uri", so the second space-separated part with its query cut off is
        // compared; "GET /a?x=1" counts for /a.
        return requests.stream().filter(r -> r.split(" ")[1].split("\\?")[0].equals(path)).count();
    }

    @Override
    public void close() throws IOException {
        // Releases held requests first so that blocked handler threads can answer before the
        // server stops.
        release();
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
        executor.shutdown();
        if (trustStore != null) {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            Files.deleteIfExists(new File(trustStore).toPath());
        }
    }
}
