/*
 * Holds the technical details of a VOD item, filled by Gson from the JSON keys in the annotations
 * and passed between Android components as a Parcelable. The playback URL comes from the nested
 * media object. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them. The products array is neither written nor read, so after a parcel round trip it is null.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialPeriod;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.EditorialTechnicalMedia;

public class VodTechnical implements Parcelable {

    @SerializedName("products")
    Object[] products;

    @SerializedName("Categories")
    String[] categories;

    @SerializedName("companyId")
    String companyId;

    @SerializedName("deviceType")
    String[] deviceType;

    @SerializedName("active")
    boolean active;

    @SerializedName("productRefs")
    String[] productRefs;

    @SerializedName("mainChannelId")
    String mainChannelId;

    @SerializedName("id")
    String id;

    @SerializedName("profileRefs")
    String[] profileRefs;

    /**
     * Only source of the playback URL; it may be absent in the JSON.
     */
    @SerializedName("media")
    private EditorialTechnicalMedia media;

    @SerializedName("profileRef")
    String profileRef;

    @SerializedName("period")
    EditorialPeriod period;

    /**
     * Returns null instead of throwing when the JSON carried no media object.
     */
    public ProjectPlaybackUrl getPlaybackUrl() {
        return media != null ? media.getPlaybackUrl() : null;
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position, so a field added here must
     * be added at the same position there or later values shift into the wrong fields.
     */
    protected VodTechnical(Parcel in) {
        media = in.readParcelable(EditorialTechnicalMedia.class.getClassLoader());
        id = in.readString();
        period = in.readParcelable(EditorialPeriod.class.getClassLoader());
        mainChannelId = in.readString();
        companyId = in.readString();
        profileRef = in.readString();
        profileRefs = in.createStringArray();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
        active = in.readByte() != 0;
        deviceType = in.createStringArray();
        categories = in.createStringArray();
        productRefs = in.createStringArray();
    }

    public static final Creator<VodTechnical> CREATOR = new Creator<VodTechnical>() {
        @Override
        public VodTechnical createFromParcel(Parcel in) {
            return new VodTechnical(in);
        }

        @Override
        public VodTechnical[] newArray(int size) {
            return new VodTechnical[size];
        }
    };

    /**
     * 0 because none of the parcelled values hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(media, flags);
        dest.writeString(id);
        dest.writeParcelable(period, flags);
        dest.writeString(mainChannelId);
        dest.writeString(companyId);
        dest.writeString(profileRef);
        dest.writeStringArray(profileRefs);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeStringArray(deviceType);
        dest.writeStringArray(categories);
        dest.writeStringArray(productRefs);
    }
}
