/*
 * Checks which new PINs PinSequenceValidator refuses as sequences, and how CountdownView formats
 * milliseconds as a clock rounded up to whole seconds.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** New PINs that are trivial sequences are refused; the countdown shows whole seconds left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinSequenceValidatorTest {

    @Test
    public void refusesRepeatedAndConsecutiveDigitsOnly() {
        StringBuilder result = new StringBuilder();
        // Refused: a repeated digit, an ascending run, a descending run. Allowed: one broken step,
        // steps of 2, a 9-to-0 wrap, a non-digit and a single digit.
        for (String pin : new String[]{"1111", "1234", "4321", "1235", "1357", "9012", "12a4", "7"}) {
            result.append(PinSequenceValidator.INSTANCE.isSequence(pin) ? 'S' : '-');
        }
        assertEquals("SSS-----", result.toString());
    }

    @Test
    public void countdownRoundsUpToWholeSeconds() {
        assertEquals("00:00", CountdownView.format(0));
        // 1 ms rounds up to a whole second.
        assertEquals("00:01", CountdownView.format(1));
        // 61,500 ms is 61.5 s, which rounds up to 62 s, shown as 01:02.
        assertEquals("01:02", CountdownView.format(61_500));
        assertEquals("59:59", CountdownView.format(3_599_000));
        // An hour field appears only from one full hour.
        assertEquals("1:00:00", CountdownView.format(3_600_000));
    }
}
