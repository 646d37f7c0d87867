/*
 * Turns ExoPlayer analytics callbacks into log lines sent through OTVLog. Load callbacks and the
 * first rendered frame also become entries on OTVEventTimeline. Most callbacks build a message
 * from an event name, an optional description and a time string, then log it at info, debug,
 * warning or error level. The time string holds seconds since construction, the playback position
 * and the window, period and ad indices. Each load callback maps its data type to a timeline event
 * type and attaches a JSON string with the URI, plus the exception message for errors. The class
 * keeps its construction time, two reusable timeline scratch objects and a flag that records the
 * first frame once per instance.
 */
package dorsafen.otv.sdk.statistics;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import dorsafen.otv.sdk.OTVLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link AnalyticsListener} that logs player events through {@link OTVLog}
 * and records network events in the {@link OTVEventTimeline}.
 */
public class OTVAnalyticsListener implements AnalyticsListener{
    /**
     * The track selector may be null, in which case onTracksChanged logs an empty "[]" list. The
     * start time comes from the same elapsed-realtime clock ExoPlayer uses for
     * EventTime.realtimeMs, so event times print as seconds since this listener was created.
     */
    public OTVAnalyticsListener(@Nullable MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        // Window and Period are allocated once and refilled by Timeline.getWindow/getPeriod in
        // onTimelineChanged, so their contents are only meaningful right after each fill.
        window = new Timeline.Window();
        period = new Timeline.Period();
        startTimeMs = SystemClock.elapsedRealtime();
    }

