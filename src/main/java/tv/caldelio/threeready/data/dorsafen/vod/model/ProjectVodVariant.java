/*
 * Models one playable variant of a VOD item, filled by Gson from JSON or built empty, and exposes
 * it through VodVariant. Identity is the id alone: equals and hashCode use it, and
 * ProjectVodItem.updateVariants uses ids to find the variant that updateVariant refreshes in
 * place. The bookmark is kept in seconds and converted when read, and the parcel constructor reads
 * fields in the order that writeToParcel writes them.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ContentAudioType;
import tv.caldelio.threeready.api.generic.model.VideoQuality;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VideoProfile;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectImage;

/**
 * Simple object to represent a VodVariant for project
 */

public class ProjectVodVariant implements VodVariant {

    @SerializedName(alternate = {"variant_id"}, value = "id")
    private String id;

    @SerializedName("video")
    private String videoProfile;

    @SerializedName("images")
    private ProjectImage projectImage;

    @SerializedName(value = "audio_languages")
    private ProjectAudioProfile[] audioProfiles;

    @SerializedName(value = "can_watch")
    private boolean canWatch;

    @SerializedName("is_multi_purchase")
    private boolean multiPurchase;

    @SerializedName("is_available_to_download")
    private boolean availableToDownload;

    /**
     * Held in seconds: setBookmark(30) makes getBookmark return 30,000 milliseconds.
     */
    private long bookmark;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isEntitled() {
        // Same flag as canWatch(); both report "can_watch".
        return canWatch;
    }

    @Override
    public List<String> getSubtitleLanguages() {
        return new ArrayList<>();
    }

    @Override
    public List<VideoProfile> getVideoProfiles() {
        // Builds a new one-element list on each call, even when the "video" value is null.
        return Collections.singletonList(new ProjectVideoProfile(videoProfile));
    }

    @Override
    public void setBookmark(long bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public List<Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public List<AudioProfile> getAudioProfiles() {
        // A null or empty array gives a new empty list; otherwise the result is a fixed-size view
        // over the array.
        return this.audioProfiles != null && this.audioProfiles.length > 0 ? Arrays.asList(this.audioProfiles) : new ArrayList<>();
    }

    @Override
    public String getImageUrl() {
        // Always asks the image set for the landscape picture; the result is null when there is no
        // image set.
        return this.projectImage != null ? projectImage.getImageUrl(Alignment.LANDSCAPE) : null;
    }

    public ProjectVodVariant() {}

    protected ProjectVodVariant(Parcel in) {
        id = in.readString();
        videoProfile = in.readString();
        projectImage = in.readParcelable(ProjectImage.class.getClassLoader());
        // Reads the typed array written by writeToParcel, keeping null as null.
        audioProfiles = in.createTypedArray(ProjectAudioProfile.CREATOR);
        // Booleans arrive as single bytes, with non-zero meaning true, in the order they are
        // written.
        canWatch = in.readByte() != 0;
        multiPurchase = in.readByte() != 0;
        availableToDownload = in.readByte() != 0;
        bookmark = in.readLong();
    }

    @Override
    public ContentAudioType getContentAudioType() {
        return ContentAudioType.UNDEFINED;
    }

    @Override
    public Boolean isMultiPurchase() {
        // Autoboxed, so the result is never null.
        return this.multiPurchase;
    }

    @Override
    public long getBookmark() {
        return TimeUnit.SECONDS.toMillis(bookmark);
    }

    @Override
    public boolean canWatch() {
        return this.canWatch;
    }

    @Override
    public long getEntitlementPeriodEnd() {
        return 0;
    }

    @Override
    public long getFirstAvailability() {
        return 0;
    }

    @Override
    public VideoQuality getHighestQuality() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProjectVodVariant) {
            // Only another ProjectVodVariant with the same id is equal; any other type gives
            // false.
            return ((ProjectVodVariant) o).id.equals(this.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id.
        return this.id.hashCode();
    }

    @Override
    public void updateVariant(VodVariant variant) {
        // Updates from other variant types are ignored. The id stays fixed. Entitlement flags and
        // bookmark are always copied, while audio, image and video are replaced only when the
        // update carries non-null values, so a partial update keeps the earlier ones.
        if (variant instanceof ProjectVodVariant) {
            ProjectVodVariant other = (ProjectVodVariant) variant;
            canWatch = other.canWatch;
            multiPurchase = other.multiPurchase;
            availableToDownload = other.availableToDownload;
            bookmark = other.bookmark;
            if (other.audioProfiles != null) {
                audioProfiles = other.audioProfiles;
            }
            if (other.projectImage != null) {
                projectImage = other.projectImage;
            }
            if (other.videoProfile != null) {
                videoProfile = other.videoProfile;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoProfile);
        dest.writeParcelable(projectImage, flags);
        // Typed array writing keeps the element class out of the parcel; the reader supplies
        // ProjectAudioProfile.CREATOR.
        dest.writeTypedArray(audioProfiles, flags);
        dest.writeByte((byte) (canWatch ? 1 : 0));
        dest.writeByte((byte) (multiPurchase ? 1 : 0));
        dest.writeByte((byte) (availableToDownload ? 1 : 0));
        dest.writeLong(bookmark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectVodVariant> CREATOR = new Creator<ProjectVodVariant>() {
        @Override
        public ProjectVodVariant createFromParcel(Parcel in) {
            return new ProjectVodVariant(in);
        }

        @Override
        public ProjectVodVariant[] newArray(int size) {
            return new ProjectVodVariant[size];
        }
    };
}
