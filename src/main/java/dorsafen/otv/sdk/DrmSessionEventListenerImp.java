/*
 * Receives ExoPlayer DRM session callbacks: the lifecycle ones are only logged at verbose level,
 * and errors become an (errorType, errorCode) pair. onDrmSessionManagerError picks the pair from
 * the exception class. A MediaDrmCallbackException is sorted further by its cause, which may be
 * SSP, provision or SSM. handleDrmSessionManagerError then either passes the SSM "renewal unknown
 * session" pair straight to the error listener or records the pair as the player's latest error.
 * The two shared pieces of state are the OTVMediaPlayer given at construction and the optional
 * error listener.
 */
package dorsafen.otv.sdk;

import android.media.MediaPlayer;
import android.util.Pair;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.source.MediaSource;

import dorsafen.otv.sdk.drm.ContentTokenException;
import dorsafen.otv.sdk.drm.ProvisionException;
import dorsafen.otv.sdk.drm.SSMException;
import dorsafen.otv.sdk.drm.SSPException;

@SuppressWarnings("UnusedVariable")
public class DrmSessionEventListenerImp implements DrmSessionEventListener {
  private final static String TAG = "DrmSessionEventLisImp";
  /**
   * Player that receives the latest-error pair; it is also passed as the source argument to the
   * error listener.
   */
  private final OTVMediaPlayer mMediaPlayer;
  /**
   * Optional. While it is null, even the renewal-unknown-session pair is stored as the latest
   * error instead of being dispatched.
   */
  private MediaPlayer.OnErrorListener mOnErrorListener = null;

  DrmSessionEventListenerImp(OTVMediaPlayer mediaPlayer) {
    mMediaPlayer = mediaPlayer;
  }

  void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
    mOnErrorListener = onErrorListener;
  }

  @Override
  public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {
    OTVLog.v(TAG, "Drm Session Acquired "+state);
  }

  @Override
  public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    OTVLog.v(TAG, "Drm Keys Loaded");
  }

  @Override
  public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
    // A null error is dropped, so no latest error is recorded for it.
    if (error == null)
      return;

    // The first matching class wins, and the final else catches every other exception. All fixed
    // mappings here use code 0; for example, an unrecognised exception becomes
    // (MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE, 0).
    if (error instanceof KeysExpiredException) {
      OTVLog.e(TAG, "DRM license keys have expired: " + error.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_LICENSE_KEY_EXPIRED, 0);
    } else if (error instanceof DrmSession.DrmSessionException) {
      Throwable cause = error.getCause();

      // Logs the cause's message when there is a cause, otherwise the session exception's own
      // message.
      OTVLog.e(TAG, "DRM Session Exception: " + (cause == null ? error.getMessage() : cause.getMessage()));
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_LICENSE_SESSION_FAILURE, 0);
    } else if (error instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
      OTVLog.e(TAG, "Missing Scheme data for session: " + error.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_LICENSE_SCHEME_DATA_FAILURE, 0);
    } else if (error instanceof MediaDrmCallbackException) {
      onMediaDrmCallbackException(error);
    } else if (error instanceof ContentTokenException) {
      OTVLog.e(TAG, "content token error: " + error.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_CONTENT_TOKEN, 0);
    } else {
      OTVLog.e(TAG, "Drm session manager error: " + error.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE, 0);
    }
  }

  /**
   * Maps on the cause of the callback exception rather than on the exception itself, since SSP,
   * provision and SSM failures arrive wrapped.
   */
  private void onMediaDrmCallbackException(Exception error) {
    OTVLog.e(TAG, "MediaDrmCallbackException: " + error.getMessage());
    Throwable cause = error.getCause();

    if (cause instanceof SSPException) {
      // Only SSP keeps a code of its own here; the provision and unknown branches report code 0.
      int errorCode = ((SSPException)cause).getErrorCode();
      OTVLog.e(TAG, "SSP error: code = " + errorCode + "  error message: " + cause.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_SSP, errorCode);
    } else if (cause instanceof ProvisionException) {
      OTVLog.e(TAG, "Got provision failure");
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_PROVISION, 0);
    } else if (cause instanceof SSMException) {
      SSMException ssmException = (SSMException)cause;
      OTVLog.e(TAG, "SSM error: " + ssmException.printException());
      // Both the type and the code come from the exception itself. An SSM cause carrying
      // MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE with code 3002 can therefore be dispatched instead of
      // stored.
      handleDrmSessionManagerError(ssmException.mErrorType, ssmException.mErrorCode);
    } else {
      // This branch assumes a non-null cause; a callback exception without one would fail here
      // rather than be mapped to MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE.
      OTVLog.e(TAG, "Unknown MediaDrmCallback error: " + cause.getMessage());
      handleDrmSessionManagerError(OTVMediaPlayer.MEDIA_ERROR_LICENSE_DRM_SESSION_FAILURE, 0);
    }
  }

  /**
   * With a listener set, (MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE, 3002) goes to onError and nothing
   * is stored. Every other pair, or that pair with no listener, replaces the player's latest
   * error.
   */
  private void handleDrmSessionManagerError(int errorType, int errorCode) {
    if (isSSMRenewalUnknownSessionError(errorType, errorCode)) {
      // Handle session expired in the Error callback.
      if (mOnErrorListener != null) {
        // The return keeps a dispatched pair from also being kept as the latest error.
        mOnErrorListener.onError(mMediaPlayer, errorType, errorCode);
        return;
      }
    }

    // set latest error pair. It is reset in onIsPlayingChanged() once playback starts.
    mMediaPlayer.setLatestError(new Pair<>(errorType, errorCode));
  }

  @Override
  public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    OTVLog.v(TAG, "Drm Keys Restored");
  }

  @Override
  public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    OTVLog.v(TAG, "Drm Keys Removed");
  }

  @Override
  public void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    OTVLog.v(TAG, "Drm Session Released");
  }

  // SSM error type with the "renewal unknown session" error code
  private boolean isSSMRenewalUnknownSessionError(int errorType, int errorCode) {
    // Both values must match: this type with any other code is stored as usual.
    return errorType == OTVMediaPlayer.MEDIA_ERROR_OPY_SSM_RENEWAL_FAILURE && errorCode == 3002;
  }

}
