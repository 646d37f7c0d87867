/*
 * Drives the UPI player through OTVUPIPlayerFactory as an app would, with a local server for the
 * media. The first test serves a two-segment HLS VOD and lets it play to its end without a play
 * call, collecting onProgress positions and counting onEnd and onThumbnailNotAvailable. It then
 * seeks to 0 and plays again to check that progress is still reported. The second builds a static
 * DASH manifest whose image adaptation set points at two PNG sprites of two coloured tiles each,
 * and checks that the thumbnail shown for 5 s is blue.
 */
package dorsafen.otv.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dorsafen.otv.sdk.DeviceAacDecoder;
import dorsafen.otv.sdk.LocalServer;
import dorsafen.otv.sdk.thumbnail.OTVThumbnailView;
import tv.caldelio.threeready.app.AppRun;

/**
 * The UPI player, as a library user drives it: plays an HLS VOD (no thumbnails) to its end, reporting progress, and
 * again; shows the thumbnail of a DASH stream's image adaptation set at a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVUPIPlayerTest {

    @Test
    public void playsAVodToItsEndReportingProgressAndPlaysItAgain() throws Exception {
        DeviceAacDecoder.install();
        try (LocalServer server = LocalServer.http().serveHlsVod("/vod/a.m3u8", 2)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            List<Integer> positions = new CopyOnWriteArrayList<>();
            AtomicInteger ends = new AtomicInteger();
            AtomicInteger noThumbnails = new AtomicInteger();
            // The source carries the playlist URL and the HLS MIME type; the other arguments are
            // left null or empty.
            IOTVUPIPlayer player = OTVUPIPlayerFactory.createPlayer(activity,
                    new OTVUPISource(server.url("/vod/a.m3u8"), "application/vnd.apple.mpegurl", null, "", null, null),
                    new OTVUPIEventListener() {
                        @Override
                        public void onProgress(long xCurrentTimeMs, int xCurrentPositionMs, int xPlayableDurationMs,
                                               int xSeekableDurationMs) {
                            // Only the position in ms is kept; the other progress values are
                            // ignored.
                            positions.add(xCurrentPositionMs);
                        }

                        @Override
                        public void onEnd() {
                            ends.incrementAndGet();
                        }

                        @Override
                        public void onThumbnailNotAvailable() {
                            noThumbnails.incrementAndGet();
                        }
                    });
            player.setView(container);

            // autoplay: prepared, played to the end with the progress timer ticking on the way
            assertTrue(AppRun.runUntil(() -> ends.get() == 1, 30_000));
            // More than two ticks, and a last position above the first, show the timer fired while
            // the position advanced.
            assertTrue(positions.size() > 2);
            assertTrue(positions.toString(), positions.get(positions.size() - 1) > positions.get(0));
            // One not-available report: the HLS VOD has no image track.
            assertEquals(1, noThumbnails.get());

            // the timer lives on: play again from the start
            positions.clear();
            // After the end, seek(0) followed by play() starts playback again from the beginning.
            player.seek(0);
            player.play();
            assertTrue(AppRun.runUntil(() -> ends.get() == 2, 30_000));
            // Positions were cleared before the replay, so these ticks all come from the second
            // run.
            assertTrue(positions.size() > 2);
            player.stop();
        }
    }

    @Test
    public void showsTheThumbnailOfADashStreamAtAPosition() throws Exception {
        // two sprites of 2x1 tiles, 4 s each: a tile a colour, 2 s each
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
        // With no timescale, duration="4" is 4 s, so tile-1.png covers 0 to 4 s and tile-2.png 4
        // to 8 s of the 8 s presentation; the 2x1 tiling splits each 64x16 sprite into two 32x16
        // tiles of 2 s each.
        LocalServer server = LocalServer.http().serve("/dash/a.mpd", "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" "
                + "type=\"static\" mediaPresentationDuration=\"PT8S\" minBufferTime=\"PT2S\"><Period>"
                + "<AdaptationSet contentType=\"image\" mimeType=\"image/png\">"
                + "<SegmentTemplate media=\"tile-$Number$.png\" duration=\"4\" startNumber=\"1\"/>"
                + "<Representation id=\"thumbs\" bandwidth=\"10000\" width=\"64\" height=\"16\">"
                + "<EssentialProperty schemeIdUri=\"http://dashif.org/thumbnail_tile\" value=\"2x1\"/>"
                + "</Representation></AdaptationSet></Period></MPD>");
        for (int i = 0; i < 2; i++) {
            BufferedImage sprite = new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64 * 16; p++) {
                // Pixel p sits at x = p % 64, y = p / 64, and x / 32 picks the left or right tile,
                // so sprite i uses colours[2i] and colours[2i + 1]; for example sprite 1 at x = 40
                // is colours[3], yellow.
                sprite.setRGB(p % 64, p / 64, colours[i * 2 + p % 64 / 32]);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(sprite, "png", png);
            server.serve("/dash/tile-" + (i + 1) + ".png", png.toByteArray());
        }
        // The server is built outside the try so the sprites can be added first; the try still
        // closes it.
        try (server) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            AtomicInteger available = new AtomicInteger();
            IOTVUPIPlayer player = OTVUPIPlayerFactory.createPlayer(activity,
                    new OTVUPISource(server.url("/dash/a.mpd"), "application/dash+xml", null, "", null, null),
                    new OTVUPIEventListener() {
                        @Override
                        public void onThumbnailAvailable() {
                            available.incrementAndGet();
                        }
                    });
            player.setView(container);

            // Availability is reported once the manifest with its image adaptation set is loaded.
            assertTrue(AppRun.runUntil(() -> available.get() == 1, 30_000));
            // 5000 ms lies in tile-2.png (4 to 8 s), in its left tile (4 to 6 s), which is
            // colours[2], blue.
            player.setThumbnailPosition(5000);
            player.setDisplayThumbnail(true);
            // the preview, shown in the container, is the third tile (4 s to 6 s)
            assertTrue(AppRun.runUntil(() -> {
                OTVThumbnailView shown = AppRun.find(container, OTVThumbnailView.class);
                return shown != null && shown.isShown();
            }, 10_000));
            OTVThumbnailView preview = AppRun.find(container, OTVThumbnailView.class);
            // blue, give or take the JPEG the tiles are cut into
            assertEquals(0x0000f0, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(16, 8) & 0xf0f0f0);
            player.stop();
        }
    }
}
