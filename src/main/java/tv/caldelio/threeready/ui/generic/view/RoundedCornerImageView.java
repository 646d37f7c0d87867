package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils;
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils.ViewCorner;

/**
 * Image view whose chosen corners are rounded, the background included. The round_radius
 * attribute gives the radius and the rounded_* attributes the corners; with no corner chosen, or
 * a radius of 0, the view is drawn square.
 */
public class RoundedCornerImageView extends AppCompatImageView {

    /**
     * Filled only in the constructor. If the list stays empty, the view is drawn square.
     */
    private final List<ViewCorner> roundedCorners = new ArrayList<>();
    private float roundRadius;

    /**
     * Kept as fields and reused, so drawing allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, defStyleAttr, 0);
            try {
                // getDimension keeps fractional pixels, which the float radius needs.
                roundRadius = ta.getDimension(R.styleable.RoundedCornerImageView_round_radius, 0);
                // Same corner order as the radii array: top-left, top-right, bottom-right,
                // bottom-left.
                if (ta.getBoolean(R.styleable.RoundedCornerImageView_rounded_top_left, false)) {
                    roundedCorners.add(ViewCorner.TOP_LEFT);
                }
                if (ta.getBoolean(R.styleable.RoundedCornerImageView_rounded_top_right, false)) {
                    roundedCorners.add(ViewCorner.TOP_RIGHT);
                }
                if (ta.getBoolean(R.styleable.RoundedCornerImageView_rounded_bottom_right, false)) {
                    roundedCorners.add(ViewCorner.BOTTOM_RIGHT);
                }
                if (ta.getBoolean(R.styleable.RoundedCornerImageView_rounded_bottom_left, false)) {
                    roundedCorners.add(ViewCorner.BOTTOM_LEFT);
                }
            } finally {
                ta.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With no radius or no chosen corner, the path and clip are skipped entirely.
        if (roundRadius <= 0 || roundedCorners.isEmpty()) {
            super.draw(canvas);
            return;
        }

        // Clipping in draw, not onDraw, so the background is rounded as well as the image.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // Rebuilt on every draw so a change of size is picked up. The radii follow the corner
        // order filled in the constructor.
        path.addRoundRect(rect, ViewCornerUtils.getRadiusArrayByCorners(roundedCorners, roundRadius), Path.Direction.CW);
        // restoreToCount undoes the clip even if super.draw left extra saves on the canvas, so
        // later drawing on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
