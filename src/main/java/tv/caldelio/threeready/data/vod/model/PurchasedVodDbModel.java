/*
 * Holds one purchased VOD title as a mutable bean and exposes it through the PurchasedVod and
 * ContentItem getters. The bean is filled either by the nested Builder or by the Parcel
 * constructor. Several getters return fixed values (false, 0, null or UNKNOWN) instead of stored
 * data. equals and hashCode depend only on the title id. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel carries no field names.
 */
package tv.caldelio.threeready.data.vod.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.model.Content;

/**
 * A VOD title that the customer purchased in the past.
 */
public class PurchasedVodDbModel implements PurchasedVod {

    String titleId;
    String productId;
    String name;
    long entitlementEnd;
    protected String shortDescription;
    protected String longDescription;
    protected String releaseDate;
    /**
     * Starts as the shared immutable empty list, so a model built without setGenres or
     * setCountries returns an empty list rather than null. The Parcel constructor replaces both
     * with fresh ArrayLists.
     */
    protected List<String> genres = Collections.emptyList();
    protected List<String> countries = Collections.emptyList();
    protected long durationMillis;
    protected String seriesId;
    boolean isAdult;
    int minimumAge;

    Content content;
    protected List<Image> pictures;

    public PurchasedVodDbModel() {
        pictures = new ArrayList<>();
    }

    /**
     * Reads back what writeToParcel wrote, in the same order: the two string lists, then the
     * scalars, then the Content parcelable. Moving or adding a field on one side without the other
     * shifts every later read.
     */
    PurchasedVodDbModel(Parcel in){
        genres = new ArrayList<>();
        countries = new ArrayList<>();
        in.readStringList(genres);
        in.readStringList(countries);

        titleId = in.readString();
        productId = in.readString();
        name = in.readString();
        entitlementEnd = in.readLong();
        shortDescription = in.readString();
        longDescription = in.readString();
        releaseDate = in.readString();
        durationMillis = in.readLong();
        seriesId = in.readString();
        // The flag travels as one byte, written as 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        isAdult = in.readByte() != 0;
        minimumAge = in.readInt();

        content = in.readParcelable(Content.class.getClassLoader());
    }

    @Override
    public long getEntitlementEnd() {
        return entitlementEnd;
    }

