/*
 * Holds one broadcast as read back from local storage and exposes it through the Broadcast
 * interface. A nested Builder fills the fields, either from scratch or by copying an existing
 * instance through buildUpon(). Several interface methods return fixed values rather than stored
 * fields, while getProgramId() and hasValidCU() are worked out from the attached
 * BroadcastTechnical list through getValidTechnical(). toContentValues() flattens the object into
 * column values, joining list fields with commas so that Builder.setGenres and setCountries can
 * split them again. The object also travels between components as a Parcelable, so the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.tv.model.DataSource;

public class BroadcastDBModel implements Broadcast {

    private String id;
    private String title;
    private String description;
    private String shortDescription;
    private String channelId;
    private String contentId;
    private String seriesId;
    private String seasonId;
    private String language;
    private String programId;
    private String episodeTitle;
    private String releaseYear;

    private Image images;
    private ParentalRating parentalRating;

    private Content content;
    private DataSource dataSource;

    private boolean isHd;
    private boolean isLive;
    private boolean isCatchup;
    private boolean isBlackListed;
    private boolean isNPVREnabled;
    private boolean canStartOver;
    private boolean isReplayEnable;
    private boolean canPlayDashRecordingOnDevice;
    private boolean entitled;
    private boolean hasValidCU;
    private boolean isDeeplink;

    /**
     * Both lists start as shared immutable empty lists, so getters and toContentValues get a list
     * even when the builder never sets one. Builder.setGenres and setCountries replace them only
     * for non-blank input.
     */
    private List<String> genres = Collections.emptyList();
    private List<String> countries = Collections.emptyList();

    /**
     * Starts empty. Builder.setLinks may replace it with null, which getValidLink() tolerates.
     */
    private List<Link> links = Collections.emptyList();

    private long start;
    private long end;
    private long airingStart;
    private long duration;
    private long catchupWindowEndDate;
    /**
     * Has no initial value and stays null unless Builder.setTechnicals or a builder copy sets it.
     * getTechnicals() turns null into an empty list for every reader.
     */
    private List<BroadcastTechnical> technicals;

    private int seasonNumber;
    private int episodeNumber;

    /**
     * Package-private, so instances come from the Builder or the Parcel constructor. Every field
     * starts at its Java default or the initial values above.
     */
    BroadcastDBModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and any mismatch shifts every later field.
     * Booleans arrive as single bytes, where any nonzero byte means true. links and technicals are
     * not in the parcel, so a rebuilt object keeps links empty and technicals null.
     */
    BroadcastDBModel(Parcel in) {
        id = in.readString();
        channelId = in.readString();
        language = in.readString();
        start = in.readLong();
        end = in.readLong();
        airingStart = in.readLong();
        title = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        genres = in.createStringArrayList();
        countries = in.createStringArrayList();
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        seasonId = in.readString();
        episodeTitle = in.readString();
        programId = in.readString();
        contentId = in.readString();
        seriesId = in.readString();
        releaseYear = in.readString();
        parentalRating = in.readParcelable(ParentalRating.class.getClassLoader());
        images = in.readParcelable(Image.class.getClassLoader());
        duration = in.readLong();
        isNPVREnabled = in.readByte() != 0;
        isBlackListed = in.readByte() != 0;
        isHd = in.readByte() != 0;
        entitled = in.readByte() != 0;
        canPlayDashRecordingOnDevice = in.readByte() != 0;
        isLive = in.readByte() != 0;
        isReplayEnable = in.readByte() != 0;
        catchupWindowEndDate = in.readLong();
        isCatchup = in.readByte() != 0;
        canStartOver = in.readByte() != 0;
        hasValidCU = in.readByte() != 0;
        isDeeplink = in.readByte() != 0;
        content = in.readParcelable(Content.class.getClassLoader());
        dataSource = in.readParcelable(DataSource.class.getClassLoader());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    /**
     * Answers with a technical's broadcast id rather than the stored programId field. With no
     * technicals it falls back to getId(). Otherwise it prefers getValidTechnical() and, if none
     * is valid now, uses the first technical. For example, [A expired, B valid] yields B's
     * broadcast id, while [A expired, B expired] yields A's.
     */
    @Override
    public String getProgramId() {
        if (getTechnicals().isEmpty()) {
            return getId();
        } else {
            BroadcastTechnical broadcastTechnical = getValidTechnical();
            if (broadcastTechnical != null) {
                return broadcastTechnical.getBroadcastId();
            } else {
                return getTechnicals().get(0).getBroadcastId();
            }
        }
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public long getAiringStartTime() {
        return airingStart;
    }

    /**
     * Fixed at 0, because no airing end time is stored.
     */
    @Override
    public long getAiringEndTime() {
        return 0;
    }

    @Override
    public DorsafenObjectType getType() {
        return  DorsafenObjectType.UNKNOWN;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    /**
     * A null alignment is treated as landscape. toContentValues relies on this when it passes null
     * to fill the image_urls column.
     */
    @Override
    public String getImageUrl(Alignment alignment) {
        if (alignment == null) {
            alignment = Alignment.LANDSCAPE;
        }

        return images.getImageUrl(alignment);
    }

    @Override
    public List<String> getProductionCountries() {
        return countries;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * The int field is autoboxed, so this never returns null and gives 0 when no season number was
     * set. The same holds for getEpisodeNumber().
     */
    @Override
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public String getSeasonId() {
        return seasonId;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public String getReleaseYear() {
        return releaseYear;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * A missing rating becomes ParentalRating.Undefined, so callers and toContentValues can call
     * getMinimumAge() without a null check.
     */
    @Override
    public ParentalRating getParentalRating() {
        return parentalRating == null ? ParentalRating.Undefined : parentalRating;
    }

    @Override
    public boolean isHD() {
        return isHd;
    }

    @Override
    public boolean isReplayEnabled() {
        return isReplayEnable;
    }

    @Override
    public long getCatchupWindowEndDate() {
        return catchupWindowEndDate;
    }

    @Override
    public boolean isNPVREnabled() {
        return isNPVREnabled;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice() {
        return canPlayDashRecordingOnDevice;
    }

    @Override
    public boolean canStartOver() {
        return canStartOver;
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Worked out at call time from the technicals rather than read from the stored hasValidCU
     * field, which is only carried through the parcel and builder copies. For
     * BroadcastTechnicalDBModel entries validity depends on the clock, so the answer can change as
     * time passes.
     */
    @Override
    public boolean hasValidCU() {
        return getValidTechnical() != null;
    }

    /**
     * Padding and replay window are not stored, so these three getters return 0.
     */
    @Override
    public long getPrePadding() {
        return 0;
    }

    @Override
    public long getPostPadding() {
        return 0;
    }

    @Override
    public long getReplayWindow() {
        return 0;
    }

    /**
     * Makes up to three passes over the list in priority order: a valid long-term entry, then a
     * valid short-term entry, then any valid entry. Within a pass, list order decides. For
     * example, [short-term valid, long-term valid] returns the long-term one. If every entry is
     * outside its window, or the list is empty, the result is null.
     */
    @Override
    public BroadcastTechnical getValidTechnical() {
        List<BroadcastTechnical> technicals = getTechnicals();
        if (technicals != null && !technicals.isEmpty()) {
            for (BroadcastTechnical cuTechnical : technicals) {
                if (cuTechnical.isLongTerm() && cuTechnical.isValid()) {
                    return cuTechnical;
                }
            }

            for (BroadcastTechnical cuTechnical : technicals) {
                if (cuTechnical.isShortTerm() && cuTechnical.isValid()) {
                    return cuTechnical;
                }
            }

            for (BroadcastTechnical cuTechnical : technicals) {
                if (cuTechnical.isValid()) {
                    return cuTechnical;
                }
            }
        }

        return null;
    }

    @Override
    public List<BroadcastTechnical> getTechnicals() {
        // Turns an unset list into an empty one, so callers can iterate and call isEmpty() without
        // a null check.
        return technicals == null ? Collections.emptyList() : technicals;
    }

    @Override
    public DorsafenContentType getDorsafenContentType() {
        return DorsafenContentType.UNKNOWN;
    }

    @Override
    public boolean isRecordable() {
        return false;
    }

    /**
     * Returns true for every instance. The entitled field is only carried through the parcel and
     * builder copies.
     */
    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public boolean isBlackListed() {
        return isBlackListed;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public boolean isCatchup() {
        return isCatchup;
    }

    /**
     * Products, event id, editorial content type and CU URL are not stored, so these getters
     * return fixed empty or null values.
     */
    @Override
    public List<Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public String getEventId() {
        return "";
    }

    /**
     * Prefers the content id and falls back to the broadcast id when the content id is null or
     * empty. For example, contentId "" with id "b1" gives "b1".
     */
    @Override
    public String getEditorialId() {
        if (!TextUtils.isEmpty(contentId)) {
            return contentId;
        }

        return id;
    }

    @Override
    public String getEditorialContentType() {
        return null;
    }

    @Override
    public String getCUUrl() {
        return "";
    }

    @Override
    public boolean isDeeplink() {
        return isDeeplink;
    }

    /**
     * Returns the first link in list order whose isValid() is true. It returns null for a null or
     * empty list, or when no link is valid.
     */
    @Override
    public Link getValidLink() {
        if (links != null && !links.isEmpty()) {
            for (Link link : links) {
                if (link.isValid()) {
                    return link;
                }
            }
        }

        return null;
    }

    @Override
    public List<Link> getLinks() {
        return links;
    }

    /**
     * Builds one row keyed by broadcast_id. Episode title, program id, links, technicals and most
     * flags such as HD are not written here; technicals carry their own broadcast_id column in
     * BroadcastTechnicalDBModel.toContentValues. image_types is always empty, and image_urls holds
     * only the landscape URL. lastUpdated is stored exactly as the caller passes it.
     */
    @Override
    public ContentValues toContentValues(long lastUpdated) {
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
        cv.put("can_start_over", canStartOver());
        cv.put("title", getTitle());
        cv.put("description",  getDescription());
        cv.put("short_description", getShortDescription());
        cv.put("season_number", getSeasonNumber());
        cv.put("episode_number", getEpisodeNumber());
        cv.put("season_id", getSeasonId());
        cv.put("content_id", getContentId());
        cv.put("series_id", getSeriesId());
        // Joined with commas to match Builder.setGenres, so ["Drama","Comedy"] becomes
        // "Drama,Comedy". A genre that itself contains a comma comes back as two entries.
        cv.put("genres", String.join(",", getGenres()));
        cv.put("image_types", "");
        cv.put("image_urls", getImageUrl(null));
        cv.put("duration", getDuration());
        cv.put("release_year", getReleaseYear());
        cv.put("countries", String.join(",", getProductionCountries()));
        // Stores only the minimum age of the rating, or of ParentalRating.Undefined when none was
        // set.
        cv.put("parental_rating", getParentalRating().getMinimumAge());
        cv.put("data_source", dataSource.toString());
        cv.put("last_updated", lastUpdated);

        return cv;
    }

    /**
     * Get a new builder to modify the current object.
     *
     * @return A new builder with the same attributes as the current object.
     */
    public Builder buildUpon(){
        // The builder copies field references, so lists, images, content and technicals are shared
        // between this object and the one the builder produces.
        return new Builder(this);
    }

    /**
     * Hashes only the id, which matches equals(). Objects.hash accepts a null id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Two broadcasts are equal when their ids match, whatever their times or titles, and the other
     * side may be any Broadcast implementation. An instance with a null id equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Broadcast)) {
            return false;
        }

        String id = getId();

        return id != null && id.equals(((Broadcast) obj).getId());
    }

    /**
     * Start and end are shown through TimeUtils.formatTimeCompact, which keeps log lines short.
     */
    @Override
    public String toString() {
        return "Broadcast{" +
                "channelId[" + getChannelId() + "]," +
                "start[" + TimeUtils.formatTimeCompact(getStart()) + "]," +
                "end[" + TimeUtils.formatTimeCompact(getEnd()) + "]," +
                "title[" + getTitle() + "]," +
                "id[" + getId() + "]}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format that the Parcel constructor reads back. A new field must
     * go at the same position in both methods. links and technicals are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(channelId);
        dest.writeString(language);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(airingStart);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeStringList(genres);
        dest.writeStringList(countries);
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeString(seasonId);
        dest.writeString(episodeTitle);
        dest.writeString(programId);
        dest.writeString(contentId);
        dest.writeString(seriesId);
        dest.writeString(releaseYear);
        dest.writeParcelable(parentalRating, flags);
        dest.writeParcelable(images, flags);
        dest.writeLong(duration);
        dest.writeByte((byte) (isNPVREnabled ? 1 : 0));
        dest.writeByte((byte) (isBlackListed ? 1 : 0));
        dest.writeByte((byte) (isHd ? 1 : 0));
        dest.writeByte((byte) (entitled ? 1 : 0));
        dest.writeByte((byte) (canPlayDashRecordingOnDevice ? 1 : 0));
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (isReplayEnable ? 1 : 0));
        dest.writeLong(catchupWindowEndDate);
        dest.writeByte((byte) (isCatchup ? 1 : 0));
        dest.writeByte((byte) (canStartOver ? 1 : 0));
        dest.writeByte((byte) (hasValidCU ? 1 : 0));
        dest.writeByte((byte) (isDeeplink ? 1 : 0));
        dest.writeParcelable(content, flags);
        dest.writeParcelable(dataSource, flags);
    }

    /**
     * Parcelable requires this static creator so the platform can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<BroadcastDBModel> CREATOR = new Parcelable.Creator<BroadcastDBModel>() {
        @Override
        public BroadcastDBModel createFromParcel(Parcel in) {
            return new BroadcastDBModel(in);
        }

        @Override
        public BroadcastDBModel[] newArray(int size) {
            return new BroadcastDBModel[size];
        }
    };

    /**
     * Every setter changes one BroadcastDBModel in place, and build() hands out that same
     * instance. Setter calls made after build() therefore change the object already returned.
     */
    public static class Builder {

        BroadcastDBModel broadcast;

        public Builder() {
            broadcast = new BroadcastDBModel();
        }

        /**
         * this() creates a fresh instance before copying, so setters do not touch the source
         * object's own fields. Lists and nested objects are still shared by reference.
         */
        public Builder(BroadcastDBModel broadcast) {
            this();
            cpyFrom(broadcast);
        }

        /**
         * Copies every field, including links and technicals, which the parcel does not carry, so
         * buildUpon() keeps them.
         */
        private void cpyFrom(BroadcastDBModel broadcast) {
            this.broadcast.id = broadcast.id;
            this.broadcast.channelId = broadcast.channelId;
            this.broadcast.language = broadcast.language;
            this.broadcast.start = broadcast.start;
            this.broadcast.end = broadcast.end;
            this.broadcast.airingStart = broadcast.airingStart;
            this.broadcast.title = broadcast.title;
            this.broadcast.description = broadcast.description;
            this.broadcast.shortDescription = broadcast.shortDescription;
            this.broadcast.genres = broadcast.genres;
            this.broadcast.countries = broadcast.countries;
            this.broadcast.seasonNumber = broadcast.seasonNumber;
            this.broadcast.episodeNumber = broadcast.episodeNumber;
            this.broadcast.seasonId = broadcast.seasonId;
            this.broadcast.episodeTitle = broadcast.episodeTitle;
            this.broadcast.programId = broadcast.programId;
            this.broadcast.contentId = broadcast.contentId;
            this.broadcast.seriesId = broadcast.seriesId;
            this.broadcast.releaseYear = broadcast.releaseYear;
            this.broadcast.parentalRating = broadcast.parentalRating;
            this.broadcast.images = broadcast.images;
            this.broadcast.duration = broadcast.duration;
            this.broadcast.isNPVREnabled = broadcast.isNPVREnabled;
            this.broadcast.isBlackListed = broadcast.isBlackListed;
            this.broadcast.isHd = broadcast.isHd;
            this.broadcast.entitled = broadcast.entitled;
            this.broadcast.canPlayDashRecordingOnDevice = broadcast.canPlayDashRecordingOnDevice;
            this.broadcast.isLive = broadcast.isLive;
            this.broadcast.isReplayEnable = broadcast.isReplayEnable;
            this.broadcast.catchupWindowEndDate = broadcast.catchupWindowEndDate;
            this.broadcast.isCatchup = broadcast.isCatchup;
            this.broadcast.canStartOver = broadcast.canStartOver;
            this.broadcast.hasValidCU = broadcast.hasValidCU;
            this.broadcast.isDeeplink = broadcast.isDeeplink;
            this.broadcast.links = broadcast.links;
            this.broadcast.content = broadcast.content;
            this.broadcast.dataSource = broadcast.dataSource;
            this.broadcast.technicals = broadcast.technicals;
        }

        public Builder setId(String id) {
            broadcast.id = id;
            return this;
        }

        public Builder setLanguage(String language) {
            broadcast.language = language;
            return this;
        }

        public Builder setProgramId(String programId) {
            broadcast.programId = programId;
            return this;
        }

        public Builder setContentId(String contentId) {
            broadcast.contentId = contentId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            broadcast.channelId = channelId;
            return this;
        }

        public Builder setStart(long start) {
            broadcast.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            broadcast.end = end;
            return this;
        }

        public Builder setAiringStart(long airingStart) {
            broadcast.airingStart = airingStart;
            return this;
        }

        public Builder setTitle(String title) {
            broadcast.title = title;
            return this;

        }

        public Builder setDescription(String description) {
            broadcast.description = description;
            return this;
        }

        public Builder setShortDescription(String shortDescription) {
            broadcast.shortDescription = shortDescription;
            return this;
        }

        /**
         * Parses the comma-joined text that toContentValues stores, so "Drama,Comedy" becomes
         * ["Drama","Comedy"] with no trimming; "Drama, Comedy" keeps " Comedy". Blank input leaves
         * the current list unchanged, either the empty default or a copied list. Arrays.asList
         * yields a fixed-size list.
         */
        public Builder setGenres(String genres) {
            if(!StringUtils.isBlank(genres)) {
                broadcast.genres = Arrays.asList(genres.split(","));
            }
            return this;
        }

        /**
         * Same parsing and blank-input rule as setGenres, applied to production countries.
         */
        public Builder setCountries(String countries) {
            if(!StringUtils.isBlank(countries)){
                broadcast.countries = Arrays.asList(countries.split(","));
            }
            return this;
        }

        public Builder setSeasonNumber(int seasonNumber) {
            broadcast.seasonNumber = seasonNumber;
            return this;
        }

        public Builder setEpisodeNumber(int episodeNumber) {
            broadcast.episodeNumber = episodeNumber;
            return this;
        }

        public Builder setSeasonId(String seasonId) {
            broadcast.seasonId = seasonId;
            return this;
        }

        public Builder setEpisodeTitle(String episodeTitle) {
            broadcast.episodeTitle = episodeTitle;
            return this;
        }

        public Builder setSeriesId(String seriesId) {
            broadcast.seriesId = seriesId;
            return this;
        }

        public Builder setContent(Content content) {
            broadcast.content = content;
            return this;
        }

        public Builder setParentalRating(ParentalRating parentalRating) {
            broadcast.parentalRating = parentalRating;
            return this;
        }

        public Builder setImages(Image images) {
            broadcast.images = images;
            return this;
        }

        public Builder setDuration(long duration) {
            broadcast.duration = duration;
            return this;
        }

        public Builder setReleaseYear(String releaseYear) {
            broadcast.releaseYear = releaseYear;
            return this;
        }

        public Builder setIsBlackListed(boolean isBlackListed) {
            broadcast.isBlackListed = isBlackListed;
            return this;
        }

        public Builder setNPVREnabled(boolean isNPVREnabled) {
            broadcast.isNPVREnabled = isNPVREnabled;
            return this;
        }

        public Builder setIsHd(boolean isHd) {
            broadcast.isHd = isHd;
            return this;
        }

        public Builder setEntitled(boolean entitled) {
            broadcast.entitled = entitled;
            return this;
        }

        public Builder setCanPlayDashRecordingOnDevice(boolean canPlayDashRecordingOnDevice) {
            broadcast.canPlayDashRecordingOnDevice = canPlayDashRecordingOnDevice;
            return this;
        }

        public Builder setLive(boolean isLive) {
            broadcast.isLive = isLive;
            return this;
        }

        public Builder setReplayEnable(boolean replayEnable) {
            broadcast.isReplayEnable = replayEnable;
            return this;
        }

        public Builder setCatchupWindowEndDate(long catchupWindowEndDate) {
            broadcast.catchupWindowEndDate = catchupWindowEndDate;
            return this;
        }

        public Builder setIsCatchup(boolean isCatchup) {
            broadcast.isCatchup = isCatchup;
            return this;
        }

        public Builder setIsDeeplink(boolean isDeeplink) {
            broadcast.isDeeplink = isDeeplink;
            return this;
        }

        /**
         * Accepts null; getValidLink() copes with it, but getLinks() then returns null.
         */
        public Builder setLinks(List<Link> links) {
            broadcast.links = links;
            return this;
        }

        public Builder setCanStartOver(boolean canStartOver) {
            broadcast.canStartOver = canStartOver;
            return this;
        }

        public Builder setDataSource(DataSource dataSource) {
            broadcast.dataSource = dataSource;
            return this;
        }

        public Builder setTechnicals(List<BroadcastTechnical> broadcastTechnicals) {
            broadcast.technicals = broadcastTechnicals;
            return this;
        }

        /**
         * Returns the builder's own instance typed as Broadcast, not a copy.
         */
        public Broadcast build() {
            return broadcast;
        }
    }
}
