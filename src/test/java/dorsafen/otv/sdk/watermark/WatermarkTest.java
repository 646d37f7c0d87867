/*
 * Starts a plain HTTP server for an HLS VOD and an HTTPS server that returns a three-byte blob,
 * after installing the device AAC decoder. Asking for a pull-mode watermark with the http form of
 * the blob URL must give null. With the https URL, the watermark is bound to a playing
 * OTVVideoView, and the test waits for its message listener to report the bytes. It then checks
 * that the token and key reached the server as request headers.
 */
package dorsafen.otv.sdk.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dorsafen.otv.sdk.DeviceAacDecoder;
import dorsafen.otv.sdk.LocalServer;
import dorsafen.otv.sdk.OTVVideoView;
import tv.caldelio.threeready.app.AppRun;

/**
 * A pull-mode watermark takes an https QuickMark server only; bound to a video view, it fetches its
 * blob while the view plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatermarkTest {

    @Test
    public void pullModeFetchesItsBlobOverHttpsWhileTheViewPlays() throws Exception {
        DeviceAacDecoder.install();
        try (LocalServer media = LocalServer.http().serveHlsVod("/vod/a.m3u8", 3);
             LocalServer quickmark = LocalServer.https().serve("/qm/blob", new byte[] {1, 2, 3})) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVVideoView view = new OTVVideoView(activity);
            activity.setContentView(view);
            // The same URL with its scheme swapped to http yields no watermark.
            assertNull(Watermark.createInPullMode(activity, quickmark.url("/qm/blob").replace("https:", "http:"),
                    "token-1", "key-1", "secret"));

            Watermark watermark = Watermark.createInPullMode(activity, quickmark.url("/qm/blob"), "token-1", "key-1", "secret");
            List<String> messages = new CopyOnWriteArrayList<>();
            // Messages from the watermark are collected for polling by runUntil.
            watermark.addMessageListener(messages::add);
            watermark.bind(view);
            view.setVideoPath(media.url("/vod/a.m3u8"));
            view.start();

            // The expected text carries the byte count of the served blob: 3.
            assertTrue(AppRun.runUntil(() -> messages.contains("[NS] got 3 bytes"), 20_000));
            // The token goes in nv-authorizations and the key in x-api-key; the secret is not
            // checked here.
            assertEquals("token-1", quickmark.headers.get("/qm/blob").getFirst("nv-authorizations"));
            assertEquals("key-1", quickmark.headers.get("/qm/blob").getFirst("x-api-key"));
            // Unbinds before playback stops.
            watermark.unbind(view);
            view.stopPlayback();
        }
    }
}
