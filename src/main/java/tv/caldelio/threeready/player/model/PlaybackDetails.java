/*
 * Holds a snapshot of playback progress, buffering range, trick-play speed, feature flags, and the
 * audio, video and subtitle track lists with their selected indexes. It also holds an optional
 * Reportable that is never parceled. There are no setters here: values come from the builder
 * subclass or from the Parcel constructor. writeToParcel and the Parcel constructor form a pair
 * that must keep the same field order, and CREATOR connects them for Android IPC. toString renders
 * every field for logging.
 */
package tv.caldelio.threeready.player.model;

import android.media.tv.TvTrackInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

/**
 * POJO class container for playback specific information
 * which changes during playback and a client might be interested in.
 */
public class PlaybackDetails implements Parcelable {
    /**
     * Shared empty array used as the default for all three track lists, so length checks such as
     * hasSubtitle work before any tracks are set. A zero-length array has no elements to change,
     * so one instance serves every object.
     */
    public static final TvTrackInfo[] TRACKS_NONE = new TvTrackInfo[0];
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PlaybackDetails> CREATOR = new ParcelableCreator();

    protected PlaybackType type;
    /**
     * The state starts as Released and duration as -1 until a builder or a parcel sets them.
     * writeToParcel calls state.writeToParcel directly, so state must be non-null when parceling.
     */
    protected PlaybackState state = PlaybackState.Released;
    protected long duration = -1;
    protected long start;
    protected long end;
    protected long bufferStart;
    protected long bufferEnd;
    protected long position;
    protected long offset;
    protected int speedStep;
    protected int maxSpeedStep;
    protected boolean teletext;
    protected boolean hbbTv;
    protected TvTrackInfo[] audioTracks = TRACKS_NONE;
    /**
     * Each selected index uses -1 for no track selected, and the matching getter returns null for
     * any negative value. A non-negative index must be below the length of its track array, or the
     * lookup throws.
     */
    protected int selectedAudioIndex = -1;
    protected TvTrackInfo[] videoTracks = TRACKS_NONE;
    protected int selectedVideoIndex = -1;
    protected TvTrackInfo[] subtitleTracks = TRACKS_NONE;
    protected int selectedSubtitleIndex = -1;

    protected String playbackUrl;
    /**
     * Neither written to nor read from a Parcel, so a copy rebuilt from a parcel has a null
     * reportable.
     */
    protected transient Reportable reportable;

    public PlaybackDomain getDomain() {
        // Null when no type has been set; otherwise the type supplies its domain.
        return type != null ? type.getDomain() : null;
    }

    public PlaybackType getType() {
        return type;
    }