    @Override
    public String getReleaseYear() {
        // Returns the stored release date string unchanged. Nothing in the builder parses or
        // shortens it to a year.
        return releaseDate;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    @Override
    public List<String> getProductionCountries() {
        return countries;
    }

    @Override
    public boolean isHD() {
        return false;
    }

    @Override
    public DorsafenContentType getDorsafenContentType() {
        return DorsafenContentType.UNKNOWN;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getSeasonId() {
        return null;
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public long getDuration() {
        return durationMillis;
    }

    @Override
    public String getId() {
        return titleId;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isAdult() {
        return isAdult;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getEditorialContentType() {
        return null;
    }

    @Override
    public ParentalRating getParentalRating() {
        // Converts the stored minimum age on every call, so the result follows whatever
        // setMinimumAge or the Parcel supplied. A model that never received an age passes 0.
        return ParentalRating.valueOf(minimumAge);
    }

    @Override
    public Integer getSeasonNumber() {
        // Returns 0, not null, so callers that unbox the Integer get a number. The same holds for
        // the episode number below.
        return 0;
    }

    @Override
    public Integer getEpisodeNumber() {
        return 0;
    }

    @Override
    public String getDescription() {
        return longDescription;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    @Override
    public List<Image> getPictures() {
        return pictures;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        return null;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which matches equals. With a null id, Objects.hash still wraps it in
        // a one-element array, giving 31 * 1 + 0 = 31.
        return Objects.hash(getId());
    }

    // Return true if vodId matches another vodItem.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PurchasedVod)) return false;

        final PurchasedVod vodItem = (PurchasedVod) o;

        // With a null id, this object equals only itself, through the identity check above.
        // Otherwise any PurchasedVod of any class with the same id counts as equal, whatever its
        // title or entitlement end.
        String mediaId = getId();
        return mediaId != null && mediaId.equals(vodItem.getId());
    }

    @Override
    public String toString() {
        // For title "Foo" and id "42" this yields PurchasedVod{title[Foo],id[42]}.
        return "PurchasedVod{" +
                "title[" + getTitle() + "]," +
                "id[" + getId() + "]" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(genres);
        dest.writeStringList(countries);

        dest.writeString(titleId);
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeLong(entitlementEnd);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
        dest.writeString(releaseDate);
        dest.writeLong(durationMillis);
        dest.writeString(seriesId);
        dest.writeByte((byte) (isAdult ? 1 : 0));
        dest.writeInt(minimumAge);

        dest.writeParcelable(content, flags);
    }

    /**
     * Parcelable requires this public static CREATOR. It rebuilds instances through the
     * package-private Parcel constructor and allocates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<PurchasedVodDbModel> CREATOR = new Parcelable.Creator<PurchasedVodDbModel>() {
        @Override
        public PurchasedVodDbModel createFromParcel(final Parcel in) {
            return new PurchasedVodDbModel(in);
        }

        @Override
        public PurchasedVodDbModel[] newArray(final int size) {
            return new PurchasedVodDbModel[size];
        }
    };

    /**
     * Collects values into the one model created along with the builder. build returns that same
     * instance rather than a copy, so setters called after build still change the returned object,
     * and a second build returns the same object.
     */
    public static class Builder {
        PurchasedVodDbModel purchasedTitle = new PurchasedVodDbModel();
        public Builder setTitleId(String titleId) {
            purchasedTitle.titleId = titleId;
            return this;
        }

        public Builder setName(String name) {
            purchasedTitle.name = name;
            return this;
        }

        public Builder setReleaseDate(String releaseDate) {
            purchasedTitle.releaseDate = releaseDate;
            return this;
        }

        public Builder setProductId(String productId) {
            purchasedTitle.productId = productId;
            return this;
        }

        public Builder setEntitlementEnd(long entitlementEnd) {
            purchasedTitle.entitlementEnd = entitlementEnd;
            return this;
        }

        public Builder setShortDescription(String shortDescription) {
            purchasedTitle.shortDescription = shortDescription;
            return this;
        }

        public Builder setLongDescription(String longDescription) {
            purchasedTitle.longDescription = longDescription;
            return this;
        }

        public Builder setGenres(String genres) {
            // Splits a comma-separated string without trimming: "Drama, Comedy" gives "Drama" and
            // " Comedy", and "Drama,Comedy," gives two entries because split drops trailing empty
            // strings. Blank input gives the empty list. The list from Arrays.asList has a fixed
            // size.
            purchasedTitle.genres = StringUtils.isBlank(genres) ? Collections.emptyList() : Arrays.asList(genres.split(","));
            return this;
        }

        public Builder setCountries(String countries) {
            // Follows the same rule as genres, so "DE,AT" becomes the two entries "DE" and "AT".
            purchasedTitle.countries = StringUtils.isBlank(countries) ? Collections.emptyList() : Arrays.asList(countries.split(","));
            return this;
        }

        public Builder setIsAdult(boolean isAdult) {
            purchasedTitle.isAdult = isAdult;
            return this;
        }

        public Builder setMinimumAge(int minimumAge) {
            purchasedTitle.minimumAge = minimumAge;
            return this;
        }

        public Builder setDuration(long durationMillis) {
            purchasedTitle.durationMillis = durationMillis;
            return this;
        }

        public Builder setContent(Content content) {
            purchasedTitle.content = content;
            return this;
        }

        public Builder setSeriesId(String seriesId) {
            purchasedTitle.seriesId = seriesId;
            return this;
        }

        public Builder setPictures(String title, String logical) {
            return this;
        }

        public PurchasedVodDbModel build(){
            return purchasedTitle;
        }
    }
}
