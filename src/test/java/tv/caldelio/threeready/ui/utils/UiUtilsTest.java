package tv.caldelio.threeready.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.ui.R;

/** A dimen resource converts to the pixels of the screen's density. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class UiUtilsTest {

    @Test
    public void aDpDimenBecomesPixelsOnce() {
        // 240dp at density 2
        assertEquals(480, UiUtils.convertDpToPx(R.dimen.a1_landscape_card_width, RuntimeEnvironment.getApplication()));
    }
}
