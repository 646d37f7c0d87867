/*
 * Feeds quoted JSON values to the adapter and compares the epoch milliseconds it returns.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Programme times of the backend: epoch numbers or ISO 8601 strings (TimeUtils' parser). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgrammeTimestampAdapterTest {

    private static final long T = 1709663400000L; // 2024-03-05T18:30:00Z

    @Test
    public void readsNumbersAndIsoTimesAndGivesZeroForTheRest() throws Exception {
        ProgrammeTimestampAdapter adapter = new ProgrammeTimestampAdapter();
        // A digit string is read as epoch milliseconds as it stands.
        assertEquals(T, (long) adapter.fromJson("\"" + T + "\""));
        assertEquals(T, (long) adapter.fromJson("\"2024-03-05T18:30:00Z\""));
        // 19:30:00.250 at +01:00 is 18:30:00.250 UTC, hence T plus 250 ms.
        assertEquals(T + 250, (long) adapter.fromJson("\"2024-03-05T19:30:00.250+01:00\""));
        assertEquals(T, (long) adapter.fromJson("\"2024-03-05T18:30:00\"")); // no offset: UTC
        // Text that parses neither way yields 0 instead of an exception.
        assertEquals(0L, (long) adapter.fromJson("\"tomorrow\""));
        assertEquals(0L, (long) adapter.fromJson("\"\""));
    }
}
