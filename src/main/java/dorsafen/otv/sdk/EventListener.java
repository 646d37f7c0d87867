/*
 * Bridges ExoPlayer Player.Listener callbacks to MediaPlayer-style and OTVVideoView listeners,
 * always passing the OTVMediaPlayer as the source. Each listener is optional and set through its
 * setter; when one is null, its event is skipped. Four flags shape the events: prepared and
 * first-frame fire at most once per instance, completion fires once until the next READY, and
 * seek-complete fires on the READY after a seek discontinuity. The class also pushes state back
 * into the player: closed-caption track bits, track updates, playback errors, and clearing the
 * latest error when playback starts.
 */
package dorsafen.otv.sdk;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import dorsafen.otv.sdk.statistics.OTVEventTimeline;
import dorsafen.otv.sdk.utility.Utils;

final class EventListener implements Player.Listener {
  private static final String TAG = "OTVEventListener";

  private MediaPlayer.OnPreparedListener mOnPreparedListener;
  private MediaPlayer.OnCompletionListener mOnCompletionListener;
  private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
  private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
  private OTVVideoView.OnCuesListener mOnCuesListener;
  private OTVVideoView.OnMetadataOutput mOnMetadataOutput;
  private MediaPlayer.OnInfoListener mOnInfoListener;
  private OTVVideoView.MetadataListener mMetadataListener;
  private OTVVideoView.OnPlaybackListener mPlaybackListener;

  /**
   * Set only in onRenderedFirstFrame and never cleared in this class.
   */
  private boolean mFirstFrameEventFired = false;
  /**
   * Never cleared, so a READY that follows later buffering does not re-send onPrepared.
   */
  private boolean mPreparedEventFired = false;
  /**
   * Set by a seek discontinuity and cleared on the next READY, but only when a seek listener is
   * present. With no seek listener the flag stays true until one is set.
   */
  private boolean mSeekProcessedFired = false;
  /**
   * Cleared on every READY, so playback that ends, is sought back and ends again reports
   * completion a second time.
   */
  private boolean mCompletionEventFired = false;

  private OTVMediaPlayer mMediaPlayer;

  EventListener(OTVMediaPlayer xOTVMediaPlayer) {
    OTVLog.i(TAG, "Enter");
    mMediaPlayer = xOTVMediaPlayer;
    OTVLog.i(TAG, "Leave");
  }

  void setOnMetadataOutput(OTVVideoView.OnMetadataOutput xOnMetadataOutput) {
    mOnMetadataOutput = xOnMetadataOutput;
  }

  void setOnCuesListener(OTVVideoView.OnCuesListener xOnCuesListener) {
    mOnCuesListener = xOnCuesListener;
  }

  void setOnPreparedListener(MediaPlayer.OnPreparedListener mediaPlayerOnPreparedListener) {
    mOnPreparedListener = mediaPlayerOnPreparedListener;
  }

  void setOnCompletionListener(MediaPlayer.OnCompletionListener mediaPlayerOnCompletionListener) {
    mOnCompletionListener = mediaPlayerOnCompletionListener;
  }

