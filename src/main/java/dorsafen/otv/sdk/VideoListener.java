/*
 * Adapts ExoPlayer video callbacks to the android.media.MediaPlayer listener interfaces. Callers
 * registered through the two setters receive size changes and a single rendering-start info event,
 * with the wrapped OTVMediaPlayer passed as the source.
 */
package dorsafen.otv.sdk;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

class VideoListener implements Player.Listener {
    private static final String TAG = "OTVVideoListener";

    private OTVMediaPlayer mMediaPlayer;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * Set once the rendering-start event has been delivered and never cleared in this class, so
     * only the first rendered frame is reported.
     */
    private boolean mFirstFrameEventFired = false;


    VideoListener(OTVMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    public void onVideoSizeChanged(VideoSize videoSize) {
        OTVLog.i(TAG, "Enter with video width = " +
                videoSize.width +
                ", height = " +
                videoSize.height +
                ", pixelWidthHeightRatio: " +
                videoSize.pixelWidthHeightRatio);

        if (mOnVideoSizeChangedListener != null) {
            // Converts the stored width to display width using the pixel aspect ratio; for
            // example, 720 wide with a ratio of 1.5 reports 1080, and the int cast truncates any
            // fraction.
            float videoWidth = videoSize.width * videoSize.pixelWidthHeightRatio;
            mOnVideoSizeChangedListener.onVideoSizeChanged(
                    mMediaPlayer, (int) videoWidth, videoSize.height
            );
        }

        OTVLog.i(TAG, "Leave");
    }

    public void onRenderedFirstFrame() {
        OTVLog.i(TAG, "Enter");

        // The flag is only set when a listener exists, so a frame rendered before any listener is
        // registered does not use up the one-time event.
        if (mOnInfoListener != null && !mFirstFrameEventFired) {
            mOnInfoListener.onInfo(
                    mMediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0
            );
            mFirstFrameEventFired = true;
        }

        OTVLog.i(TAG, "Leave");
    }
}
