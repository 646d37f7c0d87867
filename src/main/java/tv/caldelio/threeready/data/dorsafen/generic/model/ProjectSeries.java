/*
 * Basic series model parsed by Gson that exposes the id, title, genres, image URLs and a season
 * count, and is passed between Android components as a Parcelable. Identity rests on the id alone,
 * since equals and hashCode both use getId. It carries no seasons or episodes;
 * ProjectCompleteSeries adds those. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Representation of a series from the Dorsafen backend.
 */
public class ProjectSeries implements Series<ContentItem> {
    static final String TAG = LogTag.makeTag(ProjectSeries.class);

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("images")
    private ProjectImage image;

    @SerializedName("description")
    private String description;

    @SerializedName("summary")
    private String summary;

    @SerializedName("release_year")
    private String releaseYear;

    @SerializedName("genres")
    private List<String> genres;

    /**
     * Has no SerializedName, so Gson matches it by its field name; it is the last value in the
     * parcel.
     */
    protected int seasonCount;

    /**
     * Returns a new empty list on each call, so changes a caller makes to it are not kept.
     */
    @Override
    public List<SeasonMetadata> getSeasons() {
        // Ignored for simple series model.
        return new ArrayList<>();
    }

    @Override
    public int getSeasonCount() {
        // Only a positive stored count is used; a value of 0 or below falls back to the Series
        // default method.
        return seasonCount > 0 ? seasonCount : Series.super.getSeasonCount();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns null for any timestamp.
     */
    @Override
    public ContentValues toContentValues(long lastUpdated) {
        // Ignore.
        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Series)) {
            return false;
        }

        Series series = (Series) o;

        // Any Series with the same non-null id is equal, and two series without ids are equal only
        // when they are the same instance; this matches hashCode, which hashes just the id.
        return getId() != null && getId().equals(series.getId());
    }

    @Override
    public String toString() {
        return Series.class.getSimpleName()
                + "{"
                + "title[" + getTitle() + "]"
                + ",id[" + getId() + "]"
                + "}";
    }

    @Override
    public String getImageUrl(Alignment alignment) {
        // Without an image the result is an empty string, not null.
        return image != null ? image.getImageUrl(alignment) : "";
    }

    @Override
    public List<String> getSeriesGenres() {
        // Missing genres give a new empty list; otherwise the stored list itself is returned.
        return genres == null ? new ArrayList<>(): genres;
    }

    ProjectSeries() {
    }

    ProjectSeries(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        // readParcelable uses the class name written by writeParcelable to find ProjectImage's
        // CREATOR, and a null image comes back as null.
        image = parcel.readParcelable(Image.class.getClassLoader());
        description = parcel.readString();
        summary = parcel.readString();
        releaseYear = parcel.readString();
        genres = parcel.createStringArrayList();
        seasonCount = parcel.readInt();
    }

    public static final Parcelable.Creator<ProjectSeries> CREATOR = new Parcelable.Creator<ProjectSeries>() {
        @Override
        public ProjectSeries createFromParcel(Parcel parcel) {
            return new ProjectSeries(parcel);
        }
        @Override
        public ProjectSeries[] newArray(int size) {
            return new ProjectSeries[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeParcelable(image, flags);
        parcel.writeString(description);
        parcel.writeString(summary);
        parcel.writeString(releaseYear);
        parcel.writeStringList(genres);
        parcel.writeInt(seasonCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
