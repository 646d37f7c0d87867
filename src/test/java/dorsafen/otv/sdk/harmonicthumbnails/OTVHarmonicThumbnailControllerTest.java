/*
 * Exercises the Harmonic thumbnail code against LocalServer. The controller reads a JSON index and
 * follows its segment list to a WebVTT file whose cues name crop areas of one PNG tile. It then
 * hands the parsed thumbnails to the view it reports as prepared. The view tests call update with
 * thumbnails built by hand, seek by position or by epoch, and check the width of the bitmap shown.
 * Tile images are blank PNGs made with ImageIO, so only their sizes and crop rectangles matter.
 */
package dorsafen.otv.sdk.harmonicthumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dorsafen.otv.sdk.LocalServer;
import tv.caldelio.threeready.app.AppRun;

/** Harmonic thumbnails of a VOD: the JSON index, its WebVTT segment and the tile image, from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVHarmonicThumbnailControllerTest {

    @Test
    public void loadsTheThumbnailsAndTheirTile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 320x90 tile holds two 160x90 areas side by side, matching the two cues served below.
        ImageIO.write(new BufferedImage(320, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        try (LocalServer server = LocalServer.http()
                .serve("/thumbs/index.json", "{\"targetDurationInSec\":10,\"isEnded\":true,"
                        + "\"segmentList\":[{\"segmentUrl\":\"thumbs-0.vtt\"}]}")
                .serve("/thumbs/thumbs-0.vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\ntile.png#xywh=0,0,160,90\n"
                        + "00:00:05.000 --> 00:00:10.000\ntile.png#xywh=160,0,160,90\n")
                .serve("/thumbs/tile.png", png.toByteArray())) {
            AtomicReference<OTVHarmonicThumbnailView> view = new AtomicReference<>();
            AtomicReference<List<HarmonicThumbnail>> thumbnails = new AtomicReference<>();
            OTVHarmonicThumbnailController controller = new OTVHarmonicThumbnailController(RuntimeEnvironment.getApplication());
            controller.setThumbnailListener(new OTVHarmonicThumbnailListener() {
                @Override
                public void preparing() {
                }

                @Override
                public void prepared(OTVHarmonicThumbnailView thumbnailView) {
                    view.set(thumbnailView);
                }

                @Override
                public void noThumbnails() {
                }

                @Override
                public void error(int error) {
                }

                @Override
                public void thumbnailUpdate(List<HarmonicThumbnail> list) {
                    thumbnails.set(list);
                }
            });

            controller.start(server.url("/thumbs/index.json"));

            assertTrue(AppRun.runUntil(() -> thumbnails.get() != null, 10_000));
            assertEquals(2, thumbnails.get().size());
            // The second cue starts at 00:00:05.000, which is 5000 ms.
            assertEquals(5000, thumbnails.get().get(1).startTime());
            // The cue names tile.png relative to the WebVTT file's URL, so it resolves to
            // /thumbs/tile.png on the same server.
            assertEquals(server.url("/thumbs/tile.png"), thumbnails.get().get(1).getThumbnailUrl());
            view.get().update(thumbnails.get());
            // 6000 ms falls in the second cue, from 5000 to 10000. Its area 160,0,160,90 crops a
            // bitmap 160 wide.
            view.get().seekTimewithPosition(6000);
            assertTrue(AppRun.runUntil(() -> view.get().getFinalBm() != null, 10_000));
            assertEquals(160, view.get().getFinalBm().getWidth());
            controller.stop();
        }
    }

    /** Seeks run in turn on one thread; each shows the area it picked, from the tile of its own URL. */
    @Test
    public void eachSeekShowsItsOwnThumbnail() throws Exception {
        // a.png (320x90) is held on the server while b.png (200x100) is answered at once.
        try (LocalServer server = LocalServer.http().serve("/a.png", png(320, 90)).serve("/b.png", png(200, 100))
                .hold("/a.png")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVHarmonicThumbnailView view = new OTVHarmonicThumbnailView(activity);
            activity.setContentView(view);
            view.update(Arrays.asList(new HarmonicThumbnail(0, 5000, server.url("/a.png"), "0,0,160,90"),
                    new HarmonicThumbnail(5000, 10000, server.url("/b.png"), "0,0,100,50")));

            // the user scrubs on to b while a is still downloading
            view.seekTimewithPosition(1000);
            // The download of a.png has started and is held open while the next seek is made.
            assertTrue(AppRun.runUntil(() -> server.count("/a.png") == 1, 5_000));
            view.seekTimewithPosition(6000);
            server.release();
            // Width 100 comes from b's area "0,0,100,50". The held a.png, released just before,
            // must not replace it.
            assertTrue(AppRun.runUntil(() -> shownWidth(view) == 100, 10_000));

            // The thread count is taken as a baseline. Ten quick seeks to the same position may
            // add at most one thread, not one per seek.
            int threads = Thread.activeCount();
            for (int i = 0; i < 10; i++) {
                view.seekTimewithPosition(1000);
            }
            assertTrue(AppRun.runUntil(() -> shownWidth(view) == 160, 10_000));
            assertTrue(Thread.activeCount() <= threads + 1);
            // a tile from the cache is cropped on an epoch seek too
            view.seekTimewithEpoch(6000);
            assertTrue(AppRun.runUntil(() -> shownWidth(view) == 100, 10_000));
        }
    }

    /** A tile whose download failed is asked for again on the next seek. */
    @Test
    public void aFailedDownloadIsRetriedOnTheNextSeek() throws Exception {
        // Nothing is served at /a.png yet, so the first download fails.
        try (LocalServer server = LocalServer.http()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVHarmonicThumbnailView view = new OTVHarmonicThumbnailView(activity);
            activity.setContentView(view);
            view.update(Arrays.asList(new HarmonicThumbnail(0, 5000, server.url("/a.png"), "0,0,160,90")));

            view.seekTimewithPosition(1000);
            assertTrue(AppRun.runUntil(() -> server.count("/a.png") == 1, 5_000));
            // The tile becomes available only after the failure. The next seek must ask for it
            // again rather than keep the failed result.
            server.serve("/a.png", png(320, 90));
            view.seekTimewithPosition(2000);
            assertTrue(AppRun.runUntil(() -> shownWidth(view) == 160, 10_000));
        }
    }

    /**
     * Returns 0 while nothing is shown, so runUntil keeps polling instead of failing on a null
     * drawable or bitmap.
     */
    private static int shownWidth(OTVHarmonicThumbnailView view) {
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        return shown == null || shown.getBitmap() == null ? 0 : shown.getBitmap().getWidth();
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }
}
