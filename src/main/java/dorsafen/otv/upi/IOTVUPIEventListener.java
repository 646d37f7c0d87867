/*
 * Declares the callbacks a player implementation uses to report load, progress, playback state,
 * seeks, tracks, bitrates, thumbnails, statistics and errors to a listener, plus two value classes
 * those callbacks carry. onLoad passes the ONLOAD_FLAG bits combined into one int, and
 * onTracksChanged passes TrackInfo lists split into text, audio and video.
 */
package dorsafen.otv.upi;

import androidx.core.util.Pair;

import java.util.List;

public interface IOTVUPIEventListener {
    /**
     * Each flag is a distinct power of two, so several combine with bitwise OR into onLoad's
     * xFlags: 0x01 | 0x20 = 0x21 means reverse play plus forward step, and a listener tests one
     * with (xFlags & flag) != 0.
     */
    int ONLOAD_FLAG_CAN_PLAY_REVERSE = 0x01;
    int ONLOAD_FLAG_CAN_PLAY_FAST_FORWARD = 0x02;
    int ONLOAD_FLAG_CAN_PLAY_SLOW_FORWARD = 0x04;
    int ONLOAD_FLAG_CAN_PLAY_SLOW_REVERSE = 0x08;
    int ONLOAD_FLAG_CAN_STEP_BACKWARD = 0x10;
    int ONLOAD_FLAG_CAN_STEP_FORWARD = 0x20;

    void onLoadStart(String xManifestURL, String xPipelineInfo);
    /**
     * Only the current time is a long; position and durations are int milliseconds, which top out
     * at 2,147,483,647 ms, about 24.8 days.
     */
    void onProgress(long xCurrentTimeMs, int xCurrentPositionMs, int xPlayableDurationMs, int xSeekableDurationMs);
    void onLoad(int xDuration, int xFlags, NaturalSize xNaturalSize);
    void onEnd();
    void onWaiting();
    void onStopped();
    void onPlaying();
    void onPaused();
    void onSeek(int xTarget, int xBegin);
    void onDownloadResolutionChanged(Pair<Integer, Integer> xResolution);
    void onTracksChanged(List<TrackInfo> xTextTracks, List<TrackInfo> xAudioTracks, List<TrackInfo> xVideoTracks);
    void onSelectedBitrateChanged(int xBitrate);
    void onBitratesAvailable(int[] xBitrates);
    void onThumbnailAvailable();
    void onThumbnailNotAvailable();
    void onStatisticsUpdate(OTVUPIStatistics xUPIStats, int xEnabledStatistics);
    void onError(OTVUPIError xError);

    void onPlay();

    void onAudioTrackSelected(int xIndex);
    void onTextTrackSelected(int xIndex);
    void onVideoTrackSelected(int xIndex);

    class NaturalSize {
        public int mWidth;
        public int mHeight;
        public String mOrientation;

        private static final String ORIENTATION_LANDSCAPE = "landscape";
        private static final String ORIENTATION_PORTRAIT = "portrait";

        public NaturalSize(int xWidth, int xHeight, String xOrientation){
            mWidth = xWidth;
            mHeight = xHeight;
            mOrientation = xOrientation;
        }
    }

    class TrackInfo {
        public String mLanguage;
        public String mTitle;
        /**
         * mEncodeType is final and fixed by the constructor, while the other fields stay public
         * and writable.
         */
        public final int mEncodeType;
        public String[] mCharacteristics;

        /**
         * The same numbers are reused across audio, subtitle and video: 0 means AAC, DVB bitmap or
         * AVC. An mEncodeType therefore only makes sense together with the onTracksChanged list
         * the track came in.
         */
        public static final int AUDIO_TRACK_ENCODING_TYPE_AAC = 0;
        public static final int AUDIO_TRACK_ENCODING_TYPE_AC3 = 1;
        public static final int AUDIO_TRACK_ENCODING_TYPE_DTS = 2;
        public static final int AUDIO_TRACK_ENCODING_TYPE_MPEG = 3;

        public static final int SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP = 0;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 = 1;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_708 = 2;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_ID3 = 3;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_SMPTE = 4;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_SRT = 5;
        public static final int SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT = 6;

        public static final int VIDEO_TRACK_ENCODING_TYPE_AVC = 0;
        public static final int VIDEO_TRACK_ENCODING_TYPE_HEVC = 1;

        /**
         * 1000 lies outside every per-kind range above, so it can mark an unknown type for any
         * track kind.
         */
        public static final int TRACK_ENCODING_TYPE_UNKNOWN = 1000;

        public TrackInfo(String xLanguage, String xTitle, int xEncodeType, String[] xCharacteristics) {
            mLanguage = xLanguage;
            mTitle = xTitle;
            mEncodeType = xEncodeType;
            mCharacteristics = xCharacteristics;
        }
    }
}
