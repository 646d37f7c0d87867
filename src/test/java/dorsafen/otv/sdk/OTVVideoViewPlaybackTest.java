/*
 * Plays OTVVideoView under Robolectric against a local backend that serves a live HLS channel. The
 * first test reaches the playing state with downloaded bytes counted. The second checks that the
 * process's HTTPS socket factory is put back after a playback with mutual authentication. The
 * third checks that a stream-type answer arriving for a source already replaced is ignored. Each
 * test installs DeviceAacDecoder before it builds the view, and stops its servers in a finally or
 * try-with-resources block, so a failed assertion leaves no server running for the next test.
 */
package dorsafen.otv.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import operator.backend.OperatorBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.app.AppRun;

/** OTVVideoView plays the live HLS stream that the backend replacement serves on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVVideoViewPlaybackTest {

    @Test
    public void playsALiveStreamToThePlayingState() throws Exception {
        DeviceAacDecoder.install();
        // Port 0 is passed and every URL is built from baseUrl(), so the test never names a fixed
        // port.
        OperatorBackend backend = OperatorBackend.start(0);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVVideoView view = new OTVVideoView(activity);
            activity.setContentView(view);
            // An AtomicBoolean gives the listener lambda a holder it can set, since the lambda
            // cannot assign to a local variable.
            AtomicBoolean prepared = new AtomicBoolean();
            view.setOnPreparedListener(mp -> prepared.set(true));

            view.setVideoPath(backend.baseUrl() + "hls/ch-caldelio-eins/live.m3u8");
            view.start();

            // the network statistics that the app reads into its metrics follow the loads
            assertTrue(AppRun.runUntil(() -> view.isPlaying()
                    && view.getNetworkStatistics().getUsage().getBytesDownloadedLong() > 0, 20_000));
            // The prepared callback must have fired by the time the view reports playing.
            assertTrue(prepared.get());
            // The live channel is expected to expose exactly one track.
            assertEquals(1, view.getOTVTrackInfo().length);
            view.stopPlayback();
        } finally {
            // Runs whether or not an assertion failed, so the backend's server does not outlive
            // the test.
            backend.stop();
        }
    }

    /** The client-certificate factory is the process's HTTPS default only while its player lives. */
    @Test
    public void mutualAuthenticationGivesTheHttpsDefaultBackWhenPlaybackStops() throws Exception {
        DeviceAacDecoder.install();
        OperatorBackend backend = OperatorBackend.start(0);
        // Read before any view exists, so it is the default the process had before mutual
        // authentication was set.
        SSLSocketFactory processDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVVideoView view = new OTVVideoView(activity);
            activity.setContentView(view);
            SSLContext clientCertificate = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source let TLS use its defaults. The
            // result is a context distinct from the process default, which is all this test needs.
            clientCertificate.init(null, null, null);
            view.setMutualAuthentication(clientCertificate.getSocketFactory());

            view.setVideoPath(backend.baseUrl() + "hls/ch-caldelio-eins/live.m3u8");
            view.start();
            assertTrue(AppRun.runUntil(view::isPlaying, 20_000));
            view.stopPlayback();
            // assertSame checks identity, not equality: the very factory captured before playback
            // must be the default again.
            assertSame(processDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
        } finally {
            // Restored in finally so that a failure above cannot leave the client factory as the
            // default for later tests in the same JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(processDefault);
            backend.stop();
        }
    }

    @Test
    public void aLateStreamTypeAnswerDoesNotReplaceTheNewerSource() throws Exception {
        DeviceAacDecoder.install();
        OperatorBackend backend = OperatorBackend.start(0);
        // the fragment hides the extension, so the type of the first source is asked over HEAD
        try (LocalServer server = LocalServer.http().serveHlsVod("/vod/a.m3u8", 3).hold("/vod/a.m3u8")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVVideoView view = new OTVVideoView(activity);
            activity.setContentView(view);

            view.setVideoPath(server.url("/vod/a.m3u8#first"));
            // Waits until the first request has arrived and is being held. The answer for the
            // first source is therefore still outstanding when the second path is set.
            assertTrue(AppRun.runUntil(() -> server.count("/vod/a.m3u8") == 1, 5_000));
            view.setVideoPath(backend.baseUrl() + "hls/ch-caldelio-eins/live.m3u8");
            view.start();
            assertTrue(AppRun.runUntil(view::isPlaying, 20_000));

            // Lets the held response for the first source go out now that the second source is
            // playing.
            server.release();
            // the answer for the first source comes after the second was set and is dropped
            assertFalse(AppRun.runUntil(() -> server.count("/vod/a.m3u8") > 1, 3_000));
            // The newer live source must still be playing after the late answer arrived.
            assertTrue(view.isPlaying());
            view.stopPlayback();
        } finally {
            backend.stop();
        }
    }
}
