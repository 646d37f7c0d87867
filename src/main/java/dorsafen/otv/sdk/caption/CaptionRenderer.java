/*
 * Draws subtitle cues in a SubtitleView over a parent ViewGroup and keeps the subtitle area lined
 * up with where the video appears. The view is either passed in or created on the first
 * renderCaption call and added to the parent then. start registers a listener with the system
 * CaptioningManager, so changes to the user's caption enablement, style or font scale are
 * reapplied to the view; stop unregisters it. Video size and scaling mode updates recompute the
 * area from the parent's current size, and do nothing until a subtitle view exists.
 */
package dorsafen.otv.sdk.caption;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.ext.SubtitleView;

/**
 * class CaptionRenderer is used for OTV caption rendering
 *
 */
public class CaptionRenderer {

    private static final String TAG = "CaptionRenderer";

    private Context mContext;
    private ViewGroup mParent;

    /**
     * Null until supplied by the three-argument constructor or created by renderCaption; most
     * methods skip their view work while it is null.
     */
    private SubtitleView mSubtitleView = null;

    /**
     * Both start at 0 until updateVideoDisplayArea(int, int) is called; while either is zero,
     * scale-to-fit gives a zero-size area centred in the parent.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    // -------------------------------------------------------------------------------
    // Player scaling mode
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    /**
     * Constructor.
     *
     * @param xContext
     *            context to show
     * @param xParent
     *            parent to add subview
     */
    public CaptionRenderer(Context xContext, ViewGroup xParent) {
        OTVLog.i(TAG, "Enter");
        mContext = xContext;
        mParent = xParent;

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Constructor
     */
    public CaptionRenderer(Context xContext, ViewGroup xParent, SubtitleView xSubtitleView) {
        mContext = xContext;
        mParent = xParent;
        mSubtitleView = xSubtitleView;
    }


    /**
     * Kept in a field so that stop removes the same object that start added; each callback
     * reapplies the user's system caption settings to the view, if one exists.
     */
    private CaptioningManager.CaptioningChangeListener mCaptionListener = new CaptioningManager.CaptioningChangeListener() {
        public void onEnabledChanged(boolean enabled) {
            super.onEnabledChanged(enabled);
            if (mSubtitleView != null) {
                mSubtitleView.setUserDefaultStyle();
                mSubtitleView.setUserDefaultTextSize();
            }
            if (enabled == true) {
                OTVLog.i(TAG, "The system Caption setting is enabled");
            } else {
                OTVLog.i(TAG, "The system Caption setting is disabled");
            }
        }

        public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
            super.onUserStyleChanged(userStyle);
            if (mSubtitleView != null) {
                mSubtitleView.setUserDefaultStyle();
                OTVLog.i(TAG, "The Caption Style changed");
            }
        }

        public void onFontScaleChanged(float fontScale) {
            super.onFontScaleChanged(fontScale);
            if (mSubtitleView != null) {
                mSubtitleView.setUserDefaultTextSize();
                OTVLog.i(TAG, "The Caption Font Scale changed");
            }
        }
    };


    /**
     * Add Caption setting change listener
     */
    private void addCaptionListener() {
        // Looks up the service through the stored context on each call instead of caching it.
        CaptioningManager xCaptioningManager = (CaptioningManager) mContext
                .getSystemService(Context.CAPTIONING_SERVICE);
        xCaptioningManager.addCaptioningChangeListener(mCaptionListener);
        OTVLog.i(TAG, "Add Caption Listener");
    }

    /**
     * Remove Caption setting change listener
     */
    private void removeCaptionListener() {
        CaptioningManager xCaptioningManager = (CaptioningManager) mContext
                .getSystemService(Context.CAPTIONING_SERVICE);
        xCaptioningManager.removeCaptioningChangeListener(mCaptionListener);
        OTVLog.i(TAG, "Remove Caption Listener");
    }

    /**
     * Render the given cues, creating the subtitle view on first use.
     */
    public void renderCaption(List<Cue> cues) {

        // createSubtitleView only builds and styles the view; attaching it to the parent and
        // sizing it happen here, using the last video size and scaling mode received.
        if (mSubtitleView == null) {
            createSubtitleView();
            mParent.addView(mSubtitleView);
            updateVideoDisplayArea();
        }
        // Every call replaces the displayed cues with the given list.
        mSubtitleView.setCues(cues);
    }

    /**
     * Start caption rendering.
     */
    public void start() {
        // Style and size are only refreshed here when a view already exists; a view created later
        // gets them in createSubtitleView.
        addCaptionListener();
        if (mSubtitleView != null) {
            mSubtitleView.setUserDefaultTextSize();
            mSubtitleView.setUserDefaultStyle();
        }

    }