    // AnalyticsListener

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        // Loading toggles often, so it is logged at debug level while the other playback-control
        // changes below use info.
        logd(eventTime, "loading", Boolean.toString(isLoading));
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        // A state outside the four Player constants prints as "?".
        logi(eventTime, "state: " + getStateString(state));
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(
            EventTime eventTime, int playbackSuppressionReason) {
        // Logged as a warning because a suppressed player will not advance even while
        // playWhenReady is set; any reason besides NONE and transient audio-focus loss prints as
        // REASON_UNKNOWN.
        logw(
                eventTime,
                "playbackSuppressionReason",
                getPlaybackSuppressionReasonString(playbackSuppressionReason));
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        logi(eventTime, "isPlaying", Boolean.toString(isPlaying));
    }

    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        logi(eventTime, "repeatMode", getRepeatModeString(repeatMode));
    }

    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        logi(eventTime, "shuffleModeEnabled", Boolean.toString(shuffleModeEnabled));
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition, int reason) {
        // Only the reason is logged; the old and new PositionInfo values are ignored.
        logi(eventTime, "positionDiscontinuity", getDiscontinuityReasonString(reason));
    }

    @Override
    public void onPlaybackParametersChanged(
            EventTime eventTime, PlaybackParameters playbackParameters) {
        logi(eventTime, "playbackParameters", playbackParameters.toString());
    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {
        // The reason argument is not logged. Periods and windows are each capped at
        // MAX_TIMELINE_ITEM_LINES lines: with 5 periods, periods 0 to 2 are printed, followed by a
        // single "  ..." line.
        int periodCount = eventTime.timeline.getPeriodCount();
        int windowCount = eventTime.timeline.getWindowCount();
        for (int i = 0; i < Math.min(periodCount, MAX_TIMELINE_ITEM_LINES); i++) {
            // Overwrites the shared period object; the duration is read immediately, before the
            // next iteration replaces it. An unknown duration (C.TIME_UNSET) prints as "?".
            eventTime.timeline.getPeriod(i, period);
            logd("  period [" + getTimeString(period.getDurationMs()) + "]");
        }
        if (periodCount > MAX_TIMELINE_ITEM_LINES) {
            logd("  ...");
        }
        for (int i = 0; i < Math.min(windowCount, MAX_TIMELINE_ITEM_LINES); i++) {
            // Each window line shows its duration in seconds, then whether it is seekable, then
            // whether it is dynamic, e.g. "  window [120.00, true, false]".
            eventTime.timeline.getWindow(i, window);
            logd(
                    "  window ["
                            + getTimeString(window.getDurationMs())
                            + ", "
                            + window.isSeekable
                            + ", "
                            + window.isDynamic
                            + "]");
        }
        if (windowCount > MAX_TIMELINE_ITEM_LINES) {
            logd("  ...");
        }
        logd("]");
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException e) {
        // Player errors go to error level with the exception attached, under the fixed event name
        // "criticalError" and the reason "playerFailed".
        criticalError(eventTime, "playerFailed", e);
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public void onTracksChanged(EventTime eventTime, Tracks tracksInfo) {
        // Mapping info is null when no selector was passed or the selector has not mapped any
        // tracks yet; both cases log "tracksChanged" with "[]".
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
        if (mappedTrackInfo == null) {
            logi(eventTime, "tracksChanged", "[]");
            return;
        }

        // The Tracks argument is not read; the output comes only from the selector's mapped track
        // info.
        logi("tracksChanged [" + getEventTimeString(eventTime) + ", ");
        // Unmapped groups are those that no renderer could take. They are listed under
        // "Renderer:None".
        TrackGroupArray ungrouped = mappedTrackInfo.getUnmappedTrackGroups();
        if (ungrouped.length > 0) {
            logi("  Renderer:None [");
            for (int groupIndex = 0; groupIndex < ungrouped.length; groupIndex++) {
                logi("    Group:" + groupIndex + " [");
                TrackGroup trackGroup = ungrouped.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    // An unmapped track can never be selected, so it is always shown as "[ ]". Its
                    // support is reported as FORMAT_UNSUPPORTED_TYPE, which prints as "NO".
                    String status = getTrackStatusString(false);
                    String formatSupport =
                            getFormatSupportString(
                                    RendererCapabilities.FORMAT_UNSUPPORTED_TYPE);
                    logi(
                            "      "
                                    + status
                                    + " Track:"
                                    + trackIndex
                                    + ", "
                                    + Format.toLogString(trackGroup.getFormat(trackIndex))
                                    + ", supported="
                                    + formatSupport);
                }
                logi("     ]");
            }
            logi("     ]");
        }
        logi("     ]");
    }

    /**
     * For each renderer that has at least one track group, prints every group with its adaptive
     * support and every track with its selection mark, format and support level. It then prints
     * metadata from at most one selected format.
     */
    private void logRendererTracks(
            TrackSelectionArray trackSelections, MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        int rendererCount = mappedTrackInfo.getRendererCount();
        for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            // The selection for a renderer can be null. Both getTrackStatusString and
            // logTracksMetadata accept null and then show no track as selected.
            TrackSelection trackSelection = trackSelections.get(rendererIndex);
            if (rendererTrackGroups.length > 0) {
                logi("  Renderer:" + rendererIndex + " [");
                for (int groupIndex = 0; groupIndex < rendererTrackGroups.length; groupIndex++) {
                    TrackGroup trackGroup = rendererTrackGroups.get(groupIndex);
                    // The false argument leaves tracks that exceed the renderer's capabilities out
                    // of the adaptive-support check.
                    String adaptiveSupport =
                            getAdaptiveSupportString(
                                    trackGroup.length,
                                    mappedTrackInfo.getAdaptiveSupport(
                                            rendererIndex, groupIndex, false));
                    logi("    Group:" + groupIndex + ", adaptive_supported=" + adaptiveSupport + " [");
                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                        // Marked "[X]" only when the selection's group is this same group object
                        // and the selection contains this track index.
                        String status = getTrackStatusString(trackSelection, trackGroup, trackIndex);
                        String formatSupport =
                                getFormatSupportString(
                                        mappedTrackInfo.getTrackSupport(
                                                rendererIndex, groupIndex, trackIndex));
                        logi(
                                "      "
                                        + status
                                        + " Track:"
                                        + trackIndex
                                        + ", "
                                        + Format.toLogString(trackGroup.getFormat(trackIndex))
                                        + ", supported="
                                        + formatSupport);
                    }
                    logi("     ]");
                }
                // Log metadata for at most one of the tracks selected for the renderer.
                logTracksMetadata(trackSelection);
                logi("     ]");
            }
        }
    }

    /**
     * Scans the selection's formats in order and prints the metadata of the first format that has
     * any, then stops. If the second of three formats carries metadata, only its entries are
     * logged.
     */
    private void logTracksMetadata(@Nullable TrackSelection trackSelection) {
        if(trackSelection == null) return;
        for (int i = 0; i < trackSelection.length(); i++) {
            Metadata metadata = trackSelection.getFormat(i).metadata;
            if (metadata != null) {
                logi("    Metadata [");
                printMetadata(metadata, "      ");
                logi("     ]");
                break;
            }
        }
    }

    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {
        // Each metadata entry goes on its own debug line, indented by two spaces, between a header
        // carrying the event time and a closing "]".
        logd("metadata [" + getEventTimeString(eventTime) + ", ");
        printMetadata(metadata, "  ");
        logd("]");
    }

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
        logd(eventTime, "Audio Enabled");
    }

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
        logd(eventTime, "Video Enabled");
    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        logd(eventTime, "audioSessionIdChanged", Integer.toString(audioSessionId));
    }

    @Override
    public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
        logi(eventTime, "audioAttributesChanged", getAudioAttributesString(audioAttributes));
    }

    @Override
    public void onVolumeChanged(EventTime eventTime, float volume) {
        logi(eventTime, "volumeChanged", Float.toString(volume));
    }

    @Override
    public void onBandwidthEstimate(
            EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    }

    @Override
    public void onAudioDecoderInitialized(
            EventTime eventTime,
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {
        logd(eventTime, "Audio decoderInitialized: " + decoderName);
    }

    @Override
    public void onVideoDecoderInitialized(
            EventTime eventTime,
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {
        logd(eventTime, "Video decoderInitialized: " + decoderName);
    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
        logd(eventTime, "Audio Disabled");
    }

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
        logd(eventTime, "Video Disabled");
    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // The description lists the buffer size, the buffer duration in ms and the ms since the
        // audio track was last fed, separated by commas.
        logw(eventTime, "audioTrackUnderrun",  bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]");
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        // The cast to float happens before dividing, so the rate is not truncated by long
        // division. For example, 12 frames over 2000 ms gives "12 frames in 2.0 seconds (6.0
        // fps)". The default locale sets the decimal separator.
        logw(eventTime,
                "droppedFrames",
                String.format(Locale.getDefault(),
                        "%d frames in %.1f seconds (%.1f fps)",
                        droppedFrames,
                        elapsedMs/1000f,
                        (float)droppedFrames/elapsedMs*1000));
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        logi(eventTime, "videoSizeChanged",  videoSize.width + ", " + videoSize.height);
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        // Only the first callback on this instance is logged and added to the timeline. Nothing in
        // this class resets the flag, so later first frames on the same listener are ignored.
        if(!mFirstFrameEventFired) {
            logd(eventTime, "renderedFirstFrame", String.valueOf(output));
            OTVEventTimeline.addToTimeline(OTVEvent.TYPE_PLAYBACK, OTVEvent.PLAYBACK_COMMAND_FIRSTFRAME, null);
            mFirstFrameEventFired = true;
        }
    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Start, error, cancel and complete entries all use the same data-type mapping, so a
        // load's entries can be matched by event type and URL. The JSON extra here carries only
        // the URL.
        OTVEventTimeline.addToTimeline(getEventType(mediaLoadData), OTVEvent.NETWORK_COMMAND_START, buildNetworkEventExtraJson(loadEventInfo, null));
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // The timeline entry is recorded before the error log. The log dumps the URI, every
        // response header, the bytes loaded, the media load details and the cancel flag, with the
        // IOException attached.
        OTVEventTimeline.addToTimeline(getEventType(mediaLoadData), OTVEvent.NETWORK_COMMAND_ERROR, buildNetworkEventExtraJson(loadEventInfo, error));
        criticalError(eventTime, "loadError", "\nload event info:" + getLoadEventInfoString(loadEventInfo) + "\nmedia load data:" + getMediaLoadDataString(mediaLoadData) + "\nwasCanceled = " + wasCanceled, error);
    }

    @Override
    public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        OTVEventTimeline.addToTimeline(getEventType(mediaLoadData), OTVEvent.NETWORK_COMMAND_CANCEL, buildNetworkEventExtraJson(loadEventInfo, null));
        // getMediaLoadDataString starts with a newline, so its fields begin on the line after the
        // URI.
        logw(eventTime, "loadCanceled", "\n" + loadEventInfo.uri.toString() + getMediaLoadDataString(mediaLoadData));
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        OTVEventTimeline.addToTimeline(getEventType(mediaLoadData), OTVEvent.NETWORK_COMMAND_COMPLETE, buildNetworkEventExtraJson(loadEventInfo, null));
        // Loads longer than 4000 ms get " too long" appended to an otherwise identical info line.
        // The Content-Length part prints the header's value list, such as "[1024]", or null when
        // the map has no entry under that exact key.
        if(loadEventInfo.loadDurationMs > 4000) {
            OTVLog.i(TAG, "Load End: " + loadEventInfo.uri.toString() + ", load byte: " + loadEventInfo.bytesLoaded + ", Content-Length: " + loadEventInfo.responseHeaders.get("Content-Length") + ", load time: " +loadEventInfo.loadDurationMs + " too long");
        } else {
            OTVLog.i(TAG, "Load End: " + loadEventInfo.uri.toString() + ", load byte: " + loadEventInfo.bytesLoaded + ", Content-Length: " + loadEventInfo.responseHeaders.get("Content-Length") + ", load time: " +loadEventInfo.loadDurationMs);
        }
    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        logi(eventTime, "surfaceSizeChanged",  width + ", " + height);
    }

    @Override
    public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        // Logs only the format of the track whose downstream format changed. The other
        // MediaLoadData fields are not included.
        logi(eventTime, "downstreamFormatChanged", Format.toLogString(mediaLoadData.trackFormat));
    }

    @Override
    public void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        logd(eventTime, "upstreamDiscarded", Format.toLogString(mediaLoadData.trackFormat));
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        // The DRM session state is logged as its raw integer.
        logd(eventTime, "drmSessionAcquired with state " + state);
    }


    @Override
    public void onDrmSessionManagerError(final EventTime eventTime, final Exception e){
        criticalError(eventTime, "drmSessionManagerError", e);
    }

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {
        logi(eventTime, "drmKeysRestored");
    }

    @Override
    public void onDrmKeysRemoved(EventTime eventTime) {
        logi(eventTime, "drmKeysRemoved");
    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {
        logi(eventTime, "drmKeysLoaded");
    }

    @Override
    public void onDrmSessionReleased(EventTime eventTime) {
        logd(eventTime, "drmSessionReleased");
    }

    // Protected  methods.
    protected void logi(String msg){
        // Nearly all output goes through these four methods; the load-completed line and the
        // JSON-building warning are the exceptions. A subclass can override them to redirect or
        // filter the listener's logs.
        OTVLog.i(TAG, msg);
    }
    protected void logd(String msg){
        OTVLog.d(TAG, msg);
    }
    protected void logw(String msg){
        OTVLog.w(TAG, msg);
    }
    protected void loge(String msg, @Nullable Throwable tr){
        OTVLog.e(TAG, msg, tr);
    }

    // Private  methods.
    private void logi(EventTime eventTime, String eventName){
        // These overloads format the event with getEventString and hand the result to the
        // protected method of the same level.
        logi(getEventString(eventTime, eventName));
    }
    private void logi(EventTime eventTime, String eventName, String eventDescription){
        logi(getEventString(eventTime, eventName, eventDescription));
    }
    private void logd(EventTime eventTime, String eventName){
        logd(getEventString(eventTime, eventName));
    }
    private void logd(EventTime eventTime, String eventName, String eventDescription){
        logd(getEventString(eventTime, eventName, eventDescription));
    }
    private void logw(EventTime eventTime, String eventName, String eventDescription){
        logw(getEventString(eventTime, eventName, eventDescription));
    }
    private void loge(EventTime eventTime, String eventName, String eventDescription, @Nullable Throwable tr){
        loge(getEventString(eventTime, eventName, eventDescription), tr);
    }

    /**
     * The event name is always "criticalError" and the reason becomes the description, so the
     * output reads "criticalError [time, reason]" with the exception attached.
     */
    private void criticalError(final OTVAnalyticsListener.EventTime eventTime, final String reason, final Exception e){
        loge(eventTime, "criticalError", reason, e);
    }

    /**
     * Puts the extra description on a new line after the reason, inside the same bracketed event
     * string.
     */
    private void criticalError(final OTVAnalyticsListener.EventTime eventTime, final String reason, final String description, final Exception e){
        loge(eventTime, "criticalError", reason + "\n" + description, e);
    }

    private void printMetadata(Metadata metadata, String prefix) {
        // One debug line per metadata entry, using the entry's string form after the given prefix;
        // an empty Metadata logs nothing.
        for (int i = 0; i < metadata.length(); i++) {
            logd(prefix + metadata.get(i));
        }
    }

    private String getEventString(EventTime eventTime, String eventName) {
        // Gives, for example, "isPlaying [1.25, 3.00, window=0, period=0]". The three-argument
        // form adds ", description" before the closing bracket.
        return eventName + " [" + getEventTimeString(eventTime) + "]";
    }

    private String getEventString(EventTime eventTime, String eventName, String eventDescription) {
        return eventName + " [" + getEventTimeString(eventTime) + ", " + eventDescription + "]";
    }

    private String getEventTimeString(EventTime eventTime) {
        // Worked example: realtimeMs 5250 with startTimeMs 4000 gives "1.25", position 3000 ms
        // gives "3.00", and window 0 with period 0 gives "1.25, 3.00, window=0, period=0". The
        // period is left out when there is no mediaPeriodId, and the ad indices are added only for
        // ad periods.
        String windowPeriodString = "window=" + eventTime.windowIndex;
        if (eventTime.mediaPeriodId != null) {
            // If the period's UID is not in this timeline, getIndexOfPeriod returns C.INDEX_UNSET,
            // which prints as period=-1.
            windowPeriodString +=
                    ", period=" + eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
            if (eventTime.mediaPeriodId.isAd()) {
                windowPeriodString += ", adGroup=" + eventTime.mediaPeriodId.adGroupIndex;
                windowPeriodString += ", ad=" + eventTime.mediaPeriodId.adIndexInAdGroup;
            }
        }
        return getTimeString(eventTime.realtimeMs - startTimeMs)
                + ", "
                + getTimeString(eventTime.currentPlaybackPositionMs)
                + ", "
                + windowPeriodString;
    }

    private static String getTimeString(long timeMs) {
        // C.TIME_UNSET prints as "?". Other values are converted to seconds with exactly two
        // decimals and no grouping, so 1500 prints "1.50" and 1234567 prints "1234.57". A negative
        // difference prints with a minus sign.
        return timeMs == C.TIME_UNSET ? "?" : TIME_FORMAT.format((timeMs) / 1000f);
    }

    private static String getTrackStatusString(TrackSelection selection, TrackGroup group, int trackIndex) {
        // The group is compared by reference, which the warning suppression above acknowledges. An
        // equal but separate group object does not count as selected.
        return getTrackStatusString(
                selection != null
                        && selection.getTrackGroup() == group
                        && selection.indexOf(trackIndex) != C.INDEX_UNSET);
    }

    private static String getTrackStatusString(boolean enabled) {
        return enabled ? "[X]" : "[ ]";
    }

    private static String getTrackTypeString(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return "audio";
            case C.TRACK_TYPE_VIDEO:
                return "video";
            case C.TRACK_TYPE_TEXT:
                return "text";
            case C.TRACK_TYPE_METADATA:
                return "metadata";
            case C.TRACK_TYPE_CAMERA_MOTION:
                return "camera motion";
            case C.TRACK_TYPE_DEFAULT:
                return "default";
            case C.TRACK_TYPE_NONE:
                return "none";
            default:
                // Values at or above the custom base print as "custom (n)"; any other unlisted
                // value prints as "?".
                return trackType >= C.TRACK_TYPE_CUSTOM_BASE ? "custom (" + trackType + ")" : "?";
        }
    }

    private static String getAdaptiveSupportString(int trackCount, int adaptiveSupport) {
        // With fewer than two tracks there is nothing to adapt between, so the support value is
        // ignored and "N/A" is returned.
        if (trackCount < 2) {
            return "N/A";
        }
        switch (adaptiveSupport) {
            case RendererCapabilities.ADAPTIVE_SEAMLESS:
                return "YES";
            case RendererCapabilities.ADAPTIVE_NOT_SEAMLESS:
                return "YES_NOT_SEAMLESS";
            case RendererCapabilities.ADAPTIVE_NOT_SUPPORTED:
                return "NO";
            default:
                return "?";
        }
    }

    private static String getFormatSupportString(int formatSupport) {
        // Turns the renderer's format support level into a short label. Any value not listed
        // prints as "?".
        switch (formatSupport) {
            case RendererCapabilities.FORMAT_HANDLED:
                return "YES";
            case RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES:
                return "NO_EXCEEDS_CAPABILITIES";
            case RendererCapabilities.FORMAT_UNSUPPORTED_SUBTYPE:
                return "NO_UNSUPPORTED_TYPE";
            case RendererCapabilities.FORMAT_UNSUPPORTED_DRM:
                return "NO_UNSUPPORTED_DRM";
            case RendererCapabilities.FORMAT_UNSUPPORTED_TYPE:
                return "NO";
            default:
                return "?";
        }
    }

    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_ENDED:
                return "ENDED";
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_READY:
                return "READY";
            default:
                return "?";
        }
    }

    /**
     * Repeat modes outside OFF, ONE and ALL print as "?".
     */
    private static String getRepeatModeString(@Player.RepeatMode int repeatMode) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_ALL:
                return "ALL";
            case Player.REPEAT_MODE_OFF:
                return "OFF";
            case Player.REPEAT_MODE_ONE:
                return "ONE";
            default:
                return "?";
        }
    }

    /**
     * Turns the discontinuity reason into a short label. Any reason not listed prints as "?".
     */
    private static String getDiscontinuityReasonString(@Player.DiscontinuityReason int reason) {
        switch (reason) {
            case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                return "PERIOD_TRANSITION";
            case Player.DISCONTINUITY_REASON_SEEK:
                return "SEEK";
            case Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT:
                return "SEEK_ADJUSTMENT";
            case Player.DISCONTINUITY_REASON_SKIP:
                return "AD_INSERTION";
            case Player.DISCONTINUITY_REASON_INTERNAL:
                return "INTERNAL";
            default:
                return "?";
        }
    }

    private static String getPlaybackSuppressionReasonString(@Player.PlaybackSuppressionReason int playbackSuppressionReason) {
        switch (playbackSuppressionReason) {
            case Player.PLAYBACK_SUPPRESSION_REASON_NONE:
                return "NOT_SUPPRESSED";
            case Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS:
                return "TRANSIENT_AUDIO_FOCUS_LOSS";
            default:
                return "REASON_UNKNOWN";
        }
    }

    private static String getAudioAttributesString(AudioAttributes audioAttributes) {
        final String content;
        // An unlisted value falls through to "UNKNOWN".
        switch (audioAttributes.contentType) {
            case C.AUDIO_CONTENT_TYPE_MUSIC:
                content = "MUSIC";
                break;
            case C.AUDIO_CONTENT_TYPE_MOVIE:
                content = "MOVIE";
                break;
            case C.AUDIO_CONTENT_TYPE_SONIFICATION:
                content = "SONIFICATION";
                break;
            case C.AUDIO_CONTENT_TYPE_SPEECH:
                content = "SPEECH";
                break;
            default:
                content = "UNKNOWN";
                break;
        }

        final String flags;
        // Only the audibility-enforced bit is recognized. When it is set, no other bits are
        // reported, zero prints "None", and any other nonzero value prints raw as "Unknown (n)".
        if ((C.FLAG_AUDIBILITY_ENFORCED & audioAttributes.flags) != 0) {
            flags = "AUDIBILITY_ENFORCED";
        } else if (audioAttributes.flags == 0) {
            flags = "None";
        } else {
            flags = "Unknown (" + audioAttributes.flags + ")";
        }

        final String usage;
        // USAGE_UNKNOWN and any usage not listed both end up as "UNKNOWN".
        switch (audioAttributes.usage) {
            case C.USAGE_ALARM:
                usage = "ALARM";
                break;
            case C.USAGE_ASSISTANCE_ACCESSIBILITY:
                usage = "ASSISTANCE_ACCESSIBILITY";
                break;
            case C.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE:
                usage = "ASSISTANCE_NAVIGATION_GUIDANCE";
                break;
            case C.USAGE_ASSISTANCE_SONIFICATION:
                usage = "ASSISTANCE_SONIFICATION";
                break;
            case C.USAGE_ASSISTANT:
                usage = "ASSISTANT";
                break;
            case C.USAGE_GAME:
                usage = "GAME";
                break;
            case C.USAGE_MEDIA:
                usage = "MEDIA";
                break;
            case C.USAGE_NOTIFICATION:
                usage = "NOTIFICATION";
                break;
            case C.USAGE_NOTIFICATION_COMMUNICATION_DELAYED:
                usage = "NOTIFICATION_COMMUNICATION_DELAYED";
                break;
            case C.USAGE_NOTIFICATION_COMMUNICATION_INSTANT:
                usage = "NOTIFICATION_COMMUNICATION_INSTANT";
                break;
            case C.USAGE_NOTIFICATION_COMMUNICATION_REQUEST:
                usage = "NOTIFICATION_COMMUNICATION_REQUEST";
                break;
            case C.USAGE_NOTIFICATION_RINGTONE:
                usage = "NOTIFICATION_EVENT";
                break;
            case C.USAGE_VOICE_COMMUNICATION:
                usage = "VOICE_COMMUNICATION";
                break;
            case C.USAGE_VOICE_COMMUNICATION_SIGNALLING:
                usage = "VOICE_COMMUNICATION_SIGNALLING";
                break;
            case C.USAGE_UNKNOWN:
            default:
                usage = "UNKNOWN";
        }

        // The result starts with a newline and puts each attribute on its own tab-indented line,
        // so it reads as a block under the event prefix.
        return "\n" + "\tcontentType: " + content + "\n"
                + "\tflags:       " + flags + "\n"
                + "\tusage:       " + usage;
    }

    private String getMediaLoadDataString(MediaLoadData mediaLoadData) {
        final String dataType;
        // DATA_TYPE_CUSTOM_BASE and every value not listed, including custom types above the base,
        // print as "UNKNOWN".
        switch (mediaLoadData.dataType) {
            case C.DATA_TYPE_AD:
                dataType = "AD";
                break;
            case C.DATA_TYPE_DRM:
                dataType = "DRM";
                break;
            case C.DATA_TYPE_MANIFEST:
                dataType = "MANIFEST";
                break;
            case C.DATA_TYPE_MEDIA:
                dataType = "MEDIA";
                break;
            case C.DATA_TYPE_MEDIA_INITIALIZATION:
                dataType = "MEDIA_INITIALIZATION";
                break;
            case C.DATA_TYPE_TIME_SYNCHRONIZATION:
                dataType = "TIME_SYNCHRONIZATION";
                break;
            case C.DATA_TYPE_CUSTOM_BASE:
            default:
                dataType = "UNKNOWN";
        }

        final String trackType = getTrackTypeString(mediaLoadData.trackType);
        final String trackFormat = Format.toLogString(mediaLoadData.trackFormat);

        final String trackSelectionReason;
        // UNKNOWN, CUSTOM_BASE and any unlisted reason all print "UNKNOWN". Values at or above the
        // custom base are not shown separately.
        switch (mediaLoadData.trackSelectionReason){
            case C.SELECTION_REASON_ADAPTIVE:
                trackSelectionReason = "ADAPTIVE";
                break;
            case C.SELECTION_REASON_INITIAL:
                trackSelectionReason = "INITIAL";
                break;
            case C.SELECTION_REASON_MANUAL:
                trackSelectionReason = "MANUAL";
                break;
            case C.SELECTION_REASON_TRICK_PLAY:
                trackSelectionReason = "TRICK_PLAY";
                break;
            case C.SELECTION_REASON_UNKNOWN:
            case C.SELECTION_REASON_CUSTOM_BASE:
            default:
                trackSelectionReason = "UNKNOWN";
        }
        // Six tab-indented lines follow a leading newline; the media start and end times are
        // printed raw in ms, so unset values show as the raw constant.
        return "\n"
                + "\tdataType:         " + dataType + "\n"
                + "\ttrackType:        " + trackType + "\n"
                + "\ttrackFormat:      " + trackFormat + "\n"
                + "\tselectionReason:  " + trackSelectionReason + "\n"
                + "\tmediaStartTimeMs: " + mediaLoadData.mediaStartTimeMs + "\n"
                + "\tmediaEndTimeMs:   " + mediaLoadData.mediaEndTimeMs;
    }

    private String getLoadEventInfoString(LoadEventInfo loadEventInfo) {
        // Every response header key is printed on its own line, followed by each of its values
        // with a trailing ", ", for example "Content-Type: video/mp4, ". Keys come out in the
        // map's iteration order.
        StringBuilder sb = new StringBuilder("\n" + "\turi:         " + loadEventInfo.uri.toString());
        sb.append("\n" + "\tHeaders:");
        for(String key : loadEventInfo.responseHeaders.keySet()) {
            List<String> headers = loadEventInfo.responseHeaders.get(key);
            sb.append("\n\t  ").append(key).append(": ");
            for (String header : headers) {
                sb.append(header).append(", ");
            }
        }

        // bytesLoaded is printed last as a raw count.
        return sb.append("\n" + "\tbytesLoaded: ").append(loadEventInfo.bytesLoaded).toString();
    }

    /**
     * Maps the load's data type to a timeline event type. Media segments and initialization
     * segments both count as segment downloads, while ads, time sync and custom types become
     * TYPE_UNKNOWN.
     */
    private String getEventType(MediaLoadData mediaLoadData) {
        final String dataType;
        switch (mediaLoadData.dataType) {
            case C.DATA_TYPE_DRM:
                dataType = OTVEvent.TYPE_DRM_DL;
                break;
            case C.DATA_TYPE_MANIFEST:
                dataType = OTVEvent.TYPE_MANIFEST_DL;
                break;
            case C.DATA_TYPE_MEDIA:
                dataType = OTVEvent.TYPE_SEGMENT_DL;
                break;
            case C.DATA_TYPE_MEDIA_INITIALIZATION:
                dataType = OTVEvent.TYPE_SEGMENT_DL;
                break;
            case C.DATA_TYPE_AD:
            case C.DATA_TYPE_TIME_SYNCHRONIZATION:
            case C.DATA_TYPE_CUSTOM_BASE:
            default:
                dataType = OTVEvent.TYPE_UNKNOWN;
        }
        return dataType;
    }

    private String buildNetworkEventExtraJson(LoadEventInfo loadEventInfo, Exception error) {
        // The URL is always put first; the error message is added only for error loads. If a put
        // throws, a warning is logged and whatever was already added is still returned as the JSON
        // string.
        JSONObject json = new JSONObject();
        try {
            json.put(OTVEvent.EXTRA_KEY_URL, loadEventInfo.uri);
            if(error != null) {
                json.put(OTVEvent.EXTRA_KEY_ERROR, error.getMessage());
            }
        } catch (JSONException e) {
            OTVLog.w(TAG, "Timeline network event extra could not be built");
        }
        return json.toString();
    }

    // Private static members.
    private static final String TAG = "OTVAnalyticsListener";
    private static final String UNKNOWN = "UNKNOWN";
    /**
     * Caps how many periods and how many windows onTimelineChanged prints; more are summarized by
     * a single "  ..." line.
     */
    private static final int MAX_TIMELINE_ITEM_LINES = 3;

    private static final NumberFormat TIME_FORMAT;
    static {
        // The US locale keeps "." as the decimal separator on every device. Two fixed fraction
        // digits and no grouping give stable strings such as "65.00" that are easy to compare
        // across logs.
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
        TIME_FORMAT.setGroupingUsed(false);
    }

    // Private members.
    @Nullable private final MappingTrackSelector trackSelector;

    /**
     * These scratch objects are reused by onTimelineChanged and hold only the last period or
     * window it read.
     */
    private final Timeline.Window window;
    private final Timeline.Period period;
    /**
     * The reference point subtracted from each EventTime.realtimeMs in getEventTimeString.
     */
    private final long startTimeMs;
    /**
     * Set by the first onRenderedFirstFrame call and never cleared here, so the FIRSTFRAME
     * timeline entry is added at most once per listener.
     */
    private boolean mFirstFrameEventFired = false;

    private static final String INDENT = "      ";
    private static final String CLOSE_BRACKET = "     ]";
}
