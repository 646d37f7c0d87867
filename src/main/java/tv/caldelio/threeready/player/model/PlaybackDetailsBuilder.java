/*
 * Fills in a PlaybackDetails by subclassing it and writing the protected fields directly, so the
 * builder and the built object are one and the same instance. Most setters return this for
 * chaining, but setReportable and setPlaybackUrl return nothing and must be separate statements.
 * from copies every field of another instance. equals compares all fields except the reportable.
 */
package tv.caldelio.threeready.player.model;

import android.media.tv.TvTrackInfo;

import java.util.Arrays;
import java.util.Objects;

import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

public class PlaybackDetailsBuilder extends PlaybackDetails {
    public PlaybackDetailsBuilder setType(PlaybackType type) {
        this.type = type;
        return this;
    }

    public PlaybackDetailsBuilder setState(PlaybackState state) {
        this.state = state;
        return this;
    }

    public PlaybackDetailsBuilder setPosition(long position) {
        this.position = position;
        return this;
    }

    public PlaybackDetailsBuilder setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public PlaybackDetailsBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PlaybackDetailsBuilder setStart(long start) {
        this.start = start;
        return this;
    }

    public PlaybackDetailsBuilder setEnd(long end) {
        this.end = end;
        return this;
    }

    public PlaybackDetailsBuilder setBufferStart(long bufferStart) {
        this.bufferStart = bufferStart;
        return this;
    }

    public PlaybackDetailsBuilder setBufferEnd(long bufferEnd) {
        this.bufferEnd = bufferEnd;
        return this;
    }

    public PlaybackDetailsBuilder setSpeedStep(int speedStep) {
        this.speedStep = speedStep;
        return this;
    }

    public PlaybackDetailsBuilder setMaxSpeedStep(int maxSpeedStep) {
        this.maxSpeedStep = maxSpeedStep;
        return this;
    }

    public PlaybackDetailsBuilder setTeletext(boolean has) {
        this.teletext = has;
        return this;
    }

    public PlaybackDetailsBuilder setHbbTv(boolean has) {
        this.hbbTv = has;
        return this;
    }

    /**
     * Keeps the caller's array reference without copying it, so later changes to that array show
     * through the built details. The same holds for the video and subtitle setters.
     */
    public PlaybackDetailsBuilder setAudioTracks(TvTrackInfo[] tracks) {
        this.audioTracks = tracks;
        return this;
    }

    public PlaybackDetailsBuilder setSelectedAudioIndex(int selectedAudioIndex) {
        this.selectedAudioIndex = selectedAudioIndex;
        return this;
    }

    public PlaybackDetailsBuilder setVideoTracks(TvTrackInfo[] tracks) {
        this.videoTracks = tracks;
        return this;
    }

    public PlaybackDetailsBuilder setSelectedVideoIndex(int selectedVideoIndex) {
        this.selectedVideoIndex = selectedVideoIndex;
        return this;
    }


    public PlaybackDetailsBuilder setSubtitleTracks(TvTrackInfo[] tracks) {
        this.subtitleTracks = tracks;
        return this;
    }

    public PlaybackDetailsBuilder setSelectedSubtitleIndex(int selectedSubtitleIndex) {
        this.selectedSubtitleIndex = selectedSubtitleIndex;
        return this;
    }

    /**
     * Returns void, unlike the chained setters, so it cannot appear inside a setter chain.
     */
    public void setReportable(Reportable reportable) {
        this.reportable = reportable;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    /**
     * Set all the details based on another details instance.
     *
     * @param details The details to copy.
     * @return The builder containing the values.
     */
    public PlaybackDetailsBuilder from(PlaybackDetails details) {
        // Every field, including the reportable, is copied by plain assignment. The track arrays
        // and the reportable are therefore shared with the source, not cloned.
        this.type = details.type;
        this.state = details.state;
        this.position = details.position;
        this.offset = details.offset;
        this.duration = details.duration;

        this.start = details.start;
        this.end = details.end;
        this.bufferStart = details.bufferStart;
        this.bufferEnd = details.bufferEnd;
        this.speedStep = details.speedStep;
        this.maxSpeedStep = details.maxSpeedStep;

        this.teletext = details.teletext;
        this.hbbTv = details.hbbTv;

        this.audioTracks = details.audioTracks;
        this.videoTracks = details.videoTracks;
        this.selectedAudioIndex = details.selectedAudioIndex;
        this.selectedVideoIndex = details.selectedVideoIndex;

        this.subtitleTracks = details.subtitleTracks;
        this.selectedSubtitleIndex = details.selectedSubtitleIndex;

        this.reportable = details.reportable;

        this.playbackUrl = details.playbackUrl;

        return this;
    }

    /**
     * Returns this same object without copying, so any setter called after build also changes the
     * details already returned.
     */
    public PlaybackDetails build() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Only another builder can be equal, so a plain PlaybackDetails, such as one rebuilt from
        // a Parcel, compares unequal even when its values match.
        if (!(o instanceof PlaybackDetailsBuilder))
            return false;

        PlaybackDetailsBuilder other = (PlaybackDetailsBuilder) o;
        // type and state are compared by reference; PlaybackType is an enum (it keys an EnumMap),
        // so for type this matches equals. Track arrays use Arrays.equals, so two distinct arrays
        // with equal elements count as equal, and reportable is not compared at all.
        return !(this.type != other.type
                || this.state != other.state
                || this.speedStep != other.speedStep
                || this.maxSpeedStep != other.maxSpeedStep
                || this.duration != other.duration
                || this.start != other.start
                || this.end != other.end
                || this.bufferStart != other.bufferStart
                || this.bufferEnd != other.bufferEnd
                || this.position != other.position
                || this.offset != other.offset
                || this.teletext != other.teletext
                || this.hbbTv != other.hbbTv
                || this.selectedAudioIndex != other.selectedAudioIndex
                || this.selectedVideoIndex != other.selectedVideoIndex
                || this.selectedSubtitleIndex != other.selectedSubtitleIndex
                || !Arrays.equals(this.audioTracks, other.audioTracks)
                || !Arrays.equals(this.videoTracks, other.videoTracks)
                || !Arrays.equals(this.subtitleTracks, other.subtitleTracks)
                || !Objects.equals(this.playbackUrl, other.playbackUrl));
    }
}
