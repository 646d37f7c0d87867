package tv.caldelio.threeready.ui.generic.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which edges the layout masks: only an enabled edge with a fade size above 0, capped to the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FadingEdgeLayoutTest {

    @Test
    public void onlyEnabledEdgesWithASizeAreMasked() {
        FadingEdgeLayout layout = new FadingEdgeLayout(RuntimeEnvironment.getApplication());
        // The 200 by 100 size is what the fade sizes are capped against.
        layout.layout(0, 0, 200, 100);

        // enabled but size 0, or sized but not enabled: drawn as is
        layout.setFadeEdges(true, false, false, false);
        // Edges and sizes go top, left, bottom, right, as the masks below show.
        layout.setFadeSizes(0, 30, 0, 0);
        assertEquals(Collections.emptyList(), masks(layout));

        // top and right faded; the top size is capped to the height
        layout.setFadeEdges(true, true, false, true);
        layout.setFadeSizes(150, 0, 20, 40);
        // Top 150 is capped to the height, 100, so it covers 0 to 100. Right 40 starts at 200 - 40
        // = 160. Left is enabled with size 0, and bottom has size 20 but is off.
        assertEquals(Arrays.asList(new Rect(0, 0, 200, 100), new Rect(160, 0, 200, 100)), masks(layout));
    }

    private static List<Rect> masks(FadingEdgeLayout layout) {
        List<Rect> rects = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // A mask is seen only if it is drawn through drawRect. The casts drop fractions,
                // which is exact for whole-number sizes.
                rects.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
            }
        };
        layout.dispatchDraw(canvas);
        return rects;
    }
}
