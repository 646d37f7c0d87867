/*
 * Models one video-on-demand title or episode as Gson maps it from JSON, with several fields
 * accepting alternate key spellings, and adapts it to the VodItem interface. Getters convert raw
 * values on the way out: minutes and seconds become milliseconds, missing numbers become 0 or
 * empty strings, and images prefer promo pictures over the image set. Playback variants are
 * derived lazily from the technical entries, cached, and then merged by id through updateVariants.
 * Instances can also come from a bookmark wrapper, the Builder or an Android parcel, whose read
 * order must match writeToParcel field for field.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectImage;

public class ProjectVodItem implements VodItem {

    /**
     * Compared without regard to case against each technical entry's categories to find the
     * trailer.
     */
    private static final String TRAILER_CATEGORY = "Trailer";

    @SerializedName(value = "id")
    protected String id;

    @SerializedName(value = "language")
    protected String language;

    @SerializedName(value = "Title", alternate = {"title"})
    protected String title;

    @SerializedName(value = "Description", alternate = {"description"})
    protected String description;

    @SerializedName(value = "summary", alternate = {"Synopsis"})
    protected String summary;

    @SerializedName(value = "SeasonNumber")
    protected Integer seasonNumber;

    @SerializedName(value = "episode_no")
    protected Integer episodeNumber;

    @SerializedName(value = "season_id")
    protected String seasonId;

    @SerializedName(value = "series_id")
    protected String seriesId;

    /**
     * Primitive, so a missing year stays 0, which getReleaseYear turns into an empty string.
     */
    @SerializedName(value = "release_year", alternate = {"Year", "year"})
    protected int releaseYear;


    /**
     * Held in minutes; getDuration converts it to milliseconds.
     */
    @SerializedName(value = "run_length", alternate = {"duration"})
    private long duration;

    @SerializedName(value = "images", alternate = {"image"})
    protected ProjectImage images;

    /**
     * Promo image URLs that getImageUrl prefers over the image set; the Builder's setImages fills
     * this array.
     */
    @SerializedName("PromoImages")
    private String[] promoImages;

    @SerializedName("Genre")
    private String[] genres;

    @SerializedName("parental_rating")
    private Integer parentalRating;

    @SerializedName("Countries")
    private String countries;

    @SerializedName(value = "technicals")
    private VodTechnical[] technical;

    @SerializedName("episodes")
    private List<ProjectVodItem> episodes;

    @SerializedName("contentType")
    private String type;

    /**
     * Held in seconds and filled by from() or a parcel; getBookmarkInMillis converts it.
     */
    private int bookmark;

    /**
     * Cache for getVariants, where null means not yet built; it is not parcelled, so a copy read
     * back from a parcel rebuilds it.
     */
    private List<VodVariant> variants = null;

    public ProjectVodItem() {
    }



    @Override
    public List<String> getActors() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getDirectors() {
        return new ArrayList<>();
    }

    @Override
    public Integer getSeasonNumber() {
        // A missing season number is reported as 0 rather than null.
        return this.seasonNumber != null ? this.seasonNumber : 0;
    }

    @Override
    public Integer getEpisodeNumber() {
        return this.episodeNumber != null ? this.episodeNumber : 0;
    }

    @Override
    public String getSeasonId() {
        return this.seasonId;
    }

    @Override
    public String getLanguage() {
        return this.language;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getShortDescription() {
        return this.summary;
    }

    @Override
    public String getReleaseYear() {
        // Only positive years are formatted, so 2019 gives "2019" and 0 gives an empty string.
        return this.releaseYear > 0 ? Integer.toString(releaseYear) : "";
    }

    @Override
    public long getDuration() {
        // Minutes to milliseconds: a run length of 90 gives 5,400,000.
        return TimeUnit.MINUTES.toMillis(this.duration);
    }

    @Override
    public long getBookmarkInMillis() {
        // Seconds to milliseconds: a bookmark of 120 gives 120,000.
        return TimeUnit.SECONDS.toMillis(this.bookmark);
    }

    @Override
    public List<String> getGenres() {
        // Arrays.asList wraps the array itself, so the list is fixed-size and reflects the array.
        return this.genres == null ? new ArrayList<>() : Arrays.asList(this.genres);
    }

    @Override
    public String getImageUrl(Alignment alignment) {
        // Promo images win over the image set. Exactly two entries are read as portrait, then
        // other: PORTRAIT gets index 0 and any other alignment gets index 1. One entry, or three
        // or more, always give index 0.
        if (promoImages != null && promoImages.length > 0) {
            if (promoImages.length == 2) {
                return (Alignment.PORTRAIT == alignment) ? this.promoImages[0] : this.promoImages[1];
            } else {
                return promoImages[0];
            }
        } else if (this.images != null) {
            // Falls back to the image set, which chooses by alignment; with neither source the
            // result is null.
            return this.images.getImageUrl(alignment);
        } else return null;
    }

    @Override
    public List<String> getProductionCountries() {
        // The countries value is one string, so it becomes a one-element list without splitting;
        // "DE, AT" stays a single entry.
        return this.countries != null ? Arrays.asList(this.countries) : Collections.emptyList();
    }

    @Override
    public String getEpisodeTitle() {
        return this.title;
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
    public String getSeriesId() {
        return this.seriesId;
    }

    @Override
    public Content getContent() {
        return Content.from(type);
    }

    @Override
    public String getGracenoteId() {
        return null;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public ParentalRating getParentalRating() {
        // The raw Integer, possibly null, goes to ParentalRating.valueOf unchanged.
        return ParentalRating.valueOf(this.parentalRating);
    }

    @Override
    public List<? extends VodVariant> getVariants() {
        // Returns the cached list once it is built, so later changes to technical do not alter it.
        if (variants != null) {
            return variants;
        }
        variants = new ArrayList<>();
        // Only the first technical entry is checked; if it has a playback URL, one empty
        // placeholder variant is added, otherwise the list stays empty.
        if (technical != null && technical.length > 0 && technical[0].getPlaybackUrl() != null) {
            variants.add(new ProjectVodVariant());
        }
        return variants;
    }

    @Override
    public void updateVariants(List<? extends VodVariant> list) {
        // Starts a cache without deriving anything from technical, so updating before the first
        // getVariants call skips the placeholder.
        if (this.variants == null) {
            this.variants = new ArrayList<>();
        }
        // Each incoming variant is matched by id against the cached ones: a match is updated in
        // place, an unmatched ProjectVodVariant is appended, and an unmatched variant of another
        // type is dropped.
        list.forEach(variant -> {
            VodVariant existing = variants.stream()
                    .filter(p -> p.getId().equals(variant.getId())).findFirst().orElse(null);
            if (existing != null) {
                existing.updateVariant(variant);
            } else if (variant instanceof ProjectVodVariant) {
                variants.add(variant);
            }
        });
    }

    /**
     * The trailer is the technical entry categorised as "Trailer" (case ignored); null when the
     * item holds no such entry or it has no playback url.
     */
    @Override
    public String getTrailerPlaybackUrl() {
        if (technical == null) {
            return null;
        }

        // Entries that are null, uncategorised or without a playback URL are skipped; the first
        // matching entry in array order wins.
        for (VodTechnical vodTechnical : technical) {
            if (vodTechnical == null || vodTechnical.categories == null || vodTechnical.getPlaybackUrl() == null) {
                continue;
            }
            for (String category : vodTechnical.categories) {
                if (TRAILER_CATEGORY.equalsIgnoreCase(category)) {
                    return vodTechnical.getPlaybackUrl().getUrl();
                }
            }
        }
        return null;
    }

    @Override
    public List<VodVariant> getPreviewVariants() {
        return new ArrayList<>();
    }

    @Override
    public boolean isNewContent() {
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals.
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Any VodItem implementation may be equal, not only this class.
        if (!(o instanceof VodItem)) {
            return false;
        }

        VodItem item = (VodItem) o;

        String id = getId();
        // Equality needs a non-null id, so two distinct items with null ids are never equal.
        return id != null && id.equals(item.getId());
    }

    @Override
    public String toString() {
        return VodItem.class.getSimpleName()
                + "{" + "title[" + getTitle() + "]" + "," +
                "id[" + getId() + "]" + "}";
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        return null;
    }

    /**
     * Returns the wrapped item itself, not a copy, after writing the bookmark into it.
     */
    public static ProjectVodItem from(BookmarkedVodItem bookmarked) {
        ProjectVodItem vodItem = bookmarked.getVodItem();
        // Unboxing the Integer throws NullPointerException when the JSON carried no bookmark.
        vodItem.bookmark = bookmarked.getBookmark();
        return vodItem;
    }

    /**
     * Fills one ProjectVodItem in place; build returns that same instance, so setters called after
     * build still change it.
     */
    public static class Builder {

        ProjectVodItem vodItem;

        public Builder() {
            vodItem = new ProjectVodItem();
        }

        public Builder setId(String id) {
            this.vodItem.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.vodItem.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.vodItem.description = description;
            return this;
        }

        public Builder setSummary(String summary) {
            this.vodItem.summary = summary;
            return this;
        }

        public Builder setReleaseYear(int releaseYear) {
            this.vodItem.releaseYear = releaseYear;
            return this;
        }

        public Builder setGenres(String[] genre) {
            this.vodItem.genres = genre;
            return this;
        }

        /**
         * Sets the promo images, not the image set, so getImageUrl will prefer them.
         */
        public Builder setImages(String[] image) {
            this.vodItem.promoImages = image;
            return this;
        }

        public ProjectVodItem build() {
            return vodItem;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(language);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(summary);
        // Written through the getters, so a null season or episode number is parcelled as 0 and
        // reads back as 0.
        dest.writeInt(getSeasonNumber());
        dest.writeInt(getEpisodeNumber());
        dest.writeString(seasonId);
        dest.writeString(seriesId);
        dest.writeInt(releaseYear);
        dest.writeLong(duration);
        dest.writeParcelable(images, flags);
        dest.writeStringArray(promoImages);
        dest.writeStringArray(genres);
        // Written as a value so a rating that was never set stays null.
        dest.writeValue(parentalRating);
        dest.writeString(countries);
        // The technical entries are written with their class names, which the reading side
        // resolves through VodTechnical's class loader.
        dest.writeParcelableArray(technical, flags);
        dest.writeString(type);
        // The variants cache and the episodes are not written, so an item read back from a parcel
        // has neither.
        dest.writeInt(bookmark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    ProjectVodItem(Parcel in) {
        // Reads fields in exactly the order that writeToParcel writes them; reordering either side
        // corrupts every later field.
        id = in.readString();
        language = in.readString();
        title = in.readString();
        description = in.readString();
        summary = in.readString();
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        seasonId = in.readString();
        seriesId = in.readString();
        releaseYear = in.readInt();
        duration = in.readLong();
        images = in.readParcelable(ProjectImage.class.getClassLoader());
        promoImages = in.createStringArray();
        genres = in.createStringArray();
        parentalRating = (Integer) in.readValue(Integer.class.getClassLoader());
        countries = in.readString();
        // Copies the read array into a VodTechnical[], since readParcelableArray returns a
        // Parcelable[].
        Parcelable[] technicals = in.readParcelableArray(VodTechnical.class.getClassLoader());
        technical = technicals == null ? null
                : Arrays.copyOf(technicals, technicals.length, VodTechnical[].class);
        type = in.readString();
        bookmark = in.readInt();
    }

    public static final Creator<ProjectVodItem> CREATOR = new Creator<ProjectVodItem>() {
        @Override
        public ProjectVodItem createFromParcel(Parcel in) {
            return new ProjectVodItem(in);
        }

        @Override
        public ProjectVodItem[] newArray(int size) {
            return new ProjectVodItem[size];
        }
    };
}
