/*
 * Turns an ExoPlaybackException into recovery decisions and listener error events.
 * getExceptionCause finds the throwable that matters for the exception's type, and both
 * isRecoverableException and fireErrorEvents classify that throwable. isRecoverableException
 * treats a behind-live-window error code, or an HLS playlist stuck/reset cause, as recoverable.
 * fireErrorEvents builds a what/extra pair for the OnErrorListener from one of three sources, in
 * order: the player's latest recorded error, a PRM or MediaCodec crypto cause, or the exception's
 * own error code.
 */
package dorsafen.otv.sdk.utility;

import android.media.MediaCodec;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.hls.PRMDecryptor;

public class PlaybackExceptionHelper {
    private static final String TAG = "PBExceptionHelper";

    private PlaybackExceptionHelper() {
    }

    /**
     * Check if an ExoPlaybackException is recoverable.
     *
     * @param e Give an ExoPlaybackException
     * @return true if playback can be recovered from this ExoPlaybackException
     */
    static public boolean isRecoverableException(ExoPlaybackException e) {
        // The error code is tested first, so the cause chain is searched only when the code is not
        // behind-live-window.
        return (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW || isHLSLivePlaylistException(getExceptionCause(e)));
    }

    /**
     * Fire proper events for an ExoPlaybackException.
     *
     * @param mp Give an OTVMediaPlayer object
     * @param l  Give an OnErrorListener object
     * @param e  Give an ExoPlaybackException
     */
    static public void fireErrorEvents(OTVMediaPlayer mp, MediaPlayer.OnErrorListener l, ExoPlaybackException e) {
        int what = 0, extra = 0;

        // An error already recorded on the player takes precedence, and then the exception is not
        // examined at all.
        if (mp.getLatestError() != null) {
            what = mp.getLatestError().first;
            extra = mp.getLatestError().second;
            OTVLog.w(TAG, "report internal error: what = " + what + ",extra = " + extra);
        } else {
            Throwable error = getExceptionCause(e);

            if (error instanceof PRMDecryptor.PRMRuntimeException) {
                OTVLog.w(TAG, "report PRM exception : " + error.getMessage());
                PRMDecryptor.PRMRuntimeException prmException = (PRMDecryptor.PRMRuntimeException) error;
                // Define the what based on the type
                if (prmException.getType() == PRMDecryptor.PRMRuntimeException.EXCEPTION_TYPE_CONNECT) {
                    what = OTVMediaPlayer.MEDIA_ERROR_CONNECT;
                } else {
                    what = OTVMediaPlayer.MEDIA_ERROR_PAK;
                }
                extra = prmException.getErrorCode();
            } else if (error instanceof MediaCodec.CryptoException) {
                OTVLog.w(TAG, "report DRM_DECRYPTION_FAILURE");
                what = OTVMediaPlayer.MEDIA_ERROR_OPY_DRM_DECRYPTION_FAILURE;
                // For a crypto failure, extra is the MediaCodec.CryptoException's own error code.
                extra = ((MediaCodec.CryptoException) error).getErrorCode();
            } else {
                OTVLog.w(TAG, "fire error event with error code: " + e.getErrorCodeName());
                // The fallback notifies the listener itself, so returning here keeps the listener
                // from being called a second time below.
                fireErrorEventsWithErrorCode(mp, l, e.errorCode);
                return;
            }
        }

        // With a null listener the error is only logged.
        if (l != null) {
            l.onError(mp, what, extra);
        }
    }

    @SuppressWarnings("checkstyle:FallThrough")
    private static void fireErrorEventsWithErrorCode(OTVMediaPlayer mp, MediaPlayer.OnErrorListener l, int errorCode) {
        // Most cases set only extra and leave what as MEDIA_ERROR_UNKNOWN. For example,
        // ERROR_CODE_TIMEOUT yields what=MEDIA_ERROR_UNKNOWN and extra=MEDIA_ERROR_TIMED_OUT. The
        // decoder cases do the reverse: they set what to MEDIA_ERROR_DECODER_ERROR and leave extra
        // at 0.
        int what = MediaPlayer.MEDIA_ERROR_UNKNOWN, extra = 0;

        switch (errorCode) {
            case PlaybackException.ERROR_CODE_TIMEOUT:
                OTVLog.w(TAG, "report MEDIA_ERROR_TIMED_OUT");
                extra = MediaPlayer.MEDIA_ERROR_TIMED_OUT;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                OTVLog.w(TAG, "report MEDIA_ERROR_IO error");
                extra = MediaPlayer.MEDIA_ERROR_IO;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                OTVLog.w(TAG, "report MEDIA_ERROR_MALFORMED");
                extra = MediaPlayer.MEDIA_ERROR_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                OTVLog.w(TAG, "report MEDIA_ERROR_UNSUPPORTED");
                extra = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                OTVLog.w(TAG, "report MEDIA_ERROR_DECODER_ERROR");
                what = OTVMediaPlayer.MEDIA_ERROR_DECODER_ERROR;
                break;
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
            default:
                OTVLog.w(TAG, "report MEDIA_ERROR_UNKNOWN error ");
                break;
        }

        if (l != null) {
            l.onError(mp, what, extra);
        }
    }

    /**
     * Only source errors walk the cause chain. Renderer and unexpected errors return their direct
     * exception, and any other type returns null.
     */
    static final Throwable getExceptionCause(ExoPlaybackException e) {
        Throwable cause = null;
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            Throwable throwable = e.getSourceException();
            while (true) {
                cause = throwable;
                // The walk stops at the first cause that is null, behind-live-window, PRM, an HLS
                // playlist stuck/reset exception, or one with no further cause. For example, an
                // IOException wrapping a PRMRuntimeException that wraps X yields the
                // PRMRuntimeException, not X.
                if (cause != null &&
                        !(cause instanceof BehindLiveWindowException) &&
                        !(cause instanceof PRMDecryptor.PRMRuntimeException) &&
                        !isHLSLivePlaylistException(cause) &&
                        cause.getCause() != null) {
                    throwable = cause.getCause();
                } else {
                    break;
                }
            }
        } else if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            cause = e.getRendererException();
        } else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            cause = e.getUnexpectedException();
        }

        return cause;
    }

    /**
     * The type check alone decides the result; the cause chain is not inspected.
     */
    public static boolean isSourceException(ExoPlaybackException e) {
        return e.type == ExoPlaybackException.TYPE_SOURCE;
    }

    @SuppressWarnings("checkstyle:MissingJavadocMethod")
    private static boolean isHLSLivePlaylistException(final Throwable cause) {
        // A match is logged each time this is called, so a single exception can log this message
        // twice: once during the cause walk and again from isRecoverableException.
        if (cause instanceof HlsPlaylistTracker.PlaylistStuckException ||
                cause instanceof HlsPlaylistTracker.PlaylistResetException) {
            OTVLog.i(TAG, "Get PlaylistStuckException or PlaylistResetException, " +
                    "will reset playback for HLS Live stream.");
            return true;
        }
        return false;
    }
}
