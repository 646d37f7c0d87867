/*
 * Plays OTT content in an OTV video view by tying playback to a backend streaming session kept in
 * one atomic reference. resolveCommandArguments closes any open session, asks the subclass to open
 * a new one, stores it and copies its URL, license URL, DRM id, pre-padding and bookmark into the
 * command arguments. Later callbacks read that session: preparation applies its content bounds and
 * start speed, progress updates cap the duration at its maximum and signal the end, and DRM setup
 * fetches license headers for its DRM id off the main thread. stop, inactivate and the next
 * resolve close the session through the session handler.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.DrmHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.PlayerErrors;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.exceptions.DrmTokenException;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;

/**
 * Implementation of {@link PlaybackControl} for playing media via Dorsafen-OTV.
 */
public abstract class OttControl extends BaseOTVViewControl {

    /**
     * Built from getClass(), so log lines carry the concrete subclass tag, such as RadioControl,
     * rather than this class.
     */
    final String TAG = LogTag.makeTag(getClass());

    /**
     * Null whenever no session is open; callbacks on the main thread and close requests read it,
     * and closing swaps it to null atomically.
     */
    protected final AtomicReference<OttStreamingSession> streamingSession = new AtomicReference<>(null);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final StreamingSessionHandler sessionHandler = Components.get(StreamingSessionHandler.class);
    protected final StreamingSessionProxy sessionProxy = Components.get(StreamingSessionProxy.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    public OttControl(Context context, PlaybackDomain domain,
                      ViewGroup playbackViewContainer, OTVVideoView playbackView) {
        super(context, domain, playbackViewContainer, playbackView);
    }

    @Override
    protected void onPreparedDone() {
        Log.d(TAG, "Playback is prepared and start for: " + getPlaybackUrl());
        OttStreamingSession session = streamingSession.get();
        if (session == null) {
            Log.e(TAG, "Could not find playback session - onPreparedDone.");
            return;
        }

        // The content start and end come from the session, not the player, so start, end and
        // getBufferEnd follow the backend's view of the content.
        applyContentPositions(session.getContentStart(), session.getContentEnd());

        // A start speed of 0 or below leaves the view prepared but not started.
        if (session.getStartSpeed() > 0) {
            playbackView.start();
        }
    }

    @Override
    protected void onProgressUpdate(long position, long duration) {
        OttStreamingSession session = streamingSession.get();
        // Without a session, the player duration is its own cap and is applied unchanged; with
        // one, 7,200,000 ms reported against a 3,600,000 ms maximum is stored as 3,600,000.
        applyDuration(duration, session != null ? session.getMaxDuration() : duration);

        if (position >= 0) {
            // Goes through this class's applyPosition override, so an update at or past the
            // session's maximum duration offers EndReached.
            applyPosition(position, false);
        } else {
            Log.d(TAG, "Progress update for position isn't valid, the value is negative: " + position);
        }
    }

    @Override
    protected boolean isProtectedStream() {
        OttStreamingSession session = streamingSession.get();
        return session != null && !TextUtils.isEmpty(session.getDrmId());
    }

    @Override
    protected void setUpDrmForProtectedStream(final long startCommendId) {
        OttStreamingSession session = streamingSession.get();
        String drmId = session != null ? session.getDrmId() : "";

        // No session also yields an empty id here, so a missing session falls back to the
        // unprotected setup as well.
        if (TextUtils.isEmpty(drmId)) {
            //The protected stream indication is wrong, use the default setup
            startOTTViewSetUp(startCommendId);
            return;
        }

        // Drops any earlier header request, so a stale result cannot start a setup for an older
        // command.
        disposeDrmCall();
        // The headers are fetched on the IO scheduler and delivered on the main thread, where the
        // view setup runs.
        Components.get(DrmHandler.class).getDrmHeadersForStreamLicense(drmId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Storing the disposable lets a later disposeDrmCall cancel this request.
                        setDrmCallsDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(Map<String, String> drmHeaders) {
                        Log.d(TAG, "DRM headers returned with success.");
                        startDrmProtectedOTTViewSetUp(startCommendId, drmHeaders);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "DRM headers returned with error: " + e);
                        //There was an error while retrieving the license, notify and finish
                        String playbackUrl = getPlaybackUrl();
                        // A DRM header error is reported as an unavailable video.
                        onVideoUnavailable(getPlaybackUrl(), PlayerErrors.DRM_ERROR_TOKEN_REQUEST_FAILED, null);
                        // The Crashlytics record carries the playback URL and the original cause,
                        // while the player only sees the DRM token error code.
                        FirebaseCrashlytics.getInstance().recordException(
                                new DrmTokenException("DRM token retrieval failed", e, playbackUrl));
                    }
                });
    }

    @Override
    public Bundle resolveCommandArguments(Bundle args) throws PlaybackException {
        // The base arguments are built first, and the session values below overwrite any matching
        // keys.
        Bundle out = super.resolveCommandArguments(args);

        // Close active session.
        closeStreamingSession(SessionEndCode.TERMINATED);

        // Open new session.
        OttStreamingSession session = openStreamingSession(args);
        // If opening throws, the reference stays null from the close above, so nothing from the
        // old session is reused.
        streamingSession.set(session);

        if (session != null) {
            Log.d(TAG, "Opened session with id[" + session.getId() + "], " +
                    "heartbeat:" + session.getSafeTimeout());

            // A -1 default marks a missing bookmark; in that case the session's own bookmark is
            // used, while an explicit 0 or more takes precedence.
            long bookmark = args.getLong(PlaybackKeys.EXTRA_BOOKMARK_POS, -1);
            Log.d(TAG, "onPreparedDone bookmark session: " + bookmark);

            out.putString(PlaybackKeys.EXTRA_STREAM_URL, session.getUrl());
            out.putString(PlaybackKeys.EXTRA_STREAM_LICENSE_URL, session.getLicenseUrl());
            out.putString(PlaybackKeys.EXTRA_STREAM_DRM_ID, session.getDrmId());
            out.putLong(PlaybackKeys.EXTRA_PRE_PADDING, session.getPrePadding());
            out.putLong(PlaybackKeys.EXTRA_BOOKMARK_POS, bookmark < 0 ? session.getBookmark() : bookmark);
        }

        return out;
    }

    @Override
    public long getDispatchTimeout(PlaybackAction action) {
        // The per-action timeout from the base class is only the fallback when the OTT playback
        // timeout setting has no value.
        return Settings.ottPlaybackTimeout.get(context.get(), super.getDispatchTimeout(action));
    }

    @Override
    public void stop(long id) {
        // The session is closed before the base stop runs, so the position sent with the close is
        // read while the playback state is still intact.
        closeStreamingSession(SessionEndCode.TERMINATED);
        super.stop(id);
    }

    @Override
    public void inactivate(long id) {
        closeStreamingSession(SessionEndCode.TERMINATED);
        super.inactivate(id);
    }

    @Override
    protected String getPlaybackUrl() {
        OttStreamingSession session = streamingSession.get();
        return session != null ? session.getUrl() : "";
    }

    @Override
    public void notifyMetadataChange(long id, Bundle metadata) {
        // Runs on the view's message queue, so the result is offered after work already posted to
        // the view; any exception becomes a Generic failure for the same command id.
        playbackView.post(() -> {
            try {
                Log.d(TAG, "notifyMetadataChange: " + id);
                offerResult(new ExactSuccess(id));
            } catch (Exception e) {
                offerResult(new ExactFailure(id, FailureReason.Generic, e));
                Log.e(TAG, "Failed to notifyMetadataChange. ", e);
            }
        });
    }

    /**
     * Open new 3SS streaming session.
     *
     * @param args Data required to open a new streaming session.
     * @return New streaming session.
     */
    protected abstract OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException;

    /**
     * Sends a request to close the player session.
     * Closes the session locally in case when the session is hanged at the backend side.
     */
    protected void closeStreamingSession(SessionEndCode stopCode) {
        // getAndSet lets only one caller obtain a given session, so stop, inactivate and a new
        // resolve cannot close it twice.
        OttStreamingSession session = streamingSession.getAndSet(null);
        if (session != null) {
            try {
                Log.d(TAG, "Closing session with id[" + session.getId() + "]");
                // Only the IO scheduler is set, so the observer's logging runs there; exceptions
                // thrown while building the call are caught below.
                sessionHandler.closeStreamingSession(session, getCurrentPosition(), stopCode)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SessionCloseObserver(session.getId()));
            } catch (Exception e) {
                Log.e(TAG, "Failed to close streaming session: " + e.getMessage());
            }
        }
    }

    @Override
    public void applyPosition(long newPosition, boolean force) {
        super.applyPosition(newPosition, force);

        OttStreamingSession session = streamingSession.get();
        if (session != null && newPosition >= session.getMaxDuration()) {
            offerEvent(PlaybackEvent.EndReached);
        }
    }

    @Override
    public long getBufferEnd() {
        // An end still in the future, as for content that is still running, is clamped to the
        // current time. For example, an end of now + 60,000 ms reports now, while an end already
        // past is returned as it is.
        if (end > System.currentTimeMillis()) {
            return System.currentTimeMillis();
        }

        return end;
    }

    /**
     * How far the playback trails the buffer end, in milliseconds. The position is relative to the
     * content start, so it is moved onto the buffer's timeline first; 0 means playing at the edge.
     */
    @Override
    public long getOffset() {
        // For example, with a content start of 1,000,000, a position of 200,000 and a buffer end
        // of 1,500,000, the offset is 300,000 ms.
        return getBufferEnd() - (getStart() + getCurrentPosition());
    }

    /**
     * SessionObserver to close the session.
     */
    private final class SessionCloseObserver implements CompletableObserver {
        /**
         * Kept only so that log lines can name the closed session, because the shared reference is
         * already null by the time the result arrives.
         */
        private final String sessionId;

        public SessionCloseObserver(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // no-op
        }

        @Override
        public void onComplete() {
            Log.d(TAG, "Session with id [" + sessionId + "] has been closed.");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "Failed to close Session with id [" + sessionId + "]", e);
        }
    }
}
