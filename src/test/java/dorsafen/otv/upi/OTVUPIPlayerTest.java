package dorsafen.otv.upi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dorsafen.otv.sdk.DeviceAacDecoder;
import dorsafen.otv.sdk.LocalServer;
import tv.caldelio.threeready.app.AppRun;

/** The UPI player, as a library user drives it, plays an HLS VOD to its end, reporting progress, and again. */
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
            IOTVUPIPlayer player = OTVUPIPlayerFactory.createPlayer(activity,
                    new OTVUPISource(server.url("/vod/a.m3u8"), "application/vnd.apple.mpegurl", null, "", null, null),
                    new OTVUPIEventListener() {
                        @Override
                        public void onProgress(long xCurrentTimeMs, int xCurrentPositionMs, int xPlayableDurationMs,
                                               int xSeekableDurationMs) {
                            positions.add(xCurrentPositionMs);
                        }

                        @Override
                        public void onEnd() {
                            ends.incrementAndGet();
                        }
                    });
            player.setView(container);

            // autoplay: prepared, played to the end with the progress timer ticking on the way
            assertTrue(AppRun.runUntil(() -> ends.get() == 1, 30_000));
            assertTrue(positions.size() > 2);
            assertTrue(positions.get(positions.size() - 1) > positions.get(0));

            // the timer lives on: play again from the start
            positions.clear();
            player.seek(0);
            player.play();
            assertTrue(AppRun.runUntil(() -> ends.get() == 2, 30_000));
            assertTrue(positions.size() > 2);
            player.stop();
        }
    }
}
