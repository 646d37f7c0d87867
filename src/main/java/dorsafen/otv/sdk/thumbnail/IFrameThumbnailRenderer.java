/*
 * Drives a dedicated ExoPlayer over an HLS I-frame track to show single preview frames on a
 * SurfaceView. The constructor builds the player, setSource loads and prepares the stream paused
 * and muted, setSurfaceView chooses where frames are drawn, and seek moves to the frame to show.
 * Playback errors reach a thumbnail listener through setListener, and dispose stops and releases
 * the player.
 */
package dorsafen.otv.sdk.thumbnail;

import android.content.Context;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import dorsafen.otv.sdk.OTVLog;

public class IFrameThumbnailRenderer {

    private static final String TAG = "IFTNRenderer";

    private final Context mContext;
    private ExoPlayer mIFramePlayer;


    public IFrameThumbnailRenderer(Context xContext) {
        OTVLog.d(TAG, "Enter");
        mContext = xContext;
        mIFramePlayer = (new ExoPlayer.Builder(mContext)).build();
        OTVLog.d(TAG, "Leave");
    }

    public void setSource(String xIFrameTrackUri) {
        MediaItem mediaItem =
                (new MediaItem.Builder())
                        .setUri(xIFrameTrackUri)
                        .build();
        // Cross-protocol redirects let the track follow HTTP to HTTPS redirects; disabling
        // chunkless preparation makes the source read media segments to learn track formats rather
        // than relying on the playlist alone.
        HlsMediaSource mediaSource =
                (new HlsMediaSource.Factory((new DefaultHttpDataSource.Factory())
                        .setAllowCrossProtocolRedirects(true)))
                        .setAllowChunklessPreparation(false)
                        .createMediaSource(mediaItem);
        mIFramePlayer.setMediaSource(mediaSource);
        mIFramePlayer.prepare();
        // Staying paused means the displayed frame changes only when seek is called.
        mIFramePlayer.setPlayWhenReady(false);
        mIFramePlayer.setVolume(0.0f);
    }

    public void setSurfaceView(SurfaceView xView) {
        mIFramePlayer.setVideoSurfaceView(xView);
    }

    public void seek(long xSeekTimeMs) {
        mIFramePlayer.seekTo(xSeekTimeMs);
    }

    public void setSpeed(float xSpeed) {
        mIFramePlayer.setPlaybackSpeed(xSpeed);
    }

    public void setListener(IOTVThumbnailListener xListener) {
        // Each call adds a further listener without removing earlier ones, so every listener
        // registered so far receives each error.
        mIFramePlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Passes the ExoPlayer PlaybackException code, not an OTVThumbnailError value.
                xListener.error(error.errorCode);
                OTVLog.e(TAG, "report internal error: what = " + error.errorCode + ",extra = " + error.getErrorCodeName());
            }
        });
    }

    public void dispose() {
        OTVLog.i(TAG, "Enter");
        if (mIFramePlayer != null) {
            mIFramePlayer.stop();
            mIFramePlayer.release();
        }
    }
}
