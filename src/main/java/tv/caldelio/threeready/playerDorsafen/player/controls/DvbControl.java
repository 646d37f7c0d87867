/*
 * Plays a live DVB-C channel through a TvView after opening a TIF streaming session for it. When
 * command arguments are resolved, any held session is dropped, a new one is opened for the channel
 * in the arguments, and its TIF channel and input ids are written into the resolved bundle, which
 * getTifPlaybackUri and getTifInputId read back. Position and buffer methods report the wall
 * clock, so playback sits at the live edge. Track lists are rebuilt with two-letter language
 * codes, and CAS-related unavailability reasons are recorded in Crashlytics.
 */
package tv.caldelio.threeready.playerDorsafen.player.controls;

import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.ContentType;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.MetricsEvent;
import tv.caldelio.threeready.api.log.model.MetricsEventDetails;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.TifStreamingSession;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.PlayerErrors;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.BaseTvViewControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.playerDorsafen.player.CasException;

/**
 * Playback control which opens a DVB-C streaming session before the playback starts.
 *
 */
public class DvbControl extends BaseTvViewControl {
    private static final String TAG = LogTag.makeTag(DvbControl.class);

    /**
     * Taken from Components in the constructor; opens the DVB-C session in getTifStreamingSession.
     */
    protected final StreamingSessionProxy sessionProxy;

    /**
     * Both flags are re-armed in start and cleared by the first matching track selection, so each
     * start forwards at most one audio and one subtitle selection.
     */
    private boolean shouldApplyGlobalAudioLanguage;
    private boolean shouldApplyGlobalSubtitleLanguage;

    /**
     * Session of the channel being played; null before the first resolve, after stop, or when
     * opening returned null.
     */
    private TifStreamingSession streamingSession;

    public DvbControl(Context context, PlaybackDomain domain, ViewGroup viewGroup, TvView videoView) {
        super(context, domain, viewGroup, videoView);
        sessionProxy = Components.get(StreamingSessionProxy.class);
    }

    @Override
    public void start(long commandId, Bundle args) {
        // Reset on every start, so a channel change forwards the first audio and subtitle
        // selection again.
        shouldApplyGlobalAudioLanguage = true;
        shouldApplyGlobalSubtitleLanguage = true;

        updateContentTypeMetricEvent();

        super.start(commandId, args);
    }

    @Override
    public long getDispatchTimeout(PlaybackAction action) {
        // The base class timeout is passed to the mwPlaybackTimeout setting as its fallback value.
        return Settings.mwPlaybackTimeout.get(context.get(), super.getDispatchTimeout(action));
    }

