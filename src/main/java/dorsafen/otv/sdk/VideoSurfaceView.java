/*
 * Sizes a SurfaceView to match the video's shape. setVideoSize stores the source dimensions, sets
 * the surface buffer to that size on most devices, and requests a layout. onMeasure then works out
 * the displayed size from the measure spec sizes and the current scaling mode. Until both video
 * dimensions are nonzero, measuring falls back to the default SurfaceView behaviour.
 */
package dorsafen.otv.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    private static final String TAG = "OTVVideoSurfaceView";
    private static final String FIRETV_STICK_GEN2_DEVICE_MODEL = "AFTT";
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Defaults to scale-to-fit; setVideoScalingMode requests a new layout only when the mode
     * actually changes.
     */
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /**
     * Holds the result of the last calculateDimension call, which onMeasure reports as the
     * measured size.
     */
    protected int mDisplayWidth = 0;
    protected int mDisplayHeight = 0;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {

        super(context, attrs);
        OTVLog.i(TAG, "Enter&Leave");
    }

    public void setVideoScalingMode(final int mode) {
        if (mode != mScalingMode) {
            mScalingMode = mode;
            requestLayout();
        }
    }

    public int getScalingMode() {
        return mScalingMode;
    }

    public void setVideoSize(int width, int height) {
        OTVLog.i(TAG, "setVideoSize - w:" + width + " h:" + height + ", current w: " + mVideoWidth + ", h: " + mVideoHeight);
        mVideoWidth = width;
        mVideoHeight = height;

        if (needUpdateHolderSize()) {
            getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The zero check also guards the divisions in calculateDimension against dividing by a
        // zero video dimension.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Uses the spec sizes whatever the spec mode, so the computed size starts from the
            // full space offered by the parent.
            calculateDimension(width, height);
            setMeasuredDimension(mDisplayWidth, mDisplayHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void calculateDimension(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // Cross-multiplying compares aspect ratios without floating point; e.g. a 1920x1080 video
        // in a 1000x1000 view gives 1920000 > 1080000, so the video is wider and the height
        // becomes 1000*1080/1920 = 562 after integer truncation.
        if (mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT) {
            // compare the video aspect ratio with the view's
            if (mVideoWidth * height < width * mVideoHeight) {
                // video is narrower, shrink the width to keep the aspect ratio
                mDisplayWidth = height * mVideoWidth / mVideoHeight;
            } else if (mVideoWidth * height > width * mVideoHeight) {
                // video is wider, shrink the height to keep the aspect ratio
                mDisplayHeight = width * mVideoHeight / mVideoWidth;
            }
        } else if (mScalingMode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            // For the same 1920x1080 video in 1000x1000, width becomes 1000*1920/1080 = 1777,
            // larger than the view, so the sides overflow. Equal ratios take the else branch and
            // keep the height. Any other mode keeps the full spec size.
            if (mVideoWidth * height > width * mVideoHeight) {
                // video is wider, extend the width so the height is filled
                mDisplayWidth = height * mVideoWidth / mVideoHeight;
            } else {
                // video is narrower, extend the height so the width is filled
                mDisplayHeight = width * mVideoHeight / mVideoWidth;
            }
        }
    }

    /**
     * Returns false on the named device model and on API levels 21 and 22; there setVideoSize
     * skips setFixedSize and only requests a layout.
     */
    private boolean needUpdateHolderSize() {
        return !(Build.MODEL.equalsIgnoreCase(FIRETV_STICK_GEN2_DEVICE_MODEL)
                || (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                || (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1));
    }

}
