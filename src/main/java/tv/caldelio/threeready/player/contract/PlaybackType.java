/*
 * Categories of playback request, each tied to one PlaybackDomain, and several may share a domain.
 * A static helper maps a type to a ContentType, and types are parcelled by constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.log.model.ContentType;

/**
 * All the possible playback types used to categorize the playback requests.
 */
@SuppressWarnings("unused")
public enum PlaybackType implements Parcelable {
    LiveTvDvbC(PlaybackDomain.LiveTvDvbC),
    LiveTvDvbT(PlaybackDomain.LiveTvDvbT),
    LiveTvIpTv(PlaybackDomain.LiveTvIpTv),
    LiveTvOtt(PlaybackDomain.LiveTvOtt),
    Replay(PlaybackDomain.Replay),
    Radio(PlaybackDomain.Radio),
    Recording(PlaybackDomain.Recording),
    /**
     * LiveRecording shares the Recording domain and LiveReplay the Replay domain, so a domain
     * alone cannot tell them apart.
     */
    LiveRecording(PlaybackDomain.Recording),
    LiveReplay(PlaybackDomain.Replay),
    VodTrailer(PlaybackDomain.Trailer),
    Vod(PlaybackDomain.Vod),
    App(PlaybackDomain.App),
    Tutorial(PlaybackDomain.Tutorial),
    Demo(PlaybackDomain.Demo);

    private final PlaybackDomain domain;

    PlaybackType(PlaybackDomain domain){
        this.domain = domain;
    }

    public PlaybackDomain getDomain() {
        return domain;
    }

    public static final Creator<PlaybackType> CREATOR = new Creator<PlaybackType>() {
        @Override
        public PlaybackType createFromParcel(Parcel source) {
            // Unlike the other enums here, a null string reads back as null instead of reaching
            // valueOf.
            String parcelTypeName =  source.readString();
            return  parcelTypeName != null ? valueOf(parcelTypeName) : null;
        }

        @Override
        public PlaybackType[] newArray(int size) {
            return new PlaybackType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static ContentType getContentTypeFromPlaybackType(PlaybackType playbackType) {
        if (playbackType == null) {
            return ContentType.UNDEFINED;
        }
        switch (playbackType) {
            case Vod:
            case VodTrailer:
                return ContentType.VOD;
            case Recording:
            case LiveRecording:
                return ContentType.NPVR;
            case Replay:
                // Replay and LiveReplay share a domain but map to different content types:
                // SHORT_TERM_CATCHUP versus START_OVER_EVENT.
                return ContentType.SHORT_TERM_CATCHUP;
            case LiveReplay:
                return ContentType.START_OVER_EVENT;
            case LiveTvDvbC:
            case LiveTvDvbT:
            case LiveTvOtt:
            case LiveTvIpTv:
            // Radio, App, Tutorial and Demo have no case of their own, so they fall to this
            // default and map to LIVE like the four live types.
            default:
                return ContentType.LIVE;
        }
    }
}