    /**
     * Update all track ISO 639-3 language to ISO 639-2.
     *
     * @param tracks List of tv tracks with ISO 639-3 language.
     */
    @Override
    protected void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
        super.onTracksChanged(inputId, createTvTrackListWithIso2Language(tracks));
    }

    @Override
    protected void onTrackSelected(String inputId, int type, String trackId) {
        super.onTrackSelected(inputId, type, trackId);

        // Track types other than audio and subtitle, such as video, only reach the base class.
        if (type == TvTrackInfo.TYPE_AUDIO) {
            if (!shouldApplyGlobalAudioLanguage) {
                return;
            }

            // Cleared before forwarding, so the second and later audio selections of this start
            // only reach the base class.
            shouldApplyGlobalAudioLanguage = false;
            createSelectAudioEventCommand(trackId);
        } else if (type == TvTrackInfo.TYPE_SUBTITLE) {
            if (!shouldApplyGlobalSubtitleLanguage) {
                return;
            }

            shouldApplyGlobalSubtitleLanguage = false;
            createSelectSubtitleEventCommand(trackId);
        }
    }

    private void updateContentTypeMetricEvent() {
        Event<MetricsEvent, MetricsEventDetails> metricsEvent = new Event<>(MetricsEvent.playbackMetrics);
        // Marks the playback metrics as live content before the base start runs.
        metricsEvent.addDetail(MetricsEventDetails.contentType, ContentType.LIVE.getValue());
        Log.updateMetricEvent(metricsEvent);
    }

    @Override
    protected void onVideoUnavailable(String inputId, int reason, Integer extraInfo) {
        // Runs for every reason; only the CAS reasons listed in logCasError produce a report.
        logCasError(reason, extraInfo);
        if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY) {
            // Audio-only content is treated as available.
            onVideoAvailable(inputId);
        } else if (reason == PlayerErrors.KEY_STATUS_OPERATOR_VAULT_DOWNLOAD_ERROR) {
            // Ignored.
        } else {
            super.onVideoUnavailable(inputId, reason, extraInfo);
        }
    }

    @Override
    protected String getPlaybackUrl() {
        if (streamingSession != null) {
            // Built from the session's TIF channel id, so the URL is null until
            // resolveCommandArguments has opened a session.
            return TvContract.buildChannelUri(streamingSession.getTifChannelId()).toString();
        }
        return null;
    }

    @Override
    protected Uri getTifPlaybackUri(Bundle arguments) {
        // Reads the channel id written by resolveCommandArguments; getLong yields 0 when the key
        // is missing.
        return TvContract.buildChannelUri(arguments.getLong(PlaybackKeys.EXTRA_TIF_CHANNEL_ID));
    }

    @Override
    protected String getTifInputId(Bundle arguments) {
        return arguments.getString(PlaybackKeys.EXTRA_TIF_INPUT_ID);
    }

    /**
     * Overridable hook; any exception it throws is turned into SessionOpenException by
     * openStreamingSession.
     */
    protected TifStreamingSession getTifStreamingSession(String channelId) {
        return sessionProxy.openChannelDvbcStreamingSession(channelId);
    }

    @Override
    public long getCurrentPosition() {
        return System.currentTimeMillis();
    }

    @Override
    public long getDuration() {
        // Live playback has no finite duration, so the base class constant is reported.
        return DURATION_LIVE;
    }

    @Override
    public long getBufferStart() {
        return System.currentTimeMillis();
    }

    @Override
    public long getBufferEnd() {
        return System.currentTimeMillis();
    }

    /**
     * Distance of the position from the buffer end, as the time-shift code measures it; live DVB
     * always plays at the end.
     */
    @Override
    public long getOffset() {
        // The end is read first, so the result is 0, or a small negative number when the clock
        // ticks between the two calls, e.g. 1000 - 1001 = -1.
        return getBufferEnd() - getCurrentPosition();
    }

    @Override
    public Bundle resolveCommandArguments(Bundle arguments) throws PlaybackException {
        // Base resolution runs first; the session ids are then added to its result, not to the
        // incoming bundle.
        Bundle resolvedArguments = super.resolveCommandArguments(arguments);

        // Drops any session of the previous channel before a new one is opened, so at most one is
        // held.
        closeStreamingSession();

        streamingSession = openStreamingSession(arguments);
        // A null session leaves the TIF keys out of the bundle, and getPlaybackUrl then returns
        // null.
        if (streamingSession != null) {
            Log.d(TAG, "Opened session for TIF channelId[" + streamingSession.getTifChannelId() + "]");
            resolvedArguments.putLong(PlaybackKeys.EXTRA_TIF_CHANNEL_ID, streamingSession.getTifChannelId());
            resolvedArguments.putString(PlaybackKeys.EXTRA_TIF_INPUT_ID, streamingSession.getTifInputId());
        }
        return resolvedArguments;
    }

    @Override
    public void inactivate(long commandId) {
        stop(commandId);
    }

    @Override
    public void stop(long commandId) {
        // Dropped before super.stop runs, so getPlaybackUrl returns null during the base stop.
        closeStreamingSession();

        super.stop(commandId);
    }

    private TifStreamingSession openStreamingSession(Bundle arguments) throws SessionOpenException {
        // A missing channel makes channel.getId() throw NullPointerException, which the catch
        // below turns into SessionOpenException like any other failure.
        TvChannel channel = arguments.getParcelable(PlaybackKeys.EXTRA_CHANNEL);

        TifStreamingSession streamingSession;
        try {
            Log.d(TAG, "Open channel streaming session.");
            streamingSession = getTifStreamingSession(channel.getId());
        } catch (Exception e) {
            Log.e(TAG, "Exception while opening the session.", e);
            throw new SessionOpenException();
        }

        return streamingSession;
    }

    private void closeStreamingSession() {
        try {
            // Only clears the field and logs the channel id; no call is made on the proxy or the
            // session.
            TifStreamingSession session = streamingSession;

            if (session != null) {
                Log.d(TAG, "Closing session for TIF channelId[" + session.getTifChannelId() + "]");
                streamingSession = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to close streaming session", e);
        }
    }


    /**
     * @param tvTracks The tv tracks to convert.
     * @return The list with updated tv track if necessary.
     */
    private List<TvTrackInfo> createTvTrackListWithIso2Language(List<TvTrackInfo> tvTracks) {
        // Each track is rebuilt with a fresh builder, so only the fields copied below survive,
        // e.g. a subtitle track keeps just its type, id, language and extra.
        List<TvTrackInfo> tracks = new ArrayList<>();

        for (TvTrackInfo track : tvTracks) {
            TvTrackInfo.Builder builder = new TvTrackInfo.Builder(track.getType(), track.getId());

            // Tracks without a language keep none rather than passing null to the converter.
            if(track.getLanguage() != null) {
                builder.setLanguage(StringUtils.convertIso3toIso2Language(track.getLanguage()));
            }

            Bundle bundle = track.getExtra();

            // A missing extra is replaced by an empty Bundle, so every rebuilt track carries one.
            if (bundle == null) {
                bundle = new Bundle();
            }

            builder.setExtra(bundle);

            // Audio keeps channel count and sample rate, video keeps size and frame rate; other
            // types get no format fields.
            if (track.getType() == TvTrackInfo.TYPE_AUDIO) {
                builder.setAudioChannelCount(track.getAudioChannelCount());
                builder.setAudioSampleRate(track.getAudioSampleRate());
            } else if (TvTrackInfo.TYPE_VIDEO == track.getType()) {
                builder.setVideoWidth(track.getVideoWidth());
                builder.setVideoHeight(track.getVideoHeight());
                builder.setVideoFrameRate(track.getVideoFrameRate());
            }

            tracks.add(builder.build());
        }

        return tracks;
    }

    /**
     * Maps known CAS key statuses and the three TvInputManager CAS reasons to their names; any
     * other reason leaves the suffix empty and nothing is recorded.
     */
    private void logCasError(int reason, Integer extraInfo) {
        String suffix = "";
        switch (reason) {
            case PlayerErrors.CAS_KEY_STATUS_CARD_INVALID:
                suffix = "CAS_KEY_STATUS_CARD_INVALID";
                break;
            case PlayerErrors.CAS_KEY_STATUS_VALID:
                suffix = "CAS_KEY_STATUS_VALID";
                break;
            case PlayerErrors.CAS_KEY_STATUS_INVALID:
                suffix = "CAS_KEY_STATUS_INVALID";
                break;
            case PlayerErrors.CAS_KEY_STATUS_BLACKOUT:
                suffix = "CAS_KEY_STATUS_BLACKOUT";
                break;
            case PlayerErrors.CAS_KEY_STATUS_NEED_ACTIVATION:
                suffix = "CAS_KEY_STATUS_NEED_ACTIVATION";
                break;
            case PlayerErrors.CAS_KEY_STATUS_BAD_HDCP_LEVEL:
                suffix = "CAS_KEY_STATUS_BAD_HDCP_LEVEL";
                break;
            case PlayerErrors.CAS_KEY_STATUS_PVR_NOT_ALLOWED:
                suffix = "CAS_KEY_STATUS_PVR_NOT_ALLOWED";
                break;
            case PlayerErrors.CAS_KEY_STATUS_USAGE_RULES_VIOLATION:
                suffix = "CAS_KEY_STATUS_USAGE_RULES_VIOLATION";
                break;
            case PlayerErrors.CAS_KEY_STATUS_NEED_HARDWARE_RESET:
                suffix = "CAS_KEY_STATUS_NEED_HARDWARE_RESET";
                break;
            case PlayerErrors.CAS_KEY_STATUS_HDCP_NOT_ALLOWED:
                suffix = "CAS_KEY_STATUS_HDCP_NOT_ALLOWED";
                break;
            case PlayerErrors.CAS_KEY_STATUS_DENIED:
                suffix = "CAS_KEY_STATUS_DENIED";
                break;
            case TvInputManager.VIDEO_UNAVAILABLE_REASON_CAS_LICENSE_EXPIRED:
                suffix = "VIDEO_UNAVAILABLE_REASON_CAS_LICENSE_EXPIRED";
                break;
            case TvInputManager.VIDEO_UNAVAILABLE_REASON_CAS_INSUFFICIENT_OUTPUT_PROTECTION:
                suffix = "VIDEO_UNAVAILABLE_REASON_CAS_INSUFFICIENT_OUTPUT_PROTECTION";
                break;
            case TvInputManager.VIDEO_UNAVAILABLE_REASON_CAS_UNKNOWN:
                suffix = "VIDEO_UNAVAILABLE_REASON_CAS_UNKNOWN";
                break;
            default:
                suffix = "";
                break;
        }

        if (TextUtils.isEmpty(suffix)) {
            return;
        }

        // E.g. reason CAS_KEY_STATUS_DENIED with a null extraInfo gives "Cas error:
        // CAS_KEY_STATUS_DENIED, reasonCode: " followed by its code and ", extraInfo: null".
        String message = "Cas error: " + suffix + ", reasonCode: " + reason + ", extraInfo: " + extraInfo;
        // Recorded as a non-fatal exception, so playback handling continues; the message carries
        // the details and no cause is attached.
        FirebaseCrashlytics.getInstance().recordException(new CasException(message, null));
    }
}
