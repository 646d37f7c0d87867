/*
 * Lays a RoundedCornerLayout out at 200 by 100 under a FrameLayout, draws the parent onto a Canvas
 * that only records clipPath and drawPath calls, and checks the sequence that results.
 */
package tv.caldelio.threeready.ui.generic.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The layout clips its children to its rounded shape and paints nothing over its background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundedCornerLayoutTest {

    @Test
    public void clipsWithoutABackgroundAndPaintsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // attributes without a radius: the default radius of 8
        RoundedCornerLayout layout = new RoundedCornerLayout(app, Robolectric.buildAttributeSet().build());
        FrameLayout parent = new FrameLayout(app);
        parent.addView(layout);
        parent.layout(0, 0, 200, 100);
        // Both bounds are set so the layout has a non-empty 200 by 100 area when the parent draws
        // it.
        layout.layout(0, 0, 200, 100);

        List<String> calls = new ArrayList<>();
        parent.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                calls.add("draw");
            }

            @Override
            public boolean clipPath(Path path) {
                calls.add("clip");
                // True tells the caller the clip is non-empty, as Canvas.clipPath reports.
                return true;
            }
        });
        // Exactly one clip and no drawPath call; any extra or reordered call fails the list
        // equality.
        assertEquals(List.of("clip"), calls);
    }
}
