/*
 * Draws a horizontal progress bar from a Bookmark's position and duration. A background track
 * fills the width, and a foreground bar covers the share of the width that the position makes up
 * of the duration, painted with a shader from the layout config's secondary colour. When the
 * bookmark asks for auto-update, a runnable redraws the view at most once a minute until no time
 * remains. Reaching the duration stops updates and notifies the listener instead of painting. New
 * data, detaching and completion each remove pending redraws.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils;

/**
 * Custom view that will show a horizontal progress indicator
 */
public class ProgressIndicatorView extends View {
    protected Bookmark bookmark;
    protected ProgressIndicatorListener onProgressCompleteListener;
    private WeakHandler handler = new WeakHandler();

    /**
     * Corner radius in pixels, taken from a dimension resource in the constructor and shared by
     * the track and the bar.
     */
    private int roundRadius;
    private Paint backgroundPaint;
    private Paint progressPaint;

    private static final float DEFAULT_SIDE_MARGIN = 0;
    private static final boolean ROUNDED_PATH_DEFAULT_VALUE = false;
    private boolean roundedPath;
    /**
     * With attributes present, the bar defaults to rounded right corners and square left corners;
     * without attributes, every flag stays false.
     */
    private static final boolean ROUNDED_PROGRESS_DEFAULT_VALUE = true;
    private static final boolean ROUNDED_DEFAULT_VALUE = false;
    private boolean roundedProgressTopLeft;
    private boolean roundedProgressTopRight;
    private boolean roundedProgressBottomRight;
    private boolean roundedProgressBottomLeft;

