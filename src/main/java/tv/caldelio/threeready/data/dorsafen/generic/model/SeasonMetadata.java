/*
 * Season model that holds parsed metadata (id, series id, number, title, playback URLs) plus an
 * episode list that is built in code and not parcelled. Episodes are added either through
 * addEpisode, which appends, or through addEpisodeCloserToTheNow. That method keeps one broadcast
 * per episode number: it keeps the stored one if it is running or selected, otherwise takes the
 * new one if that is, and otherwise keeps whichever starts nearer to now. The Parcel constructor
 * and writeToParcel share a field order, with a presence byte for the nullable season number.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectPlaybackUrl;

/**
 * Any season can have multiple episodes.
 */
public class SeasonMetadata implements Season<ContentItem> {

    @SerializedName("id")
    private String id;

    @SerializedName("series_id")
    private String seriesId;

    /**
     * An Integer, so a missing number stays null; Builder also maps 0 to null.
     */
    @SerializedName("season_no")
    private Integer seasonNumber;

    @SerializedName("title")
    private String seasonTitle;

    @SerializedName("playback_urls")
    private ProjectPlaybackUrl[] playbackUrls;

    /**
     * Neither written to nor read from the parcel, so a restored season starts with an empty
     * episode list.
     */
    protected List<ContentItem> episodes = new ArrayList<>();

    public SeasonMetadata() {
    }

    public static class Builder {

        SeasonMetadata metadata = new SeasonMetadata();

        public Builder setId(String seasonId) {
            metadata.id = seasonId;
            metadata.seriesId = seasonId;
            return this;
        }

        public Builder setSeasonNumber(int seasonNumber) {
            // 0 means no season number: setSeasonNumber(0) leaves getSeasonNumber() returning
            // null, while 3 gives 3.
            metadata.seasonNumber = (seasonNumber == 0) ? null : seasonNumber;
            return this;
        }

        public SeasonMetadata build() {
            return metadata;
        }
    }

    protected SeasonMetadata(Parcel in) {
        id = in.readString();
        seriesId = in.readString();
        // This is the presence byte from writeToParcel; 0 means the number was null and no int
        // follows.
        if (in.readByte() == 0) {
            seasonNumber = null;
        } else {
            seasonNumber = in.readInt();
        }
        seasonTitle = in.readString();
        playbackUrls = in.createTypedArray(ProjectPlaybackUrl.CREATOR);
    }

    public static final Parcelable.Creator<SeasonMetadata> CREATOR = new Parcelable.Creator<SeasonMetadata>() {
        @Override
        public SeasonMetadata createFromParcel(Parcel in) {
            return new SeasonMetadata(in);
        }

        @Override
        public SeasonMetadata[] newArray(int size) {
            return new SeasonMetadata[size];
        }
    };

    public void addEpisode(ContentItem episode) {
        if (episode != null) {
            episodes.add(episode);
        }
    }

    /**
     * Adds the episode, or replaces the one with the same episode number,
     * keeping the running, the selected or else the broadcast closest to now.
     */
    public void addEpisodeCloserToTheNow(ContentItem episodeToAdd, String selectedId, long selectedStart) {
        if (episodeToAdd == null) {
            return;
        }
        // Episodes without a number cannot be matched, so they are always appended.
        if (!episodeToAdd.hasEpisodeNumber()) {
            episodes.add(episodeToAdd);
        } else {
            // Finds the first stored episode with the same number; the mapping below always
            // returns a value, so the new item is appended only when no stored episode matches.
            if (!episodes.stream()
                    .filter(episodeInSeason -> episodeInSeason.getEpisodeNumber() != null
                            && episodeToAdd.getEpisodeNumber() != null
                            && episodeToAdd.getEpisodeNumber().equals(episodeInSeason.getEpisodeNumber()))
                    .findFirst().map(recordedEpisode -> {
                        // When a match exists, both items are cast to Broadcast, so any other
                        // ContentItem type throws ClassCastException here.
                        Broadcast recordedBroadcast = (Broadcast) recordedEpisode;
                        // Because && binds tighter than ||, this reads: running now, or (content
                        // id or id equals selectedId and the start equals selectedStart); a stored
                        // episode that passes is kept.
                        if (recordedBroadcast.isNow() ||
                                (recordedBroadcast.getContentId().equals(selectedId) ||
                                        recordedEpisode.getId().equals(selectedId))
                                        && recordedBroadcast.getStart() == selectedStart) {
                            return recordedEpisode;
                        }
                        Broadcast episodeToAddBroadcast = (Broadcast) episodeToAdd;
                        if (episodeToAddBroadcast.isNow() ||
                                (episodeToAddBroadcast.getContentId().equals(selectedId) ||
                                        episodeToAdd.getId().equals(selectedId))
                                        && episodeToAddBroadcast.getStart() == selectedStart) {
                            // replaceAll swaps every element equal to the stored episode, and the
                            // new item keeps its position in the list.
                            Collections.replaceAll(episodes, recordedEpisode, episodeToAdd);
                            return episodeToAdd;
                        }
                        long now = System.currentTimeMillis();
                        long episodeToAddStart = episodeToAddBroadcast.getStart();
                        long recordedStart = recordedBroadcast.getStart();
                        // Example: now 10000, stored start 4000 (6000 away), new start 13000 (3000
                        // away), so the new one replaces it; equal distances keep the stored
                        // episode.
                        if (episodeToAddBroadcast.isNow() ||
                                Math.abs(episodeToAddStart - now) < Math.abs(recordedStart - now)) {
                            Collections.replaceAll(episodes, recordedEpisode, episodeToAdd);
                            return episodeToAdd;
                        }
                        return recordedEpisode;
                    })
                    .isPresent()) {
                episodes.add(episodeToAdd);
            }
        }
    }

    @Override
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public List<ContentItem> getEpisodes() {
        return episodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(seriesId);
        if (seasonNumber == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(seasonNumber);
        }
        parcel.writeString(seasonTitle);
        parcel.writeTypedArray(playbackUrls, flags);
    }
}
