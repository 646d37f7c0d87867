/*
 * Implements every player callback as debug logging through OTVLog, so a subclass can override
 * only the callbacks it needs and still have the others logged. Bit-mask arguments (the onLoad
 * trick-mode flags and the enabled-statistics mask) are tested one bit at a time and logged as one
 * line per capability or category. Track lists are logged entry by entry through makeTrackString,
 * which relies on makeEncodeString to name the encoding and on makeCharacteristicsString to join
 * the characteristics. No state is kept between calls, so the callbacks can arrive in any order.
 */
package dorsafen.otv.upi;

import androidx.core.util.Pair;

import java.util.Arrays;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

/**
 * The OTV UPI Event Listener abstract class. Default implementation of the
 * {@link IOTVUPIEventListener} interface. It implements all callbacks from
 * {@link IOTVUPIEventListener} as logging operations. This is useful as such
 * default implementation contains information about parameters and their
 * values for each callback.
 *
 * @see IOTVUPIEventListener
 */
public abstract class OTVUPIEventListener implements IOTVUPIEventListener {
    /** The tag string for this class. */
    private static final String TAG = "OTVUPIEventListener";

    /** The string for 'onLoad' callback method. */
    private static final String ON_LOAD = "onLoad - %s = %s";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_PLAY_SLOW_REVERSE = "can play slow reverse";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_PLAY_SLOW_FORWARD = "can play slow forward";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_PLAY_FAST_FORWARD = "can play forward";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_PLAY_REVERSE = "can play reverse";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_STEP_BACKWARD = "can step backward";

    /** The string within xTrickModeFlags parameter of onLoad callback. */
    private static final String ONLOAD_CAN_STEP_FORWARD = "can step forward";

    /** The string value to use when mapping xTrickModeFlags parameter of onLoad callback. */
    private static final String FALSE_TEXT = "false";

    /** The string value for "enabled". */
    private static final String ENABLED = "enabled";

    /** The string value for "disabled". */
    private static final String DISABLED = "disabled";

    @Override
    public void onLoadStart(final String xSrc, final String xType) {
        // Both values are wrapped in quotes so an empty src or type still shows up in the log as
        // ''.
        OTVLog.d(TAG, String.format("onLoadStart - src: '%s', type: '%s'", xSrc, xType));
    }