    /**
     * Stop caption rendering.
     */
    public void stop() {
        // Only unregisters the settings listener; the subtitle view stays attached and keeps its
        // last cues.
        removeCaptionListener();
    }

    /**
     * Update video display area with the video source information.
     *
     *
     * @param xVideoWidth
     *            Width of the video source
     *
     * @param xVideoHeight
     *            Height of the video source
     */
    public void updateVideoDisplayArea(int xVideoWidth, int xVideoHeight) {
        OTVLog.i(TAG, "Enter With width = " + xVideoWidth + ","
                + "height = " + xVideoHeight);

        // Stored even when no view exists yet, so the first renderCaption sizes the new view with
        // these values.
        mVideoWidth = xVideoWidth;
        mVideoHeight = xVideoHeight;

        updateVideoDisplayArea();
    }

    /**
     * If caption rendering is running, update the video display area. Just
     * adjust the caption display area.
     */
    public void updateVideoDisplayArea() {

        // Makes this a no-op before any caption is rendered, because setVideoDisplayArea
        // dereferences the view.
        if (mSubtitleView != null) {
            setVideoDisplayArea();
        }
    }

    /**
     * video scale mode
     *
     * @param xMode
     *            scaling mode of the video
     */
    public void setVideoScalingMode(int xMode) {
        // Recomputes only when the mode changes, skipping redundant layout work.
        if (xMode != mScalingMode) {
            mScalingMode = xMode;
            updateVideoDisplayArea();
        }
    }

    /**
     * Apply the current scaling mode to the subtitle view's display area.
     */
    private void setVideoDisplayArea() {

        // The parent's current pixel size is treated as the surface size; before the parent is
        // laid out both values are 0.
        int surfaceWidth = mParent.getWidth();
        int surfaceHeight = mParent.getHeight();
        OTVLog.d(TAG, "surfaceWidth = " + surfaceWidth);
        OTVLog.d(TAG, "mVideoWidth = " + mVideoWidth);
        OTVLog.d(TAG, "surfaceHeight = " + surfaceHeight);
        OTVLog.d(TAG, "mVideoHeight = " + mVideoHeight);


        if (MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT == mScalingMode) {
            int newWidth = 0;
            int newHeight = 0;
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // Example: a 1920x1200 parent and 1280x720 video give heightRatio 1.667 and
                // widthRatio 1.5; the smaller ratio wins, giving 1920x1080 with margins 0 and 60,
                // so captions sit inside the letterboxed picture.
                float heightRatio = (float) surfaceHeight / mVideoHeight;
                float widthRatio = (float) surfaceWidth / mVideoWidth;
                OTVLog.d(TAG, " height ratio1=" + heightRatio + " width ratio2=" + widthRatio);
                if (heightRatio < widthRatio) {
                    newWidth = (int) (mVideoWidth * heightRatio);
                    newHeight = (int) (mVideoHeight * heightRatio);
                } else {
                    newWidth = (int) (mVideoWidth * widthRatio);
                    newHeight = (int) (mVideoHeight * widthRatio);
                }
            }
            // When the video size is unknown, width and height stay 0 and the margins become half
            // the parent size.
            int marginX =(surfaceWidth- newWidth)/2;
            int marginY =(surfaceHeight- newHeight)/2;
            OTVLog.d(TAG, " displayX=" + marginX + " displayY=" + marginY);
            mSubtitleView.setVideoDisplayArea(marginX, marginY,  newWidth,  newHeight);

        } else if (MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING == mScalingMode) {
            if (mSubtitleView != null) {
                // With cropping the video covers the whole parent, so the caption area is the full
                // parent. Other modes leave the area unchanged.
                mSubtitleView.setVideoDisplayArea(0, 0, surfaceWidth, surfaceHeight);
            }
        }
    }

    /**
     * Create inner subtitle view
     */
    private void createSubtitleView() {
        OTVLog.i(TAG, "Enter");
        mSubtitleView = new SubtitleView(mContext);
        // MATCH_PARENT in both directions makes the view cover the parent it is later added to.
        RelativeLayout.LayoutParams xParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSubtitleView.setLayoutParams(xParam);
        // Applies the user's current system caption style and text size at creation, since start
        // may have run before the view existed.
        mSubtitleView.setUserDefaultStyle();
        mSubtitleView.setUserDefaultTextSize();


        OTVLog.i(TAG, "Leave");
    }


}// class CaptionRenderer
