package dorsafen.otv.sdk;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

public class OTVTrackInfo {
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    /**
     * Shared "unknown" code for every track kind; it sits well above the per-kind codes, which
     * start at 0 and overlap from one kind to another.
     */
    public static final int TRACK_ENCODING_TYPE_UNKNOWN = 1000;

    /**
     * Encoding codes are only meaningful together with the track type, since 0 means AVC for
     * video, AAC for audio and DVB bitmap for subtitles.
     */
    public static final int VIDEO_TRACK_ENCODING_TYPE_AVC = 0;
    public static final int VIDEO_TRACK_ENCODING_TYPE_HEVC = 1;

    public static final int AUDIO_TRACK_ENCODING_TYPE_AAC = 0;
    public static final int AUDIO_TRACK_ENCODING_TYPE_AC3 = 1;
    public static final int AUDIO_TRACK_ENCODING_TYPE_MPEG = 2;
    public static final int AUDIO_TRACK_ENCODING_TYPE_DTS = 3;

    public static final int SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP = 0;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_608 = 1;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_EIA_708 = 2;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_ID3 = 3;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT = 4;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_SRT = 5;
    public static final int SUBTITLE_TRACK_ENCODING_TYPE_SMPTE = 6;

    private final int mType;
    private final int mEncodeType;
    private final String mName;
    private final String mLanguage;
    private boolean mActive;
    private final List<OTVVideoTrackInfo> mVideoTrackInfos;
    private String mCharacteristics;

    /**
     * OTV Track Information.
     *
     * @param trackType Track type, audio, video, text, etc.
     * @param encodeType Encode type
     * @param trackName Track name, such as "640x360"
     * @param language Language
     * @param active Active or not
     */
    public OTVTrackInfo(int trackType, int encodeType, String trackName, String language, boolean active) {
        // Characteristics default to an empty string rather than null.
        this(trackType, encodeType, trackName, language, "", active);
    }

    /**
     * OTV Track Information.
     *
     * @param trackType Track type, audio, video, text, etc.
     * @param encodeType Encode type
     * @param trackName Track name, such as "640x360"
     * @param language Language
     * @param characteristics Track characteristics exoplayer supports such as RoleFlag, Preference, etc.
     * @param active Active or not
     */
    public OTVTrackInfo(int trackType, int encodeType, String trackName, String language, String characteristics, boolean active) {
        // No per-representation video info is attached, so getVideoTrackInfos returns null.
        this(trackType, encodeType,  trackName,  language,  characteristics,  null,  active);
    }

    /**
     * OTV Track Information.
     * Support all the video track information in an adaptation set.
     *
     * @param trackType Track type, audio, video, text, etc.
     * @param encodeType Encode type
     * @param trackName Track name, such as "640x360"
     * @param language Language
     * @param characteristics Track characteristics exoplayer supports such as RoleFlag, Preference, etc.
     * @param otvVideoTrackInfos Video track information in an adaptation set.
     * @param active Active or not
     */
    public OTVTrackInfo(int trackType, int encodeType, String trackName, String language, String characteristics,
                        List<OTVVideoTrackInfo> otvVideoTrackInfos, boolean active) {
        mType = trackType;
        mEncodeType = encodeType;
        mName = trackName;
        mLanguage = language;
        // This is a read-only view over the caller's list, so later changes the caller makes to
        // that list still show through here.
        mVideoTrackInfos = otvVideoTrackInfos != null ? Collections.unmodifiableList(otvVideoTrackInfos) : null;
        mActive = active;
        mCharacteristics = characteristics;
    }


    /**
     * For case of changing active flag of selected Audio Track.
     */
    public void setActive(boolean activate) {
        mActive = activate;
    }

    public int getTrackType() {
        return mType;
    }

    public int getEncodeType() {
        return mEncodeType;
    }

    public String getName() { return mName; }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Active returns track is selected or not selected.
     * Deprecated. Use isActive instead.
     *
     * @return True or False
     */
    @Deprecated
    public boolean getActive(){
        return isActive();
    }

    /**
     * Active returns track is selected or not selected.
     *
     * @return True or False
     */
    public boolean isActive() { return mActive; }

    public String getCharacteristics() {
        return mCharacteristics;
    }

    /**
     * Return all the video track information in an adaptation set.
     *
     * @return List of OTVVideoTrackInfo or null.
     */
    public List<OTVVideoTrackInfo> getVideoTrackInfos() {
        // Wraps the view a second time; callers can never modify the list through it.
        return mVideoTrackInfos != null ? Collections.unmodifiableList(mVideoTrackInfos) : null;
    }

    @Override
    public String toString() {
        String raw = "Name: %s, Type: %s, Encode Type: %s, Language: %s, Characteristics: %s, Active: %s";
        return String.format(raw, mName, mType, mEncodeType, mLanguage, mCharacteristics, mActive);
    }

    /**
     * Links this track to its ExoPlayer group and position for selection; the index is -1 and the
     * group null until setExoTrackGroup is called.
     */
    private TrackGroup mExoTrackGroup = null;
    private int mExoTrackIndex = -1;

    TrackGroup getExoTrackGroup() {
        return mExoTrackGroup;
    }

    int getExoTrackIndex() {
        return mExoTrackIndex;
    }

    void setExoTrackGroup(TrackGroup trackGroup, int trackIndex) {
        mExoTrackGroup = trackGroup;
        mExoTrackIndex = trackIndex;
    }
}