    public PlaybackState getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }

    public long getOffset() {
        return offset;
    }

    public long getDuration() {
        return duration;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getBufferStart() {
        return bufferStart;
    }

    public long getBufferEnd() {
        return bufferEnd;
    }

    public int getSpeedStep() {
        return speedStep;
    }

    public int getMaxSpeedStep() {
        return maxSpeedStep;
    }

    public boolean hasTeletext() {
        return teletext;
    }

    public boolean hasHbbTv() {
        return hbbTv;
    }

    /**
     * True only when the subtitle list is non-empty, regardless of selectedSubtitleIndex.
     */
    public boolean hasSubtitle() {
        return subtitleTracks.length > 0;
    }

    public TvTrackInfo[] getAudioTracks() {
        return audioTracks;
    }

    public TvTrackInfo getCurrentAudioTrack() {
        // Example: with two audio tracks and index 1 this returns the second track; with -1 it
        // returns null.
        return selectedAudioIndex >= 0 ? audioTracks[selectedAudioIndex] : null;
    }

    public TvTrackInfo[] getVideoTracks() {
        return videoTracks;
    }

    public TvTrackInfo getCurrentVideoTrack() {
        return selectedVideoIndex >= 0 ? videoTracks[selectedVideoIndex] : null;
    }

    public TvTrackInfo[] getSubtitleTracks() {
        return subtitleTracks;
    }

    public TvTrackInfo getCurrentSubtitleTrack() {
        return selectedSubtitleIndex >= 0 ? subtitleTracks[selectedSubtitleIndex] : null;
    }

    public Reportable getReportable() {
        return reportable;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Uses the runtime class name, so a PlaybackDetailsBuilder instance prints as
        // PlaybackDetailsBuilder{...}.
        builder.append(getClass().getSimpleName());
        builder.append('{');
        builder.append("type[");
        builder.append(type);
        builder.append("],state[");
        builder.append(state);
        builder.append("],position[");
        builder.append(position);
        builder.append("],offset[");
        builder.append(offset);
        builder.append("],duration[");
        builder.append(duration);

        builder.append("],start[");
        builder.append(start);
        builder.append("],end[");
        builder.append(end);

        builder.append("],bufferStart[");
        builder.append(bufferStart);
        builder.append("],bufferEnd[");
        builder.append(bufferEnd);

        builder.append("],speedStep[");
        builder.append(speedStep);
        builder.append("],maxSpeedStep[");
        builder.append(maxSpeedStep);
        builder.append("],teletext[");
        builder.append(teletext);
        builder.append("],hbbTv[");
        builder.append(hbbTv);

        // No opening bracket is appended because Arrays.toString supplies its own, so an empty
        // list prints as audioTracks[].
        builder.append("],audioTracks");
        builder.append(Arrays.toString(audioTracks));
        builder.append(",audioIdx[");
        builder.append(selectedAudioIndex);
        builder.append("],videoTracks");
        builder.append(Arrays.toString(videoTracks));
        builder.append(",videoIdx[");
        builder.append(selectedVideoIndex);
        builder.append("],subtitleTracks");
        builder.append(Arrays.toString(subtitleTracks));
        builder.append(",subtitleIdx[");
        builder.append(selectedSubtitleIndex);
        builder.append("],playbackUrl[");
        builder.append(playbackUrl);

        // When a reportable is set, playbackUrl's bracket is closed here and the shared ']' below
        // then follows the reportable text. Otherwise that ']' closes playbackUrl.
        if (reportable != null) {
            builder.append("],");
            builder.append(reportable);
        }

        builder.append(']');
        builder.append('}');
        return builder.toString();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as a null string, and the Parcel constructor passes that slot to
        // PlaybackType.CREATOR, which decides how it is read back.
        if (this.type == null) {
            dest.writeString(null);
        } else {
            this.type.writeToParcel(dest, flags);
        }
        // From here on, the field order must match the Parcel constructor exactly. A Parcel
        // carries no field names, so swapping two writes of the same width, for example position
        // and duration, silently swaps their values.
        this.state.writeToParcel(dest, flags);
        dest.writeInt(this.maxSpeedStep);
        dest.writeLong(this.position);
        dest.writeLong(this.duration);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeLong(this.bufferStart);
        dest.writeLong(this.bufferEnd);
        dest.writeInt(this.speedStep);
        dest.writeLong(this.offset);
        dest.writeInt(this.teletext ? 1 : 0);
        dest.writeInt(this.hbbTv ? 1 : 0);
        // Selected track indexes are written before the track arrays.
        dest.writeInt(this.selectedAudioIndex);
        dest.writeInt(this.selectedSubtitleIndex);
        dest.writeInt(this.selectedVideoIndex);
        // writeTypedArray stores the length and then each element, so createTypedArray on the
        // reading side builds new TvTrackInfo objects rather than sharing the originals.
        dest.writeTypedArray(this.audioTracks, flags);
        dest.writeTypedArray(this.subtitleTracks, flags);
        dest.writeTypedArray(this.videoTracks, flags);
        dest.writeString(this.playbackUrl);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reportable is left null.
     */
    protected PlaybackDetails(Parcel in) {
        this.type = PlaybackType.CREATOR.createFromParcel(in);
        this.state = PlaybackState.CREATOR.createFromParcel(in);
        this.maxSpeedStep = in.readInt();
        this.position = in.readLong();
        this.duration = in.readLong();
        this.start = in.readLong();
        this.end = in.readLong();
        this.bufferStart = in.readLong();
        this.bufferEnd = in.readLong();
        this.speedStep = in.readInt();
        this.offset = in.readLong();
        this.teletext = in.readInt() == 1;
        this.hbbTv = in.readInt() == 1;
        this.selectedAudioIndex = in.readInt();
        this.selectedSubtitleIndex = in.readInt();
        this.selectedVideoIndex = in.readInt();
        this.audioTracks = in.createTypedArray(TvTrackInfo.CREATOR);
        this.subtitleTracks = in.createTypedArray(TvTrackInfo.CREATOR);
        this.videoTracks = in.createTypedArray(TvTrackInfo.CREATOR);
        this.playbackUrl = in.readString();
    }

    /**
     * Used by the builder subclass; leaves every field at its declared default.
     */
    protected PlaybackDetails() {
    }

    private static final class ParcelableCreator implements Parcelable.Creator<PlaybackDetails> {
        @Override
        public PlaybackDetails createFromParcel(Parcel source) {
            return new PlaybackDetails(source);
        }

        @Override
        public PlaybackDetails[] newArray(int size) {
            return new PlaybackDetails[size];
        }
    }
}
