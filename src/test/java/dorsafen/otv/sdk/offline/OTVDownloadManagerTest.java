/*
 * Drives OTVDownloadManager against a local HLS server through one download's whole life. The test
 * registers a download of a master playlist, waits until it is prepared and reads its bitrate. A
 * start is then refused while Robolectric's StatFs reports no space, and succeeds once free blocks
 * are registered. The server holds back the second segment so the test can pause while that
 * request is open, see the manager thread blocked in join, release the segment and reach PAUSED.
 * Resuming then runs to SUCCESSFUL.
 */
package dorsafen.otv.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import dorsafen.otv.sdk.LocalServer;
import tv.caldelio.threeready.app.AppRun;

/** An HLS download through the download manager: refused for space, started, paused and resumed to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reuses DownloadDatabaseTest's cleanup so state built by this test does not carry into the
     * next one.
     */
    @After
    public void forgetSingletons() throws Exception {
        new DownloadDatabaseTest().forgetSingletons();
    }

    @Test
    public void resumesAPausedDownloadToItsEndAfterARefusedStart() throws Exception {
        // The media playlist has three segments; requests for seg-1.aac stay open until release(),
        // which gives the test a window in which a segment is in flight.
        try (LocalServer server = LocalServer.http().serveHlsVod("/vod/a.m3u8", 3).hold("/vod/seg-1.aac")) {
            // A master playlist with a single 64 kbit/s AAC variant, so the first media info of
            // the prepared asset carries that bitrate.
            server.serve("/vod/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\na.m3u8\n");
            OTVDownloadManager manager = new OTVDownloadManager(app);
            // Every callback is empty; the test follows the download by polling the item instead.
            manager.registerDownloadStateListener(new OTVDownloadListener() {
                @Override
                public void onDownloadProgress(OTVDownloadItem xDownload, float xProgress) {
                }

                @Override
                public void onDownloadStateChange(OTVDownloadItem xDownload, OTVDownloadState xNewState) {
                }

                @Override
                public void onDownloadAdded(OTVDownloadItem xDownload) {
                }

                @Override
                public void onDownloadRemoved(String xUuid) {
                }
            });
            // The returned uuid is the key for every later manager call on this download.
            String uuid = manager.registerDownload(server.url("/vod/master.m3u8"), null, 0);
            OTVDownloadItem item = manager.getDownloadByUUID(uuid);
            // runUntil keeps the test environment running until the condition holds or 10 s pass;
            // the asset's media info is read only after PREPARED.
            assertTrue(AppRun.runUntil(() -> item.getState() == OTVDownloadState.STATE_PREPARED, 10_000));
            int bitrate = item.getAsset().getMediaInfo()[0].getBitrate();

            // no free space for 6 s at 64 kbit/s: refused
            assertFalse(manager.startDownload(uuid, bitrate));
            // The refusal is reported on the item's error, with the disk-space code in extra().
            assertEquals(OTVDownloadError.ERROR_INSUFFICIENT_DISK_SPACE, item.getError().extra());
            // Gives the app's data directory 1000 total, free and available blocks, which lets the
            // second start pass the space check.
            ShadowStatFs.registerStats(app.getApplicationInfo().dataDir, 1000, 1000, 1000);
            assertTrue(manager.startDownload(uuid, bitrate));

            // paused while a segment is on its way
            assertTrue(AppRun.runUntil(() -> server.count("/vod/seg-1.aac") == 1, 10_000));
            // The pause request is accepted at once; the state change to PAUSED comes later.
            assertTrue(manager.pauseDownload(uuid));
            // The held segment is released only once pausing() is true, so the release happens
            // while the manager thread is blocked in join.
            assertTrue(AppRun.runUntil(OTVDownloadManagerTest::pausing, 10_000));
            server.release();
            assertTrue(AppRun.runUntil(() -> item.getState() == OTVDownloadState.STATE_PAUSED, 10_000));

            assertTrue(manager.resumeDownload(uuid));
            assertTrue(AppRun.runUntil(() -> item.getState() == OTVDownloadState.STATE_SUCCESSFUL, 10_000));
            assertEquals(1f, item.getDownloadProgress(), 0f);
            // A count of 2 shows that the segment interrupted by the pause is requested again
            // after the resume.
            assertEquals(2, server.count("/vod/seg-1.aac"));
        }
    }

    /** The download manager's thread waits for the paused download's thread to end. */
    private static boolean pausing() {
        // Walks every live thread's stack: true only if a thread named DownloadManagerThread
        // currently has a frame in a method named join.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getName().equals("DownloadManagerThread")
                && Arrays.stream(e.getValue()).anyMatch(frame -> frame.getMethodName().equals("join")));
    }
}
