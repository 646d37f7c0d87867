package dorsafen.otv.sdk;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.SystemClock;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import dorsafen.otv.sdk.statistics.HTTPProcessing;
import dorsafen.otv.sdk.utility.ExceptionContent;
import dorsafen.otv.sdk.utility.Utils;

/**
 * Forwards ExoPlayer media source events to the player's info, bitrate and network statistics
 * listeners. The player is held weakly, so listener callbacks may receive null once it is
 * collected.
 */
final class MediaSourceEventListenerImp
        implements MediaSourceEventListener {

    private static final String TAG = "OTVSourceEventListener";

    private static final String LOADEVENTINFO_URI_NULL = "LoadEventInfo uri is null";
    private static final String LOADEVENTINFO_DATASPEC_NULL = "LoadEventInfo dataSpec is null";

    private WeakReference<OTVMediaPlayer> mMediaPlayer;

    private OTVVideoView.OnNetworkStatisticsListener       mNetworkStatisticsListener;
    private OTVMediaPlayer.SourceBitrateChangedListener    mSourceBitrateChangedListener;
    private MediaPlayer.OnInfoListener                     mOnInfoListener;

    /**
     * Both flags are one-shot latches. A completed load clears the stalled flag, so a later read
     * timeout can report a stall again. The load-start flag is never cleared here, so the
     * MEDIA_INFO_LOAD_START event fires at most once per instance.
     */
    private boolean mStalledEventFired = false;
    private boolean mLoadStartFired    = false;

    private long mLoadStartTime        = 0;
    private long mLoadEndTime          = 0;

    MediaSourceEventListenerImp(final OTVMediaPlayer mediaPlayer) {
        OTVLog.i(TAG, OTVLog.ENTER);
        this.mMediaPlayer = new WeakReference<>(mediaPlayer);
        OTVLog.i(TAG, OTVLog.LEAVE);
    }

    void setNetworkStatisticsListener(final OTVVideoView.OnNetworkStatisticsListener listener) {
        mNetworkStatisticsListener = listener;
    }

    void setSourceBitrateChangedListener(final OTVMediaPlayer.SourceBitrateChangedListener listener) {
        mSourceBitrateChangedListener = listener;
    }

    void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void onLoadStarted(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        // Called to indicate that a load has been started.
        OTVLog.d(TAG, "Load Started");
        // The start time is overwritten by every load. When loads overlap, the duration reported
        // on error is measured from the most recent start, not from the start of the failing load.
        mLoadStartTime = SystemClock.DEFAULT.currentTimeMillis();

        // The latch is set only when a listener is present. A listener attached after the first
        // load start still receives one MEDIA_INFO_LOAD_START event.
        if(mOnInfoListener != null && !mLoadStartFired) {
            mLoadStartFired = true;
            mOnInfoListener.onInfo(mMediaPlayer.get(),OTVMediaPlayer.MEDIA_INFO_LOAD_START,0);
        }
    }

    @Override
    public void onLoadCompleted(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        // Called to indicate that a load has successfully completed.
        mStalledEventFired = false;

        if (mNetworkStatisticsListener != null) {
            // This path dereferences uri and dataSpec without the null checks used in onLoadError.
            final String requestUri = loadEventInfo.dataSpec.uri.toString();
            final String uri        = loadEventInfo.uri.toString();

            mNetworkStatisticsListener.onUrlChanged(requestUri, uri);
            OTVLog.d(TAG, "Load Completed :" + uri);
        }
    }

    @Override
    public void onLoadCanceled(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData) {
        // Called to indicate that a load has been canceled.
        OTVLog.d(TAG, "Load Canceled");
    }

    @Override
    public void onLoadError(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final LoadEventInfo loadEventInfo, final MediaLoadData mediaLoadData, final IOException error, final boolean wasCanceled) {
        // Called to indicate that a load error has occurred.
        // The error may or may not have resulted in the load being canceled.

        mLoadEndTime = SystemClock.DEFAULT.currentTimeMillis();
        // This duration can exceed the real request time, or be negative, when another load
        // started after the failing one. For example, a start at 1000 and an error at 1500 give
        // 500 ms only if no other load started in between.
        final long duration = mLoadEndTime - mLoadStartTime;

        OTVLog.e(TAG, OTVLog.ENTER + " with loadEventInfo.uri = "+ (loadEventInfo.uri != null ? loadEventInfo.uri.toString() : "null") +" IOException =  " + error.getMessage() + ", wasCanceled = " + wasCanceled);

        ExceptionContent ex = Utils.parseException(error);
        OTVLog.e(TAG, "exception type = " + ex.getType() + ", code = " + ex.getCode() + ", message = " + ex.getMessage());

        // Only invalid-response exceptions with a code of 400 or more are reported as HTTP errors.
        // Other types and codes still reach onHttpProcessingError below.
        if(ex.getType() == ExceptionContent.EXCEPTION_TYPE_INVALID_RESPONSE) {
            if(ex.getCode() >= 400) {
                if (mNetworkStatisticsListener != null) {
                    mNetworkStatisticsListener.onHttpError(ex.getCode(), ex.getMessage());
                }
            }
        }

        if (mNetworkStatisticsListener != null) {
            String url = loadEventInfo.uri != null ? loadEventInfo.uri.toString() : LOADEVENTINFO_URI_NULL;
            // When dataSpec is null, the placeholder text becomes the mime type.
            final String contentType = loadEventInfo.dataSpec != null ? loadEventInfo.dataSpec.httpRequestHeaders.get("Content-Type") : LOADEVENTINFO_DATASPEC_NULL;
            // The URL fallback still calls loadEventInfo.uri.toString(), so a null uri combined
            // with a missing Content-Type header throws here.
            final String mimeType = contentType == null ? Utils.getMimeTypeFromUrl(loadEventInfo.uri.toString()) : contentType;
            HTTPProcessing httpProcess;

            // The response body is attached only when the exception carries one, that is, for an
            // invalid response code.
            if(ex.getCode() >= 400 && error instanceof HttpDataSource.InvalidResponseCodeException) {
                httpProcess = new HTTPProcessing(mLoadStartTime, mLoadEndTime,
                        duration,
                        (int) loadEventInfo.bytesLoaded,
                        url,
                        ex.getCode(),
                        mimeType,
                        ((HttpDataSource.InvalidResponseCodeException) error).responseBody);
            } else {
                httpProcess = new HTTPProcessing(mLoadStartTime, mLoadEndTime,
                        duration,
                        (int) loadEventInfo.bytesLoaded,
                        url,
                        ex.getCode(),
                        mimeType);
            }

            OTVLog.d(TAG, String.format("startTime: %d ,endTime: %d ,duration: %d, payloadSize: %d, Uri: %s , StatusCode: %d, MimeType: %s",
                    mLoadStartTime,
                    mLoadEndTime,
                    duration,
                    loadEventInfo.bytesLoaded,
                    url,
                    ex.getCode(),
                    mimeType));

            mNetworkStatisticsListener.onHttpProcessingError(httpProcess);
        }

        // The stall check runs after statistics are reported, so the listeners see the error
        // first.
        checkStalledEvent(error,wasCanceled);
        OTVLog.e(TAG, OTVLog.LEAVE);
    }

    /**
     * Fires info event MEDIA_INFO_STALLED only for an HTTP read failure caused by a socket timeout
     * that did not cancel the load. It fires once until the next completed load clears the latch.
     */
    private void checkStalledEvent(final IOException error, final boolean wasCanceled) {
        if(error instanceof HttpDataSource.HttpDataSourceException) {
            if (((HttpDataSource.HttpDataSourceException) error).type == HttpDataSource.HttpDataSourceException.TYPE_READ) {
                OTVLog.d(TAG, "Got HttpDataSourceException when reading.");

                if (error.getCause() instanceof SocketTimeoutException && !wasCanceled && !mStalledEventFired) {
                    // a read timeout is reported to the application once as a stalled event
                    OTVLog.w(TAG, "fire stalled event.");

                    if(mOnInfoListener != null) {
                        mStalledEventFired = true;
                        mOnInfoListener.onInfo(mMediaPlayer.get(), OTVMediaPlayer.MEDIA_INFO_STALLED, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onUpstreamDiscarded(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final MediaLoadData mediaLoadData) {
        // Called when data is removed from the back of a media buffer, typically so that it can be
        // re-buffered using a different representation.
        OTVLog.v(TAG, "Upstream Discarded");
    }

    @Override
    public void onDownstreamFormatChanged(final int windowIndex, final MediaSource.MediaPeriodId mediaPeriodId, final MediaLoadData mediaLoadData) {
        // Called when the format of the media being consumed by the renderers changes.
        OTVLog.v(TAG, "Downstream Format Changed");

        if (mediaLoadData != null) {
            // TRACK_TYPE_DEFAULT is accepted alongside video because muxed streams report their
            // format under the default track type.
            if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT) {
                // report the new bitrate back to the application
                if (mSourceBitrateChangedListener != null) {
                    // The bitrate may be Format.NO_VALUE when the manifest gives none. It is
                    // passed through unchanged.
                    mSourceBitrateChangedListener.onBitrateChanged(mediaLoadData.trackFormat.bitrate);
                }
                if (mNetworkStatisticsListener != null) {
                    mNetworkStatisticsListener.onSelectedBitrateChange(mediaLoadData.trackFormat.bitrate);
                }
                OTVLog.d(TAG, "Bitrate: " + mediaLoadData.trackFormat.bitrate);
            }
        }
    }

    /**
     * Stock ExoPlayer sends no CC-tracks event, so nothing calls this; EventListener sets the CC
     * availability from the captions the HLS multivariant playlist declares.
     */
    void onCCTracksChanged(final int newCCTrackInfo) {
        OTVLog.i(TAG, "Got CC tracks available information: " + newCCTrackInfo);

        OTVMediaPlayer mpi = mMediaPlayer.get();
        if (mpi != null) {
            mpi.setCCTrackInfo(newCCTrackInfo);
        }
    }
}
