/*
 * Events reported by the playback host, each flagged as discardable or not and parcelled by
 * constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enum values which represents the events happening on the playback host.
 */
public enum PlaybackEvent implements Parcelable {
    PlaybackBuffering(true),
    PlaybackStarted(true),
    PlaybackFailed(true),
    PlaybackUnavailable(true),
    PlaybackDisconnected(true),
    EndReached(true),
    BufferEndReached(true),
    PlayerStateChanged(false),
    BitrateChanged(false),
    ManifestDownloaded(false),
    VideoSegmentDownloaded(false),
    AudioSegmentDownloaded(false),
    TextSegmentDownloaded(false),
    TracksChanged(false),
    StartInitiated(false),
    BackendSessionInvalid(true),
    ChannelNotEntitled(false),
    ParentalControlledAsset(false),
    AppChannelStarted(true),
    TuningToChannel(false),
    TuningToCatchup(false);

    /**
     * Every constant passes its own boolean, so the initializer is always overwritten. The flag is
     * true for outcomes such as PlaybackStarted, PlaybackFailed and EndReached, and false for
     * informational events like BitrateChanged.
     */
    public boolean mDiscardable = true;

    PlaybackEvent(boolean onoff) {
        this.mDiscardable = onoff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<PlaybackEvent> CREATOR = new Creator<PlaybackEvent>() {
        public PlaybackEvent createFromParcel(Parcel in) {
            // valueOf throws on a name that matches no constant.
            return PlaybackEvent.valueOf(in.readString());
        }

        public PlaybackEvent[] newArray(int size) {
            return new PlaybackEvent[size];
        }
    };
}
