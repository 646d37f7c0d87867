/*
 * Plays a two-segment HLS VOD from a LocalServer in a Robolectric activity while an Insight Agent
 * session is open, then checks the log lines under the InsightAgent tag. They must show that the
 * agent was initialised for the device and that the first segment loaded with status 200.
 * DeviceAacDecoder is installed before playback so the player can decode the silent AAC segments.
 * The try-with-resources closes the server after the session and playback are stopped.
 */
package dorsafen.insight.agent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.otv.sdk.DeviceAacDecoder;
import dorsafen.otv.sdk.LocalServer;
import dorsafen.otv.sdk.OTVVideoView;
import tv.caldelio.threeready.app.AppRun;

/**
 * An Insight session on a video view: the agent is configured from the raw resource "analytics" and
 * receives the session and the player's loads (the agent stand-in logs them under "InsightAgent").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentTest {

    @Test
    public void startsASessionAndReportsThePlayersLoads() throws Exception {
        DeviceAacDecoder.install();
        // Two segments give seg-0.aac and seg-1.aac beside the playlist in /vod/, so the first
        // segment's URL is known before playback starts.
        try (LocalServer server = LocalServer.http().serveHlsVod("/vod/a.m3u8", 2)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OTVVideoView view = new OTVVideoView(activity);
            activity.setContentView(view);
            ContentInfoHolder content = new ContentInfoHolder();
            content.setType("VOD");
            content.setContentId("a");
            content.setContentName("A");
            content.setUri(server.url("/vod/a.m3u8"));
            Agent agent = new Agent(activity, "dev-1");

            agent.startSession(view, content);
            view.setVideoPath(server.url("/vod/a.m3u8"));
            view.start();

            // The spaces around 200 keep the status from matching inside a longer number;
            // assertTrue requires runUntil to report the condition met within 20_000.
            assertTrue(AppRun.runUntil(() -> logged(" 200 " + server.url("/vod/seg-0.aac")), 20_000));
            assertTrue(logged("initialised for device dev-1 operator caldelio"));
            agent.stopSession();
            view.stopPlayback();
        }
    }

    /**
     * Matches a substring of any message logged under the tag, so the agent's exact line format
     * beyond the searched text does not matter.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("InsightAgent").stream().anyMatch(item -> item.msg.contains(text));
    }
}
