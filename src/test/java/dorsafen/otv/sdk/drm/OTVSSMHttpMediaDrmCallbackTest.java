/*
 * Runs OTVSSMHttpMediaDrmCallback against one in-process HttpServer that plays both the licence
 * server at /lic and the SSM server under /ssm/v1. The server answers from the replies table, logs
 * each request to seen and keeps the headers by path. Each test fills replies, builds the callback
 * with appCallback and calls executeKeyRequest, executeProvisionRequest and tearDown as ExoPlayer
 * would. It checks the bytes returned, the cause of any MediaDrmCallbackException and the order
 * and headers of the requests. A fresh server per test means seen starts empty.
 */
package dorsafen.otv.sdk.drm;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's SSM DRM callback against a licence and SSM server on 127.0.0.1, driven as ExoPlayer
 * drives it: session setup, licence, renewal, teardown, provisioning, and the errors the player maps
 * (DrmSessionEventListenerImp: SSPException -> -3100/code, SSMException -> type/code,
 * ProvisionException -> -3200, anything else -> -1361).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVSSMHttpMediaDrmCallbackTest {
    private static final String SETUP = "/ssm/v1/sessions/setup";
    private static final String RENEW = "/ssm/v1/renewal-license-wv";
    private static final String TEARDOWN = "/ssm/v1/sessions/teardown";

    private HttpServer server;
    private String base;
    /** "METHOD uri | nv-authorizations | Content-Type | body" per request received. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Headers> headers = new ConcurrentHashMap<>();
    /** path -> {status, body}; other paths answer 404 without a body. */
    private final Map<String, String[]> replies = new ConcurrentHashMap<>();

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Headers h = ex.getRequestHeaders();
            headers.put(ex.getRequestURI().getPath(), h);
            // The nv-authorizations value shows which content and session tokens each call
            // carried; a missing header prints as null.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " | " + h.getFirst("nv-authorizations") + " | "
                    + h.getFirst("Content-Type") + " | " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // Looked up by path without the query, so /prov?dev=1 matches /prov; unlisted paths
            // get 404 with no body.
            String[] reply = replies.getOrDefault(ex.getRequestURI().getPath(), new String[] {"404", ""});
            byte[] out = reply[1].getBytes(UTF_8);
            // A length of -1 means no body follows, and writing the empty array then sends
            // nothing.
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void setsUpLicensesRenewsTearsDownAndProvisions() throws Exception {
        // Setup returns token s1 for the first licence; renewal returns the base64 licence LIC2
        // and a new token s2, which the teardown then carries.
        replies.put(SETUP, new String[] {"200", "{\"sessionToken\":\"s1\"}"});
        replies.put("/lic", new String[] {"200", "LIC1"});
        replies.put(RENEW, new String[] {"200", "{\"license\":\"" + b64("LIC2") + "\",\"sessionToken\":\"s2\"}"});
        replies.put(TEARDOWN, new String[] {"200", ""});
        replies.put("/prov", new String[] {"200", "CERT"});
        OTVSSMHttpMediaDrmCallback cb = appCallback("ct");

        // An empty key request URL sends the challenge to the default /lic given to the callback,
        // with the content token and s1 joined as ct,s1.
        assertArrayEquals("LIC1".getBytes(UTF_8), cb.executeKeyRequest(C.WIDEVINE_UUID, key("chal1", "")));
        assertEquals("application/octet-stream", headers.get("/lic").getFirst("Accept"));
        // A second key request on the same session goes to the renewal endpoint as JSON with the
        // challenge base64-encoded, not to /lic.
        assertArrayEquals("LIC2".getBytes(UTF_8), cb.executeKeyRequest(C.WIDEVINE_UUID, key("chal2", "")));
        assertTrue(cb.tearDown());
        // Provisioning appends signedRequest, the request data as text, to the given URL and sends
        // no token header.
        assertArrayEquals("CERT".getBytes(UTF_8), cb.executeProvisionRequest(C.WIDEVINE_UUID,
                new ExoMediaDrm.ProvisionRequest("sig".getBytes(UTF_8), base + "/prov?dev=1")));
        assertEquals(Arrays.asList(
                "POST " + SETUP + " | ct | application/json | ",
                "POST /lic | ct,s1 | application/octet-stream | chal1",
                "POST " + RENEW + " | s1 | application/json | {\"challenge\":\"" + b64("chal2") + "\"}",
                "POST " + TEARDOWN + " | s2 | application/json | ",
                "POST /prov?dev=1&signedRequest=sig | null | application/x-www-form-urlencoded | "), seen);
    }

    @Test
    public void licenceAndProvisioningRefusals() throws Exception {
        replies.put(SETUP, new String[] {"200", "{\"sessionToken\":\"s1\"}"});
        replies.put("/lic", new String[] {"403", "{\"errorCode\":7,\"message\":\"denied\"}"});
        OTVSSMHttpMediaDrmCallback cb = appCallback("ct");
        int deadPort;
        // Binding port 0 and closing the socket leaves a port nobody listens on, so connecting to
        // it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }

        // Unreachable licence server: the transport error itself (player: -1361).
        assertTrue(causeOf(cb, key("c", "http://127.0.0.1:" + deadPort + "/lic")) instanceof ConnectException);
        // Refused licence, after that transport error: the server's code and message (player: -3100
        // with code 7); the next request is still a first licence request, not a renewal.
        SSPException refused = (SSPException) causeOf(cb, key("c", ""));
        assertEquals(7, refused.getErrorCode());
        assertEquals("denied", refused.getMessage());
        // Refused without a JSON body: a generic IO error (player: -1361).
        assertEquals("Generic IO Error", causeOf(cb, key("c", base + "/none")).getMessage());
        assertEquals(3, seen.size());
        // 500 without a JSON body: an empty licence instead of an error.
        replies.put("/lic", new String[] {"500", "<html>oops</html>"});
        assertEquals(0, cb.executeKeyRequest(C.WIDEVINE_UUID, key("c", "")).length);
        try {
            // No reply is set for /prov in this test, so the 404 must surface as a
            // ProvisionException wrapped in MediaDrmCallbackException.
            cb.executeProvisionRequest(C.WIDEVINE_UUID, new ExoMediaDrm.ProvisionRequest(new byte[1], base + "/prov?a=b"));
            fail();
        } catch (MediaDrmCallbackException e) {
            assertEquals("Provision failure", ((ProvisionException) e.getCause()).getMessage());
        }
    }

    @Test
    public void ssmRefusals() throws Exception {
        replies.put(SETUP, new String[] {"401", "{\"errorCode\":1001,\"errorMessage\":\"bad token\"}"});
        OTVSSMHttpMediaDrmCallback cb = appCallback("ct");

        // Refused setup: every key request fails with it, no licence request, until a new token.
        assertSsm(-1352, 1001, causeOf(cb, key("c", "")));
        assertSsm(-1352, 1001, causeOf(cb, key("c", "")));
        // Two failed key requests leave one request in total, so the second call sends nothing to
        // either server.
        assertEquals(1, seen.size());
        replies.put(SETUP, new String[] {"200", "{\"sessionToken\":\"s1\"}"});
        replies.put("/lic", new String[] {"200", "LIC"});
        // A new nv-authorizations value lets the next key request run setup again, which now gives
        // s1 and a licence.
        cb.setKeyRequestProperty("nv-authorizations", "ct2");
        cb.executeKeyRequest(C.WIDEVINE_UUID, key("c", ""));

        // Renewal for an unknown session (player: straight to its error listener).
        replies.put(RENEW, new String[] {"404", "{\"errorCode\":3002}"});
        // A licence was obtained just before, so this key request is a renewal; the 404 with
        // errorCode 3002 comes back as type -1353.
        assertSsm(-1353, 3002, causeOf(cb, key("c", "")));

        // Refused teardown: reported to the player's error listener (from the SSM thread, which
        // a loaded machine may bring past tearDown's own 3 s wait).
        replies.put(TEARDOWN, new String[] {"500", "{\"errorCode\":5}"});
        List<Integer> reported = new CopyOnWriteArrayList<>();
        SSMErrorListener listener = new SSMErrorListener(null);
        // Type and code reach the lambda through SSMErrorListener's own listener, so reported
        // fills only when the callback reports the error there.
        listener.setErrorListener((mp, type, code) -> reported.addAll(Arrays.asList(type, code)));
        cb.setOnErrorListener(listener);
        cb.tearDown();
        // Polls every 10 ms for up to 20 s, since the teardown error is reported from another
        // thread.
        for (long end = System.currentTimeMillis() + 20_000; reported.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(-1354, 5), reported);
        // The teardown carries s1 because the refused renewal returned no new session token.
        assertEquals("POST " + TEARDOWN + " | s1 | application/json | ", seen.get(seen.size() - 1));
    }

    /** The callback as BaseOTVViewControl sets it up with the headers ProjectDrmHandler builds. */
    private OTVSSMHttpMediaDrmCallback appCallback(String contentToken) {
        // The licence URL and the SSM base; the setup, renewal and teardown paths are built under
        // base/ssm.
        OTVSSMHttpMediaDrmCallback cb = new OTVSSMHttpMediaDrmCallback(base + "/lic", base + "/ssm");
        cb.setKeyRequestProperty("Accept", "application/octet-stream");
        cb.setKeyRequestProperty("Content-Type", "application/octet-stream");
        cb.setKeyRequestProperty("nv-authorizations", contentToken);
        return cb;
    }

    private static ExoMediaDrm.KeyRequest key(String challenge, String url) {
        return new ExoMediaDrm.KeyRequest(challenge.getBytes(UTF_8), url);
    }

    /**
     * Returns the cause of the wrapping exception, and fails the test when the call returns
     * normally.
     */
    private static Throwable causeOf(OTVSSMHttpMediaDrmCallback cb, ExoMediaDrm.KeyRequest request) {
        try {
            cb.executeKeyRequest(C.WIDEVINE_UUID, request);
        } catch (MediaDrmCallbackException e) {
            return e.getCause();
        }
        throw new AssertionError("no error");
    }

    private static void assertSsm(int type, int code, Throwable error) {
        // The cast fails the test with a ClassCastException when the cause is of another type.
        SSMException ssm = (SSMException) error;
        assertEquals(type, ssm.mErrorType);
        assertEquals(code, ssm.mErrorCode);
    }

    private static String b64(String s) {
        // NO_WRAP keeps the encoding on one line, matching the JSON strings the server receives
        // and the test compares.
        return Base64.encodeToString(s.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
