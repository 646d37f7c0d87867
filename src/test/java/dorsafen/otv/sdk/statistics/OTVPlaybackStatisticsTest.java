/*
 * Checks that OTVPlaybackStatistics passes bitrate, resolution and speed on to listeners only when
 * a value differs from the last one. The listener is given both to the constructor and to
 * addPlaybackStatisticsListener, yet each change must appear once in the log. setMediaPlayer(null)
 * resets the remembered values, and a removed listener hears nothing.
 */
package dorsafen.otv.sdk.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Listeners hear about a bitrate, resolution or speed only when it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTVPlaybackStatisticsTest {

    @Test
    public void notifiesEachListenerOnceAndOnlyOnChange() {
        // Records callbacks as text in arrival order so the whole sequence is checked with one
        // comparison.
        List<String> events = new ArrayList<>();
        OTVPlaybackStatisticsListener listener = new OTVPlaybackStatisticsListener() {
            @Override
            public void streamBitrateChanged(int bitrate) {
                events.add("bitrate " + bitrate);
            }

            @Override
            public void resolutionChanged(int width, int height) {
                events.add(width + "x" + height);
            }

            @Override
            public void playbackSpeedChanged(float playbackSpeed) {
                events.add("speed " + playbackSpeed);
            }
        };
        OTVPlaybackStatistics statistics = new OTVPlaybackStatistics(listener);
        statistics.addPlaybackStatisticsListener(listener);

        statistics.streamBitrateChanged(3000);
        statistics.streamBitrateChanged(3000);
        statistics.resolutionChanged(1920, 1080);
        statistics.resolutionChanged(1920, 1080);
        statistics.playbackSpeedChanged(1.0f);
        // Only 1.05 is expected, so 1.0 counts as no change from the starting speed.
        statistics.playbackSpeedChanged(1.05f);
        // a new player starts from the initial values again
        statistics.setMediaPlayer(null);
        // The same 3000 is reported again because the reset forgot the last value.
        statistics.streamBitrateChanged(3000);
        statistics.removePlaybackStatisticsListener(listener);
        // Reaches no listener: the only one was just removed.
        statistics.streamBitrateChanged(5000);

        assertEquals(Arrays.asList("bitrate 3000", "1920x1080", "speed 1.05", "bitrate 3000"), events);
        // Buffered duration is 0 with no player set.
        assertEquals(0L, statistics.getBufferedDuration());
    }
}
