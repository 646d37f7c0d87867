/*
 * Checks the eight-value radius array that ViewCornerUtils builds from a list of corners: x and y
 * radii for each corner, with unchosen corners left at 0.
 */
package tv.caldelio.threeready.ui.generic.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils.ViewCorner;

/** Radii in the order Path.addRoundRect reads them: top-left, top-right, bottom-right, bottom-left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewCornerUtilsTest {

    @Test
    public void roundsOnlyTheChosenCorners() {
        // TOP_RIGHT fills indices 2 and 3, and BOTTOM_LEFT fills 6 and 7. The list order does not
        // change the slots.
        assertArrayEquals(new float[]{0, 0, 8, 8, 0, 0, 8, 8},
                ViewCornerUtils.getRadiusArrayByCorners(Arrays.asList(ViewCorner.BOTTOM_LEFT, ViewCorner.TOP_RIGHT), 8), 0f);
        // An empty list gives all zeros.
        assertArrayEquals(new float[8], ViewCornerUtils.getRadiusArrayByCorners(Collections.emptyList(), 8), 0f);
    }
}