  void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mediaPlayerOnSeekCompleteListener) {
    mOnSeekCompleteListener = mediaPlayerOnSeekCompleteListener;
  }

  void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
    mOnInfoListener = onInfoListener;
  }

  void setMetadataListener(OTVVideoView.MetadataListener xMetadataListener) {
    mMetadataListener = xMetadataListener;
  }

  void setPlaybackListener(OTVVideoView.OnPlaybackListener xPlaybackListener) {
    mPlaybackListener = xPlaybackListener;
  }

  void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
    mOnVideoSizeChangedListener = onVideoSizeChangedListener;
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
    OTVLog.d(TAG, "Enter");

    // Only source updates, i.e. a refreshed manifest, notify the metadata listener and recompute
    // the CC bits. The listener receives whatever getManifest returns, which can be a non-HLS
    // object.
    if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
      Object manifest = mMediaPlayer.getManifest();
      if (mMetadataListener != null)
        mMetadataListener.onMetadataChanged(manifest);
      // Stock ExoPlayer sends no CC-tracks event: the captions the HLS multivariant playlist
      // declares (CEA-608 bit 0x01, CEA-708 bit 0x02) give the CC availability.
      if (manifest instanceof HlsManifest && ((HlsManifest) manifest).multivariantPlaylist.muxedCaptionFormats != null) {
        // Worked example: formats [CEA-608, CEA-708] give 0x01 | 0x02 = 0x03, while [CEA-608]
        // alone gives 0x01. Any non-708 MIME type counts as 0x01, and an empty list sets 0.
        int ccTrackInfo = 0;
        for (Format format : ((HlsManifest) manifest).multivariantPlaylist.muxedCaptionFormats) {
          ccTrackInfo |= MimeTypes.APPLICATION_CEA708.equals(format.sampleMimeType) ? 0x02 : 0x01;
        }
        mMediaPlayer.setCCTrackInfo(ccTrackInfo);
      }
    }

    OTVLog.d(TAG, "Leave");
  }

  @Override
  public void onTracksChanged(Tracks tracksInfo) {
    OTVLog.i(TAG, "Enter");
    // Runs before the info event, so the player's track state is already updated when
    // MEDIA_INFO_METADATA_UPDATE arrives.
    mMediaPlayer.updateTracks(tracksInfo);

    /**
     * Signals that the available tracks have changed.
     */
    if (mOnInfoListener != null)
      mOnInfoListener.onInfo(mMediaPlayer, OTVMediaPlayer.MEDIA_INFO_METADATA_UPDATE, 1);

    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onIsLoadingChanged(boolean isLoading) {
    OTVLog.d(TAG, "Enter & Leave");
  }

  @Override
  public void onPlaybackStateChanged(int playbackState) {
    OTVLog.i(TAG, "Enter with playbackState = " + Utils.playbackStateString(playbackState));

    // STATE_IDLE and any unlisted value do nothing.
    switch (playbackState) {
      case Player.STATE_BUFFERING: {
        if (mOnInfoListener != null) {
          /**
           * To receive MEDIA_INFO_BUFFERING_START event
           */
          OTVLog.i(TAG, "fire event MEDIA_INFO_BUFFERING_START.");
          mOnInfoListener.onInfo(mMediaPlayer, OTVMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
      }
      break;
      case Player.STATE_READY: {
        // The flag is set only after a listener was actually called. A listener set after an
        // earlier READY therefore still gets onPrepared on the next READY.
        if (mOnPreparedListener != null && !mPreparedEventFired) {
          OTVLog.i(TAG, "fire event onPrepared.");
          mOnPreparedListener.onPrepared(mMediaPlayer);
          mPreparedEventFired = true;

          OTVEventTimeline.addToTimeline("PLAYBACK", "prepared", null);
        }
        // Re-arms completion so that an ENDED following this READY fires again.
        mCompletionEventFired = false;

        // On READY the order is onPrepared, then onSeekComplete, then BUFFERING_END.
        if (mOnSeekCompleteListener != null && mSeekProcessedFired) {
          OTVLog.i(TAG, "fire event onSeekComplete.");
          mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);

          // reset the flag.
          mSeekProcessedFired = false;
        }

        // Sent on every READY, without checking that a BUFFERING_START preceded it.
        if (mOnInfoListener != null) {
          /**
           * To receive MEDIA_INFO_BUFFERING_END event
           */
          OTVLog.i(TAG, "fire event MEDIA_INFO_BUFFERING_END.");
          mOnInfoListener.onInfo(mMediaPlayer, OTVMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
      }
      break;
      case Player.STATE_ENDED: {
        // Repeated ENDED states with no READY in between report completion once.
        if (mOnCompletionListener != null && !mCompletionEventFired) {
          OTVLog.i(TAG, "fire event onCompletion.");
          mOnCompletionListener.onCompletion(mMediaPlayer);

          mCompletionEventFired = true;
        }
      }
      break;
      case Player.STATE_IDLE:
        break;
    }
    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onPlayerError(PlaybackException error) {
    OTVLog.w(TAG, "Enter with error = " + error.getMessage() + ",errorCode = " + error.getErrorCodeName());

    // Other PlaybackException types are only logged and leave the player's state unchanged.
    if (error instanceof ExoPlaybackException)
      mMediaPlayer.handlePlaybackError((ExoPlaybackException) error);
    else {
      OTVLog.w(TAG, "error object is not an instance of ExoPlaybackException");
    }

    OTVLog.w(TAG, "Leave");
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    OTVLog.i(TAG, "Enter");
    if (mPlaybackListener != null) {
      // Only the speed is forwarded; pitch changes that keep the same speed still fire with that
      // unchanged speed.
      mPlaybackListener.onPlaybackSpeedChanged(playbackParameters.speed);
    }
    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onCues(CueGroup cues) {
    if (mOnCuesListener != null) {
      mOnCuesListener.onCues(cues);
    }
  }

  @Override
  public void onMetadata(Metadata metadata) {
    if (mOnMetadataOutput != null) {
      mOnMetadataOutput.onMetadata(metadata);
    }
  }

  @Override
  public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    OTVLog.i(TAG, "Enter");

    // Other reasons, such as automatic transitions, never trigger onSeekComplete.
    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
      mSeekProcessedFired = true;
    }

    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    OTVLog.i(TAG, "Enter with: " + isPlaying);

    if (mPlaybackListener != null) {
      // Clearing the latest error happens inside the listener check, so with no playback listener
      // a stored error stays through playback.
      if (isPlaying) {
        mPlaybackListener.onPlayback(OTVVideoView.PLAYBACK_EVENT_PLAY, 0);
        // reset latest error
        mMediaPlayer.setLatestError(null);
      } else
        mPlaybackListener.onPlayback(OTVVideoView.PLAYBACK_EVENT_PAUSE, 0);
    }

    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    OTVLog.i(TAG, "Enter with video width = " + videoSize.width + ", height = " + videoSize.height + ", pixelWidthHeightRatio: " + videoSize.pixelWidthHeightRatio);
    if (mOnVideoSizeChangedListener != null) {
      // Gives the display width: a 720-wide frame with ratio 1.5 becomes 1080. The cast truncates,
      // and the height is passed unscaled.
      float pixelWidth = videoSize.width * videoSize.pixelWidthHeightRatio;
      mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, (int) pixelWidth, videoSize.height);
    }
    OTVLog.i(TAG, "Leave");
  }

  @Override
  public void onRenderedFirstFrame() {
    OTVLog.i(TAG, "Enter");
    // If no info listener is set at the first frame, the flag stays false, and a later frame fires
    // the event once a listener exists.
    if (mOnInfoListener != null && !mFirstFrameEventFired) {
      /**
       * To receive MEDIA_INFO_VIDEO_RENDERING_START event
       */
      mOnInfoListener.onInfo(mMediaPlayer, OTVMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
      mFirstFrameEventFired = true;
    }
    OTVLog.i(TAG, "Leave");
  }

}
