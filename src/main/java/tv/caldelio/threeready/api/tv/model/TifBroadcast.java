/*
 * Adapts one row of the TIF programs table to the Broadcast interface so it can be shown and
 * stored beside backend broadcasts. Only the row fields are held; season and episode numbers,
 * genres and the parental rating are parsed from their raw TIF text on each call, while
 * backend-only data such as catch-up, technicals and links is answered with fixed empty, false or
 * zero values. toContentValues writes the broadcast through these getters into the broadcast
 * table, and the Parcel constructor and writeToParcel must list the thirteen fields in the same
 * order.
 */
package tv.caldelio.threeready.api.tv.model;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;

/**
 * Broadcast read from the TIF programs table, used to fill gaps in the backend EPG of DVB
 * channels. It carries what a TIF program row holds; it has no catch-up, recording, link or
 * product data, so the matching getters report none.
 */
public class TifBroadcast implements Broadcast {

    /**
     * Rebuilds instances through the Parcel constructor, so the reading order lives in one place.
     */
    public static final Parcelable.Creator<TifBroadcast> CREATOR = new Parcelable.Creator<TifBroadcast>() {
        @Override
        public TifBroadcast createFromParcel(Parcel in) {
            return new TifBroadcast(in);
        }

        @Override
        public TifBroadcast[] newArray(int size) {
            return new TifBroadcast[size];
        }
    };

    /**
     * The id alone decides equality and the hash, so two rows with the same TIF id count as the
     * same broadcast.
     */
    private final String id;
    private final String channelId;
    private final String title;
    /**
     * Kept as the raw TIF text and parsed on each read by parseDisplayNumber, so a parcel carries
     * the text unchanged.
     */
    private final String seasonDisplayNumber;
    private final String episodeDisplayNumber;
    private final long start;
    private final long end;
    /**
     * Encoded genre string as TIF stores it; getGenres decodes it on every call.
     */
    private final String canonicalGenres;
    private final String description;
    private final String shortDescription;
    private final String posterArtUri;
    private final String language;
    /**
     * May hold several ratings separated by commas; getParentalRating uses only the first.
     */
    private final String contentRating;

