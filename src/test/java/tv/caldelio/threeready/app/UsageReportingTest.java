/*
 * Runs the app through launch, a rail card, a channel number key, channel down and leaving the
 * app. After each step it polls the backend until the expected user-activity events are stored.
 * stored fetches the backend's events for the device on every call, keeps those received since the
 * test began and groups them by name. count and event read through it, so each poll sees fresh
 * data. Event order inside a name is the backend's array order, which event indexes rely on.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.fragment.BaseDetailFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * Usage reporting: what the user does reaches the backend's user-activity vault as UI,
 * Generic and Playback events, and a playing channel sends its heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportingTest {

    /**
     * Upper bound, in milliseconds, for every runUntil poll in this test.
     */
    private static final long LIMIT_MS = 90_000;
    /** The repeat interval of the heartbeat and metrics reporters. */
    private static final long HEARTBEAT_MS = 30_000;

    private MainActivity activity;
    /**
     * Wall-clock start of the test, compared with each event's receivedAt; events received earlier
     * are ignored by stored.
     */
    private long since;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void startRailCardZappingAndStopReachTheUserActivityVault() {
        // Taken before launch so that appStart falls inside the window.
        since = System.currentTimeMillis();
        long launchedAt = SystemClock.uptimeMillis();
        ActivityController<MainActivity> controller = AppRun.launch(AppRun.KNOWN_CASN, false);
        activity = controller.get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
        // Exactly one appStart and one playbackStart: the launch must report each once.
        assertTrue(stored().toString(), AppRun.runUntil(() -> count("appStart") == 1 && count("railView") > 0
                && count("playbackStart") == 1, LIMIT_MS));

        // opening the first card of the first rail: its detail page (a broadcast or, for an episode, its series)
        HorizontalGridView rail = activity.findViewById(R.id.stripe_module_first_row);
        rail.getChildAt(0).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BaseDetailFragment.class), LIMIT_MS));
        assertTrue(stored().toString(), AppRun.runUntil(() -> count("railSelection") == 1, LIMIT_MS));
        // The first railSelection's metadata must name the home template.
        assertEquals("tpl-home", event("railSelection", 0).getAsJsonObject("metadata").get("templateId").getAsString());

        // back to the player, then channel 5 by its number, whose subscription has run out
        Navigator navigator = Components.get(Navigator.class);
        // At most three BACK presses, stopping early once no content overlay is displayed; the
        // next assertion fails if three were not enough.
        for (int i = 0; i < 3 && navigator.isContentOverlayDisplayed(); i++) {
            Remote.press(activity, KeyEvent.KEYCODE_BACK);
        }
        assertFalse(AppRun.describe(activity), navigator.isContentOverlayDisplayed());
        Remote.press(activity, KeyEvent.KEYCODE_5);
        // Switching to channel 5 must give one player error and stop the playback that was
        // running.
        assertTrue(stored().toString(), AppRun.runUntil(() -> count("playerError") == 1 && count("playbackStop") == 1, LIMIT_MS));
        // The stop names the programme that was playing before the switch, so its channel is
        // channel 1's id.
        assertEquals("ch-caldelio-eins", programmeChannel(event("playbackStop", 0)));

        // down again to channel 4, which plays and sends its heartbeat and metrics
        Remote.press(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);
        // The second playbackStart is channel 4's; heartbeat and metrics must both arrive before
        // the wait ends.
        assertTrue(stored().toString(), AppRun.runUntil(() -> count("playbackStart") == 2
                && count("playbackHeartbeat") > 0 && count("playbackMetrics") > 0, LIMIT_MS));
        assertEquals(4, playback.getChannelData().getActiveChannelNumber());
        assertEquals("ch-sportarena", programmeChannel(event("playbackStart", 1)));
        // Whole heartbeat intervals since launch. For example, 75 000 ms gives 2, so at most two
        // heartbeats may be stored; at least one full interval must have passed.
        long ticks = (SystemClock.uptimeMillis() - launchedAt) / HEARTBEAT_MS;
        assertTrue(ticks + " ticks: " + stored(), ticks >= 1 && count("playbackHeartbeat") <= ticks);
        assertEquals("OTT", event("playbackHeartbeat", 0).getAsJsonObject("metadata").get("contentSource").getAsString());

        // leaving the app stops the player
        controller.pause().stop();
        assertTrue(stored().toString(), AppRun.runUntil(() -> count("playbackStop") == 2, LIMIT_MS));

        // every event is stored for the device's account
        for (String name : stored().keySet()) {
            for (JsonElement event : stored().getAsJsonArray(name)) {
                assertEquals(name, "acc-1001", event.getAsJsonObject().get("accountId").getAsString());
                assertEquals(name, "stb-0001", event.getAsJsonObject().get("deviceId").getAsString());
            }
        }
    }

    /** The activities the backend stored for this device since the test began, by name. */
    private JsonObject stored() {
        // The backend's full log for the device, by event name; each event carries receivedAt,
        // accountId and deviceId.
        JsonObject all = AppRun.backend().userActivity(AppRun.KNOWN_CASN);
        JsonObject recent = new JsonObject();
        for (String name : all.keySet()) {
            JsonArray events = new JsonArray();
            for (JsonElement event : all.getAsJsonArray(name)) {
                if (event.getAsJsonObject().get("receivedAt").getAsLong() >= since) {
                    events.add(event);
                }
            }
            // Names with no recent events are left out, so getAsJsonArray returns null for them;
            // count turns that into 0.
            if (events.size() > 0) {
                recent.add(name, events);
            }
        }
        return recent;
    }

    private int count(String name) {
        JsonArray events = stored().getAsJsonArray(name);
        return events == null ? 0 : events.size();
    }

    private JsonObject event(String name, int index) {
        // Throws if the name has no recent events or the index is past the end.
        return stored().getAsJsonArray(name).get(index).getAsJsonObject();
    }

    /** The channel of the programme a playback event names (programme ids start with the channel id). */
    private static String programmeChannel(JsonObject event) {
        String programme = event.getAsJsonObject("metadata").get("programmeId").getAsString();
        // Cuts at the second-to-last hyphen: "ch-sportarena-x-y" gives "ch-sportarena". With fewer
        // than two hyphens both lastIndexOf calls give -1 and substring throws.
        return programme.substring(0, programme.lastIndexOf('-', programme.lastIndexOf('-') - 1));
    }
}
