/*
 * Draws a horizontal seek bar as a 6-pixel band centred vertically in the view. It draws a
 * background track, a secondary range, a primary range, a thumb at the primary end while focused,
 * and an optional buffer start marker. Subclasses set the protected start and end values. Each
 * position is mapped onto the view width relative to the progress range from mProgressStart to
 * mProgressEnd. A single rectangle and a single paint are reset and reused by every drawing step
 * within onDraw.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;

/**
 * Implements the shared logic for seekbar with multiple progress indicators.
 * Supports:
 *      Primary progress bar and thumb image
 *      Secondary progress bar
 *      Buffer start marker
 *
 */
public abstract class BaseSeekBarView extends View {
    /**
     * Supplies the colour used to paint the primary range.
     */
    private final LayoutConfig mLayoutConfig = Components.get(LayoutConfig.class);
    private final float mSeekBarHeight = 6.f; // pixel

    protected long mPrimaryStart;
    protected long mPrimaryEnd;
    protected long mSecondaryStart;
    protected long mSecondaryEnd;

    protected long mProgressStart;
    protected long mProgressEnd;

    protected long mSeekAbleStart;
    protected long mSeekAbleEnd;

    protected boolean mIsThumbVisible;
    protected boolean mShowBufferStartMarker;

    private final Paint mPaint;

    private final SeekBarDrawable mThumbImage;
    private final SeekBarDrawable mBufferStartImage;

    private final RectF mRectF;

    public BaseSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mIsThumbVisible = false;
        mShowBufferStartMarker = false;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mThumbImage = new SeekBarDrawable(getContext(), R.drawable.player_thumb);
        mBufferStartImage = new SeekBarDrawable(getContext(), R.drawable.player_buffer_start);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Width and height are still zero before layout, so these bounds are placeholders;
        // initRectF recomputes them on every draw.
        mRectF = new RectF(0, (getHeight() - mSeekBarHeight) / 2, getWidth(), (getHeight() + mSeekBarHeight) / 2);

        // Gaining focus shows the thumb and requests a redraw. Losing focus only clears the flag,
        // so the thumb disappears at the next redraw.
        setOnFocusChangeListener((view, focused) -> {
            mIsThumbVisible = focused;
            if (focused) {
                invalidate();
            }
        });
    }

    public long getSeekAbleEnd() {
        return mSeekAbleEnd;
    }

    public void setShowBufferStartMarker(boolean showBufferStartMarker) {
        mShowBufferStartMarker = showBufferStartMarker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Restores the full-width bounds, because the secondary and primary steps overwrite the
        // shared rectangle's edges.
        initRectF();

        drawBackgroundSeekBar(canvas, mRectF);

        // Each range is drawn only when its start lies before its end, so an empty or reversed
        // range draws nothing.
        if (mSecondaryStart < mSecondaryEnd) {
            drawSecondaryProgress(canvas, mRectF);
        }

        if (mPrimaryStart < mPrimaryEnd) {
            drawPrimaryProgress(canvas, mRectF);
        }

        // Only draw thumb image if we have valid progress.
        if (mIsThumbVisible && getDuration() > 0) {
            drawImageToSeekBar(mThumbImage, normalizedToScreen(mPrimaryEnd), canvas);
        }

        // The marker appears only when the seekable start lies strictly after the progress start
        // and strictly before the seekable end.
        if (mShowBufferStartMarker
                && mSeekAbleStart > mProgressStart
                && mSeekAbleStart < mSeekAbleEnd) {
            drawImageToSeekBar(mBufferStartImage, normalizedToScreen(mSeekAbleStart), canvas);
        }
    }

    public long getDuration() {
        return mProgressEnd - mProgressStart;
    }

    private void initRectF() {
        mRectF.left = 0;
        mRectF.top = (getHeight() - mSeekBarHeight) / 2;
        mRectF.right = getWidth();
        mRectF.bottom = (getHeight() + mSeekBarHeight) / 2;
    }

    private void drawBackgroundSeekBar(Canvas canvas, RectF rectF) {
        mPaint.reset();
        mPaint.setColor(
                getResources().getColor(R.color.seekbar_progress_indicator_background, null));
        // A corner radius of 3 is half the 6-pixel band height, so the ends of the full track are
        // fully rounded.
        canvas.drawRoundRect(rectF, 3, 3, mPaint);
    }

    private void drawSecondaryProgress(Canvas canvas, RectF rectF) {
        mPaint.reset();
        rectF.left = normalizedToScreen(mSecondaryStart);
        rectF.right = normalizedToScreen(mSecondaryEnd);
        mPaint.setColor(
                getResources().getColor(R.color.progress_bar_buffered_background, null));
        canvas.drawRoundRect(rectF, 3, 3, mPaint);
    }

    private void drawPrimaryProgress(Canvas canvas, RectF rectF) {
        mPaint.reset();
        // The primary range is skipped whenever it starts or ends before the secondary start, so
        // it is drawn only from the secondary start onward.
        if (mPrimaryEnd < mSecondaryStart
                || mPrimaryStart < mSecondaryStart) {
            return;
        }

        rectF.left = normalizedToScreen(mPrimaryStart);
        rectF.right = normalizedToScreen(mPrimaryEnd);
        mPaint.setColor(mLayoutConfig.getSecondaryColor());
        // The gradient has the same colour at both ends, so the bar is painted in that single
        // colour.
        mPaint.setShader(new LinearGradient(0, 0, getWidth(),
                getHeight(), mLayoutConfig.getSecondaryColor(), mLayoutConfig.getSecondaryColor(),
                Shader.TileMode.MIRROR));


        // A bar narrower than its height is shrunk vertically so the rounded shape still fits.
        if (rectF.right - rectF.left < mSeekBarHeight) {
            // For a width of 2, size is (6 - 2) / 4 = 1, so the top moves down by 1 and the bottom
            // up by 1, leaving a bar 2 wide and 4 high.
            float width = rectF.right - rectF.left;
            float targetWidth = mSeekBarHeight;
            float size = (targetWidth - width) / 4.f;

            rectF.top += size;
            rectF.bottom -= size;
            rectF.right = rectF.left + width;
        }

        canvas.drawRoundRect(rectF, 3, 3, mPaint);
    }

    private void drawImageToSeekBar(SeekBarDrawable image, float value, Canvas canvas) {
        mPaint.reset();
        // The image's bounds are computed from the x position and the view height before it is
        // drawn.
        image.calculateBounds(value, getHeight());
        image.draw(canvas);
    }

    private float normalizedToScreen(long value) {
        float duration = getDuration();
        // A zero duration maps every value to the left edge and avoids dividing by zero.
        if (duration == 0) {
            return 0;
        }
        // Duration is a float, so the division keeps fractions. With progress from 1000 to 5000, a
        // width of 400 and a value of 3000, the result is 2000 / 4000 * 400 = 200. Values outside
        // the progress range map beyond the view's edges.
        return (value - mProgressStart) / duration * getWidth();
    }
}