    /**
     * @param id                   Id of the TIF program.
     * @param channelId            Id of the app channel the program airs on.
     * @param seasonDisplayNumber  TIF season display number, e.g. "2".
     * @param episodeDisplayNumber TIF episode display number, e.g. "13".
     * @param canonicalGenres      TIF canonical genres, encoded by TvContract.Programs.Genres.
     * @param contentRating        TIF content ratings, flattened and comma separated.
     */
    public TifBroadcast(String id, String channelId, String title, String seasonDisplayNumber,
                        String episodeDisplayNumber, long start, long end, String canonicalGenres,
                        String description, String shortDescription, String posterArtUri,
                        String language, String contentRating) {
        this.id = id;
        this.channelId = channelId;
        this.title = title;
        this.seasonDisplayNumber = seasonDisplayNumber;
        this.episodeDisplayNumber = episodeDisplayNumber;
        this.start = start;
        this.end = end;
        this.canonicalGenres = canonicalGenres;
        this.description = description;
        this.shortDescription = shortDescription;
        this.posterArtUri = posterArtUri;
        this.language = language;
        this.contentRating = contentRating;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected TifBroadcast(Parcel in) {
        // Adding or moving a field here needs the same change in writeToParcel, or every later
        // field is read from the wrong position.
        id = in.readString();
        channelId = in.readString();
        title = in.readString();
        seasonDisplayNumber = in.readString();
        episodeDisplayNumber = in.readString();
        start = in.readLong();
        end = in.readLong();
        canonicalGenres = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        posterArtUri = in.readString();
        language = in.readString();
        contentRating = in.readString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    /**
     * A TIF program has no backend content, so its own id stands in.
     */
    @Override
    public String getContentId() {
        return id;
    }

    @Override
    public String getProgramId() {
        return "";
    }

    @Override
    public String getEventId() {
        return "";
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    /**
     * TIF knows only the slot, so the program airs for the whole slot.
     */
    @Override
    public long getAiringStartTime() {
        return start;
    }

    @Override
    public long getAiringEndTime() {
        return end;
    }

    @Override
    public DorsafenObjectType getType() {
        return DorsafenObjectType.UNKNOWN;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public Integer getSeasonNumber() {
        // e.g. "2" gives 2, while "2a" or an empty text give null.
        return parseDisplayNumber(seasonDisplayNumber);
    }

    @Override
    public Integer getEpisodeNumber() {
        return parseDisplayNumber(episodeDisplayNumber);
    }

    @Override
    public String getSeasonId() {
        return null;
    }

    @Override
    public String getSeriesId() {
        return null;
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    /**
     * The decoded TIF canonical genres, e.g. "MOVIES,DRAMA" gives [MOVIES, DRAMA].
     */
    @Override
    public List<String> getGenres() {
        // Decoded anew on each call into a fixed-size list backed by the decoded array.
        return Arrays.asList(TvContract.Programs.Genres.decode(canonicalGenres));
    }

    /**
     * The first TIF rating decides; a program without a rating is Undefined.
     */
    @Override
    public ParentalRating getParentalRating() {
        if (TextUtils.isEmpty(contentRating)) {
            return ParentalRating.Undefined;
        }
        // Only the text before the first comma is resolved, e.g. a rating list of two entries is
        // judged by the first one alone.
        return TifContentRating.resolveParentalRating(contentRating.split(",")[0]);
    }

    /**
     * TIF has one poster, returned whatever the alignment asked for.
     */
    @Override
    public String getImageUrl(Alignment alignment) {
        // A missing poster becomes an empty string rather than null, so callers and the image_urls
        // column never get null.
        return posterArtUri != null ? posterArtUri : "";
    }

    @Override
    public long getDuration() {
        // Derived from the slot, e.g. start 1000 and end 4000 give 3000.
        return end - start;
    }

    @Override
    public String getReleaseYear() {
        return "";
    }

    @Override
    public List<String> getProductionCountries() {
        return Collections.emptyList();
    }

    @Override
    public List<Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public Content getContent() {
        // Every TIF row is reported as a program, never a movie, series or episode.
        return Content.Program;
    }

    @Override
    public String getEditorialContentType() {
        return null;
    }

    @Override
    public DorsafenContentType getDorsafenContentType() {
        return DorsafenContentType.UNKNOWN;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.TIF;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isBlackListed() {
        return false;
    }

    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public boolean isRecordable() {
        return false;
    }

    @Override
    public boolean isNPVREnabled() {
        return false;
    }

    @Override
    public boolean isHD() {
        return false;
    }

    @Override
    public boolean canStartOver() {
        // With this false, BroadcastPlayOptionFactory offers a TIF broadcast airing now only the
        // LIVE option, never start-over.
        return false;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice() {
        return false;
    }

    @Override
    public boolean isReplayEnabled() {
        return false;
    }

    @Override
    public boolean isCatchup() {
        // Together with hasValidCU, this makes the default canReplay false, so a past TIF
        // broadcast gets no replay option from BroadcastPlayOptionFactory.
        return false;
    }

    @Override
    public boolean hasValidCU() {
        return false;
    }

    @Override
    public long getReplayWindow() {
        return 0;
    }

    @Override
    public long getCatchupWindowEndDate() {
        return 0;
    }

    @Override
    public long getPrePadding() {
        return 0;
    }

    @Override
    public long getPostPadding() {
        return 0;
    }

    @Override
    public BroadcastTechnical getValidTechnical() {
        return null;
    }

    @Override
    public List<BroadcastTechnical> getTechnicals() {
        // An empty list, not null, so BroadcastPlayOptionFactory finds no Android technical and
        // offers no demo option.
        return Collections.emptyList();
    }

    @Override
    public String getCUUrl() {
        return "";
    }

    @Override
    public Link getValidLink() {
        // No link means the default isDeeplink is false, which toContentValues stores as
        // is_deeplink.
        return null;
    }

    /**
     * Same columns as the backend broadcasts, so TIF programs are stored beside them in the
     * broadcast table; data_source tells them apart.
     */
    @Override
    public ContentValues toContentValues(long lastUpdated) {
        // Every column is filled through the getters, so the fixed TIF answers are stored as well,
        // e.g. is_catchup false and catchup_window_end_date 0.
        ContentValues cv = new ContentValues();

        cv.put("broadcast_id", getId());
        cv.put("channel_id", getChannelId());
        cv.put("language", getLanguage());
        cv.put("start", getStart());
        cv.put("end", getEnd());
        cv.put("airing_start", getAiringStartTime());
        cv.put("is_live", isLive());
        cv.put("is_replayable", isReplayEnabled());
        cv.put("catchup_window_end_date", getCatchupWindowEndDate());
        cv.put("is_catchup", isCatchup());
        cv.put("is_deeplink", isDeeplink());
        cv.put("can_start_over", canStartOver());
        cv.put("title", getTitle());
        cv.put("description", getDescription());
        cv.put("short_description", getShortDescription());
        // Null when the display number is not a plain number, so the column stays empty for such
        // rows.
        cv.put("season_number", getSeasonNumber());
        cv.put("episode_number", getEpisodeNumber());
        cv.put("season_id", getSeasonId());
        cv.put("content_id", getContentId());
        cv.put("series_id", getSeriesId());
        // Decoded genres joined back with commas, e.g. [MOVIES, DRAMA] gives "MOVIES,DRAMA".
        cv.put("genres", String.join(",", getGenres()));
        // Stored as the rating's minimum age, not as its name.
        cv.put("parental_rating", getParentalRating().getMinimumAge());
        // Only one image exists, so no image types are listed and image_urls holds the single
        // poster url; getImageUrl ignores its null alignment.
        cv.put("image_types", "");
        cv.put("image_urls", getImageUrl(null));
        cv.put("duration", getDuration());
        cv.put("release_year", getReleaseYear());
        cv.put("countries", String.join(",", getProductionCountries()));
        cv.put("data_source", getDataSource().toString());
        cv.put("last_updated", lastUpdated);

        return cv;
    }

    /**
     * TIF display numbers are free text; only a plain number counts, anything else is null.
     */
    private static Integer parseDisplayNumber(String displayNumber) {
        // isDigitsOnly rejects signs, spaces and letters, e.g. "-1" or " 3" give null; null or
        // empty text is caught first so isDigitsOnly never sees null.
        if (TextUtils.isEmpty(displayNumber) || !TextUtils.isDigitsOnly(displayNumber)) {
            return null;
        }
        try {
            // e.g. "2147483648" is all digits but one more than Integer.MAX_VALUE, so valueOf
            // throws and null is returned.
            return Integer.valueOf(displayNumber);
        } catch (NumberFormatException e) {
            // More digits than an int holds.
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to match equals.
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Any Broadcast implementation is compared, so a backend broadcast with the same id counts
        // as equal to this one.
        if (!(obj instanceof Broadcast)) {
            return false;
        }

        final String id = getId();
        // A null id makes the broadcast equal only to itself.
        return id != null && id.equals(((Broadcast) obj).getId());
    }

    @Override
    public String toString() {
        // Lists only the id, channel id and title.
        return getClass().getSimpleName() + "{id[" + getId() + "],"
                + "channelId[" + getChannelId() + "],title[" + getTitle() + "]}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads; start and end are the only longs.
        dest.writeString(id);
        dest.writeString(channelId);
        dest.writeString(title);
        dest.writeString(seasonDisplayNumber);
        dest.writeString(episodeDisplayNumber);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeString(canonicalGenres);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(posterArtUri);
        dest.writeString(language);
        dest.writeString(contentRating);
    }
}
