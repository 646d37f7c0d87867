/*
 * Checks that VodOrderedIconsContainer keeps each icon at a fixed child index whatever order they
 * are shown in. The visibility helper writes one character per child: V when visible and -
 * otherwise.
 */
package tv.caldelio.threeready.ui.generic.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/** Icons keep their fixed places whatever order they are shown in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderedIconsContainerTest {

    @Test
    public void showsIconsInTheFixedOrder() {
        VodOrderedIconsContainer icons = new VodOrderedIconsContainer(RuntimeEnvironment.getApplication());

        // These are shown in the order dolby, rating, locked, yet they occupy child indices 3 to
        // 5.
        icons.showDolby();
        icons.showParentalRating(ParentalRating.Rated12);
        icons.showLockedIcon();
        // RECORDING, REPLAY, CATCHUP, LOCKED, PARENTAL_RATING, DOLBY
        assertEquals("---VVV", visibility(icons));
        icons.hideLockedIcon();
        // Hiding the locked icon clears only its own slot.
        assertEquals("----VV", visibility(icons));
        // a rating without an age icon hides the rating icon
        icons.showParentalRating(ParentalRating.Undefined);
        // Only dolby is left visible.
        assertEquals("-----V", visibility(icons));
        icons.hideAll();
        // hideAll clears every slot.
        assertEquals("------", visibility(icons));
    }

    /**
     * Reads the children in index order, so the string maps directly to the fixed slots.
     */
    private static String visibility(LinearLayout icons) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < icons.getChildCount(); i++) {
            result.append(icons.getChildAt(i).getVisibility() == View.VISIBLE ? 'V' : '-');
        }
        return result.toString();
    }
}