    private static final long LIVE_PROGRESS_UPDATE_RATE = TimeUnit.MINUTES.toMillis(1);

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (bookmark != null) {
                // Waits for the time left or one minute, whichever is shorter: with duration
                // 600,000 and position 570,000 the next redraw is in 30,000 ms. Once nothing is
                // left, no further redraw is posted.
                long timeToUpdate = Math.min(bookmark.getDuration() - bookmark.getPosition(), LIVE_PROGRESS_UPDATE_RATE);
                if (timeToUpdate > 0) {
                    handler.postDelayed(updateRunnable, timeToUpdate);
                }
            }
        }
    };

    public ProgressIndicatorView(Context context) {
        this(context, null);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView, defStyleAttr, 0);
            try {
                roundedPath = ta.getBoolean(R.styleable.ProgressIndicatorView_rounded_path, ROUNDED_PATH_DEFAULT_VALUE);
                roundedProgressTopLeft = ta.getBoolean(R.styleable.ProgressIndicatorView_rounded_progress_top_left, ROUNDED_DEFAULT_VALUE);
                roundedProgressTopRight = ta.getBoolean(R.styleable.ProgressIndicatorView_rounded_progress_top_right, ROUNDED_PROGRESS_DEFAULT_VALUE);
                roundedProgressBottomRight = ta.getBoolean(R.styleable.ProgressIndicatorView_rounded_progress_bottom_right, ROUNDED_PROGRESS_DEFAULT_VALUE);
                roundedProgressBottomLeft = ta.getBoolean(R.styleable.ProgressIndicatorView_rounded_progress_bottom_left, ROUNDED_DEFAULT_VALUE);
            } finally {
                ta.recycle();
            }
        }
        // Converted to whole pixels for use as a path radius.
        roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.rounded_progress_bar_radius);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.progress_indicator_background, null));
        progressPaint = new Paint();
    }

    public void setProgressData(Bookmark bookmark) {
        // A null bookmark is ignored, so the previous data and any running updates stay as they
        // were.
        if (bookmark != null) {
            this.bookmark = bookmark;
            // Removes pending runs before posting again, so only one update chain exists at a
            // time.
            stopAutoUpdate();
            if (bookmark.isAutoUpdate()) {
                handler.post(updateRunnable);
            }

            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoUpdate();
    }

    protected void stopAutoUpdate() {
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutConfig config = Components.get(LayoutConfig.class);

        // The shader is rebuilt only when the bounds change, because it spans the view's current
        // width and height; both stops use the same colour, so the bar is filled flat.
        if (changed) {
            progressPaint.setShader(new LinearGradient(
                    0,
                    0,
                    getWidth(),
                    getHeight(),
                    config.getSecondaryColor(), // first color
                    config.getSecondaryColor(), // second color
                    Shader.TileMode.MIRROR)); // Tiling mode
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (bookmark != null) {
            // Checked on every draw, so the listener can be called on each redraw while the
            // position stays at or past the duration; a zero duration with zero position also
            // counts as complete.
            if (bookmark.getPosition() >= bookmark.getDuration()) {
                onProgressComplete();
            } else if (bookmark.getPosition() > 0
                    && bookmark.getDuration() > 0) {
                // Scales the position to pixels: position 30, duration 120 and width 400 give a
                // 100 px bar.
                int progressWidth = (int) (bookmark.getPosition() * getWidth() / bookmark.getDuration());
                drawCanvas(canvas,progressWidth);
            }
        }
    }

    private void drawCanvas(Canvas canvas, int progressWidth) {

        // Paths are rebuilt on every draw from the current size and flags.
        Path backgroundPath = new Path();
        Path foregroundPath = new Path();

        // Collects the progress corners enabled by the four attribute flags; the radius array is
        // built from this list.
        List<ViewCornerUtils.ViewCorner> cornerList = new ArrayList<>();
        if(roundedProgressTopLeft) {
            cornerList.add(ViewCornerUtils.ViewCorner.TOP_LEFT);
        }
        if(roundedProgressTopRight) {
            cornerList.add(ViewCornerUtils.ViewCorner.TOP_RIGHT);
        }
        if(roundedProgressBottomRight) {
            cornerList.add(ViewCornerUtils.ViewCorner.BOTTOM_RIGHT);
        }
        if(roundedProgressBottomLeft) {
            cornerList.add(ViewCornerUtils.ViewCorner.BOTTOM_LEFT);
        }

        // A rounded track rounds all four corners, while a plain track is a full rectangle.
        if(roundedPath) {
            List<ViewCornerUtils.ViewCorner> allCorners = new ArrayList<>();
            allCorners.add(ViewCornerUtils.ViewCorner.TOP_LEFT);
            allCorners.add(ViewCornerUtils.ViewCorner.TOP_RIGHT);
            allCorners.add(ViewCornerUtils.ViewCorner.BOTTOM_RIGHT);
            allCorners.add(ViewCornerUtils.ViewCorner.BOTTOM_LEFT);

            backgroundPath.addRoundRect(
                    new RectF(1, 0, getWidth(), getHeight()),
                    ViewCornerUtils.getRadiusArrayByCorners(allCorners, roundRadius),
                    Path.Direction.CW);
            canvas.drawPath(backgroundPath, backgroundPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint); // background
        }

        // Drawn after the track so the bar lies on top of it.
        foregroundPath.addRoundRect(
                new RectF(0, 0, progressWidth, getHeight()),
                ViewCornerUtils.getRadiusArrayByCorners(cornerList, roundRadius),
                Path.Direction.CW);
        canvas.drawPath(foregroundPath, progressPaint);
    }

    /**
     * Holds one listener; a later call replaces it and null removes it.
     */
    public void setProgressListener(ProgressIndicatorListener onProgressCompleteListener) {
        this.onProgressCompleteListener = onProgressCompleteListener;
    }

    private void onProgressComplete() {
        // Updates stop before the listener runs, so no further timed redraws follow completion.
        stopAutoUpdate();
        if (onProgressCompleteListener != null) {
            onProgressCompleteListener.onProgressCompleted();
        }
    }

    public interface ProgressIndicatorListener {
        void onProgressCompleted();
    }
}