    @Override
    public void onLoad(final int xDurationMs, int xTrickModeFlags, final NaturalSize xNaturalSize) {
        // Only the low byte of the flags is printed in hex, so a flags value of 0x125 logs as
        // 0x25; the per-flag lines below test the full int.
        OTVLog.d(TAG, String.format("onLoad - duration: %d, flags: 0x%02X", xDurationMs, xTrickModeFlags & 0xFF));
        // Each line ANDs the flags with a single capability mask and logs "true" when the result
        // is nonzero; bits outside the six tested masks appear only in the hex line above.
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_PLAY_REVERSE,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_PLAY_REVERSE) ? "true" : FALSE_TEXT));
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_PLAY_FAST_FORWARD,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_PLAY_FAST_FORWARD) ? "true" : FALSE_TEXT));
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_PLAY_SLOW_FORWARD,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_PLAY_SLOW_FORWARD) ? "true" : FALSE_TEXT));
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_PLAY_SLOW_REVERSE,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_PLAY_SLOW_REVERSE) ? "true" : FALSE_TEXT));
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_STEP_BACKWARD,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_STEP_BACKWARD) ? "true" : FALSE_TEXT));
        OTVLog.d(TAG, String.format(ON_LOAD, ONLOAD_CAN_STEP_FORWARD,
                0 != (xTrickModeFlags & ONLOAD_FLAG_CAN_STEP_FORWARD) ? "true" : FALSE_TEXT));
        // The size object is read field by field with no null check, so onLoad expects a non-null
        // xNaturalSize; the orientation is printed through its string form.
        OTVLog.d(TAG, String.format("onLoad - video size = %dw %dh (%s)",
                xNaturalSize.mWidth, xNaturalSize.mHeight, xNaturalSize.mOrientation));
    }

    /**
     * Each list is logged in index order, with its index in the line, and an empty list logs
     * nothing; all three lists must be non-null or the size() call throws.
     */
    @Override
    public void onTracksChanged(
            final List<TrackInfo> xTextTrackList,
            final List<TrackInfo> xAudioTrackList,
            final List<TrackInfo> xVideoTrackList) {
        // Text, audio and video entries pass track type 0, 1 and 2 so that makeEncodeString looks
        // the encoding up in the matching table.
        for (int idx = 0; idx < xTextTrackList.size(); idx++) {
            final TrackInfo trackInfo = xTextTrackList.get(idx);
            OTVLog.d(TAG, String.format(
                    "onTracksChanged Text track %d = %s",
                    idx, makeTrackString(trackInfo, 0)));
        }
        for (int idx = 0; idx < xAudioTrackList.size(); idx++) {
            final TrackInfo trackInfo = xAudioTrackList.get(idx);
            OTVLog.d(TAG, String.format(
                    "onTracksChanged Audio track %d = %s",
                    idx, makeTrackString(trackInfo, 1)));
        }
        for (int idx = 0; idx < xVideoTrackList.size(); idx++) {
            final TrackInfo trackInfo = xVideoTrackList.get(idx);
            OTVLog.d(TAG, String.format(
                    "onTracksChanged Video track %d = %s",
                    idx, makeTrackString(trackInfo, 2)));
        }
    }

    /**
     * Make a string representation of the {@link TrackInfo} parameters within onTracksChanged callback.
     *
     * @param xTrackInfo the {@link TrackInfo} to print.
     * @param xTrackType the track type index:
     *                   0-Text
     *                   1-Audio
     *                   2-Video
     * @return The string represented {@link TrackInfo}.
     * @see OTVUPIEventListener#onTracksChanged
     */
    private String makeTrackString(final TrackInfo xTrackInfo, final int xTrackType) {
        // Title and language are formatted with %s, so a null title or language is logged as the
        // text null instead of failing.
        return String.format("{%s, %s, %s, %s}",
                xTrackInfo.mTitle,
                makeEncodeString(xTrackInfo.mEncodeType, xTrackType),
                xTrackInfo.mLanguage,
                makeCharacteristicsString(xTrackInfo.mCharacteristics)
        );
    }

    /**
     * Make a string representation of the encode type.
     *
     * @param xEncodeType the encode type in numerical format.
     * @param xTrackType the track type index:
     *                   0-Text
     *                   1-Audio
     *                   2-Video
     * @return The string represented encode type.
     */
    private String makeEncodeString(final int xEncodeType, final int xTrackType) {
        // An outer switch picks the table by track type and an inner switch maps the encoding
        // constant from TrackInfo to a label, so the same number can produce different labels for
        // different track types.
        String ret;
        switch (xTrackType) {
            // Subtitle encodings cover bitmap, closed-caption, ID3, SMPTE and text formats; any
            // other value falls through to the default case.
            case 0: // subtitles
                switch (xEncodeType) {
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP:
                        ret = "DVB Bitmap";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608:
                        ret = "CC608";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_708:
                        ret = "CC708";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_ID3:
                        ret = "ID3";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SMPTE:
                        ret = "SMPTE";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SRT:
                        ret = "SRT";
                        break;
                    case TrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT:
                        ret = "WebVTT";
                        break;
                    default:
                        // Unknown codes keep their raw number in the label so they can still be
                        // identified from the log.
                        ret = String.format("Unrecognised subtitles (%d)", xEncodeType);
                        break;
                }
                break;
            // Only four audio encodings are named here; any other audio encoding value is reported
            // as unrecognised with its number.
            case 1:// audio
                switch (xEncodeType) {
                    case TrackInfo.AUDIO_TRACK_ENCODING_TYPE_AAC:
                        ret = "AAC";
                        break;
                    case TrackInfo.AUDIO_TRACK_ENCODING_TYPE_AC3:
                        ret = "AC3";
                        break;
                    case TrackInfo.AUDIO_TRACK_ENCODING_TYPE_DTS:
                        ret = "DTS";
                        break;
                    case TrackInfo.AUDIO_TRACK_ENCODING_TYPE_MPEG:
                        ret = "MPEG";
                        break;
                    default:
                        ret = String.format("Unrecognised audio track (%d)", xEncodeType);
                        break;
                }
                break;
            case 2:// video
                // Only two video encodings are named here; any other video value is reported as
                // unrecognised with its number.
                switch (xEncodeType) {
                    case TrackInfo.VIDEO_TRACK_ENCODING_TYPE_AVC:
                        ret = "AVC / H.264";
                        break;
                    case TrackInfo.VIDEO_TRACK_ENCODING_TYPE_HEVC:
                        ret = "HEVC / H.265";
                        break;
                    default:
                        ret = String.format("Unrecognised video track (%d)", xEncodeType);
                        break;
                }
                break;
            default:
                // A track type other than 0, 1 or 2 logs both numbers, for example track type 5
                // with encoding 7 gives "Unrecognised type and track (5, 7)".
                ret = String.format("Unrecognised type and track (%d, %d)", xTrackType, xEncodeType);
                break;
        }
        return ret;
    }

    /**
     * Make a string representation of the audio characteristic.
     *
     * @param xCharacteristics characteristic string.
     * @return The string represented characteristic.
     */
    private String makeCharacteristicsString(final String [] xCharacteristics) {
        // An empty array yields an empty string; a null array is dereferenced here and throws.
        if (1 > xCharacteristics.length) {
            return "";
        }
        // The first element is quoted on its own and every later one is prefixed with a comma, so
        // ["main", "dub"] becomes 'main', 'dub' with no trailing separator.
        StringBuilder ret = new StringBuilder("\'" + xCharacteristics[0] + "\'");
        for (int idx = 1; idx < xCharacteristics.length; idx++) {
            ret.append(", '").append(xCharacteristics[idx]).append("'");
        }
        return ret.toString();
    }

    @Override
    public void onProgress(
            final long xCurrentTimeMs,
            final int xCurrentPositionMs,
            final int xPlayableDurationMs,
            final int xSeekableDurationMs) {
        // The current time is a long while the three positions and durations are ints, and %d
        // formats both.
        OTVLog.d(TAG, String.format("onProgress - currentTime: %d, currentPosition: %d, playableDuration: %d, seekableDuration: %d",
                xCurrentTimeMs, xCurrentPositionMs, xPlayableDurationMs, xSeekableDurationMs));
    }
    
    @Override
    public void onStatisticsUpdate(final OTVUPIStatistics xStatistics, final int xEnabledStatistics) {
        // Each statistics category is checked by ANDing the mask with its OTVUPIStatisticsConfig
        // constant, and its enabled or disabled state is always logged.
        OTVLog.d(TAG, String.format("onStatisticsUpdate: xEnabledStatistics = 0x%02X", xEnabledStatistics));
        final boolean rendering = 0 != (xEnabledStatistics & OTVUPIStatisticsConfig.RENDERING_STATISTICS);

        OTVLog.d(TAG, String.format("    Rendering: %s", rendering ? ENABLED : DISABLED));
        // The getters of a category are called only when its bit is set, so statistics objects are
        // touched only for enabled categories.
        if (rendering) {
            // Rendering figures are reached through the playback section of the statistics object,
            // not a top-level getter.
            OTVUPIStatistics.Rendering renderingInfo = xStatistics.getPlayback().getRendering();
            OTVLog.d(TAG, String.format("      FrameDrops: %d frames", renderingInfo.getFrameDrops()));
            OTVLog.d(TAG, String.format("      FrameDropsPerSecond: %d", renderingInfo.getFrameDropsPerSecond()));
            OTVLog.d(TAG, String.format("      FramesPerSecond: %d fps", renderingInfo.getFramesPerSecond()));
            OTVLog.d(TAG, String.format("      Nominal FPS: %d frames", renderingInfo.getFramesPerSecondNominal()));
        }
        final boolean network = 0 != (xEnabledStatistics & OTVUPIStatisticsConfig.NETWORK_STATISTICS);
        OTVLog.d(TAG, String.format("    Network: %s", network ? ENABLED : DISABLED));
        if (network) {
            OTVUPIStatistics.Network networkInfo = xStatistics.getNetwork();
            // Only the number of available bitrates is logged here; the bitrate values themselves
            // are logged by onBitratesAvailable.
            OTVLog.d(TAG, String.format("      AvailableBitrates: %d tracks", networkInfo.getAdaptiveStreaming().getAvailableBitrates().length));
            OTVLog.d(TAG, String.format("      SelectedBitrate: %d bps", networkInfo.getAdaptiveStreaming().getSelectedBitrate()));
            OTVLog.d(TAG, String.format("      BitrateSwitches: %d", networkInfo.getAdaptiveStreaming().getBitrateSwitches()));
            OTVLog.d(TAG, String.format("      BitrateDowngrades: %d", networkInfo.getAdaptiveStreaming().getBitrateDowngrades()));
            OTVLog.d(TAG, String.format("      AverageBitrate: %d bps", networkInfo.getAdaptiveStreaming().getAverageBitrate()));
            OTVLog.d(TAG, String.format("      BytesDownloaded: %d bytes", networkInfo.getNetworkUsage().getBytesDownloaded()));
            OTVLog.d(TAG, String.format("      DownloadBitrate: %d bps", networkInfo.getNetworkUsage().getDownloadBitrate()));
            // The content server addresses are quoted so empty values remain visible in the log.
            OTVLog.d(TAG, String.format("      FinalIPAddress: '%s'", networkInfo.getContentServer().getFinalIPAddress()));
            OTVLog.d(TAG, String.format("      FinalURL: '%s'", networkInfo.getContentServer().getFinalURL()));
            OTVLog.d(TAG, String.format("      URL: '%s'", networkInfo.getContentServer().getURL()));
        }
        final boolean playback = 0 != (xEnabledStatistics & OTVUPIStatisticsConfig.PLAYBACK_STATISTICS);
        OTVLog.d(TAG, String.format("    Playback: %s", playback ? ENABLED : DISABLED));
        if (playback) {
            // Player figures also come from the playback section, which the rendering block reads
            // as well.
            OTVUPIStatistics.Player player = xStatistics.getPlayback().getPlayer();
            OTVLog.d(TAG, String.format("      BufferedDuration: %d ms", player.getBufferedDurationMs()));
            // The resolution pair is printed with first as width and second as height, for example
            // 1920x1080.
            OTVLog.d(TAG, String.format("      SelectedResolution: %dx%d", player.getSelectedResolution().first, player.getSelectedResolution().second));
            OTVLog.d(TAG, String.format("      StreamBitrate: %d bps", player.getStreamBitrate()));
        }
        // The event and DRM categories report only whether they are enabled; no details are logged
        // for either.
        final boolean event = 0 != (xEnabledStatistics & OTVUPIStatisticsConfig.EVENT_STATISTICS);
        OTVLog.d(TAG, String.format("    Event: %s", event ? ENABLED : DISABLED));
        final boolean drm = 0 != (xEnabledStatistics & OTVUPIStatisticsConfig.DRM_STATISTICS);
        OTVLog.d(TAG, String.format("    DRM: %s", drm ? ENABLED : DISABLED));
    }

    @Override
    public void onSeek(final int xCurrentPositionMs, final int xSeekPositionMs) {
        // Both the position before the seek and the requested target are logged, so a single line
        // shows the jump.
        OTVLog.d(TAG, String.format("onSeek - currentPosition: %d, seekPosition: %d", xCurrentPositionMs, xSeekPositionMs));
    }

    @Override
    public void onEnd() {
        // The playback state callbacks each log a fixed word and take no arguments.
        OTVLog.d(TAG, "OnEnd");
    }

    @Override
    public void onWaiting() {
        OTVLog.d(TAG, "OnWaiting");
    }

    @Override
    public void onPlaying() {
        OTVLog.d(TAG, "OnPlaying");
    }

    @Override
    public void onPaused() {
        OTVLog.d(TAG, "OnPaused");
    }

    @Override
    public void onPlay() {
        OTVLog.d(TAG, "OnPlay");
    }

    @Override
    public void onStopped() {
        OTVLog.d(TAG, "OnStopped");
    }

    @Override
    public void onVideoTrackSelected(final int xIndex) {
        // The index is appended through string concatenation, so negative or out-of-range values
        // are logged as they arrive.
        OTVLog.d(TAG, "onVideoTrackSelected - index: " + xIndex);
    }

    @Override
    public void onAudioTrackSelected(final int xIndex) {
        OTVLog.d(TAG, "onAudioTrackSelected - index: " + xIndex);
    }

    @Override
    public void onTextTrackSelected(final int xIndex) {
        OTVLog.d(TAG, "onTextTrackSelected - index: " + xIndex);
    }

    @Override
    public void onError(final OTVUPIError xError) {
        // Errors are logged at error level and not at debug level; the error is added through its
        // string form, which gives null when no error object is passed.
        OTVLog.e(TAG, "onError " + xError);
    }

    @Override
    public void onBitratesAvailable(final int[] xBitrates) {
        // Arrays.toString gives a bracketed, comma-separated list such as [500000, 1000000], or
        // null for a null array.
        OTVLog.d(TAG, "AvailableBitrates: " + Arrays.toString(xBitrates));
    }

    @Override
    public void onSelectedBitrateChanged(final int xBitrate) {
        OTVLog.d(TAG, "onSelectedBitrateChanged - bitrate: " + xBitrate);
    }

    @Override
    public void onDownloadResolutionChanged(final Pair<Integer, Integer> xResolution) {
        // The pair is logged through its own string form, not split into width and height as
        // onStatisticsUpdate does.
        OTVLog.d(TAG, "onDownloadResolutionChanged - resolution: " + xResolution);
    }

    @Override
    public void onThumbnailAvailable() {
        // Both thumbnail callbacks log at info level, unlike the debug level used by the other
        // status callbacks.
        OTVLog.i(TAG, "onThumbnailAvailable");
    }

    @Override
    public void onThumbnailNotAvailable() {
        OTVLog.i(TAG, "onThumbnailNotAvailable");
    }

}
