/*
 * Holds one TV channel's technical record as Gson reads it from the service's JSON, with each
 * serialized name mapped onto a field, and lets it cross process or component boundaries as a
 * Parcelable. The accessors expose the fields read-only, plus small helpers for the image and
 * title checks. The Parcel constructor and writeToParcel must read and write the fields in exactly
 * the same order and encoding, because a Parcel carries no field names. CREATOR is the entry point
 * Android uses to rebuild an instance.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class TvChannelTechnical implements Parcelable {
   @SerializedName("id")
    String id;
    /**
     * Gson fills title from either the "Title" key or the "longName" key.
     */
    @SerializedName(value = "Title", alternate = {"longName"})
    String title;
    @SerializedName("tvChannel")
    int channelNumber;
    @SerializedName("mainChannelId")
    String mainChannelId;
    @SerializedName("companyId")
    String companyId;
    @SerializedName("NetworkLocation")
    String streamUrl;
    /**
     * Image URLs in server order; getNonNullImage treats the first one as the channel image.
     */
    @SerializedName("PromoImages")
    List<String> images;
    @SerializedName("drmId")
    String drmId;
    @SerializedName("period")
    EditorialPeriod period;
    @SerializedName("profileRef")
    String profileRef;
    @SerializedName("profileRefs")
    String[] profileRefs;
    @SerializedName("catchUpSupport")
    boolean catchUpSupport;
    @SerializedName("startOverSupport")
    boolean startOverSupport;
    @SerializedName("StartOverLocation")
    String startOverLocation;
    @SerializedName("networkPvrSupport")
    private boolean networkPvrSupport;
    @SerializedName("isFreeToAir")
    private boolean freeToAir;
    @SerializedName("isMandatoryContentProtection")
    private boolean mandatoryContentProtection;
    @SerializedName("longTermCatchUpSupport")
    boolean longTermCatchUpSupport;
    @SerializedName("active")
    boolean active;
    @SerializedName("deviceType")
    String[] deviceType;
    @SerializedName("Categories")
    String[] categories;
    @SerializedName("productRefs")
    String[] productRefs;
    @SerializedName("products")
    Object[] products;


    /**
     * Returns the first image, or an empty string when the list is null or empty, so a missing
     * list never reaches callers as null; for example, images [a, b] gives a.
     */
    public String getNonNullImage() {
        return hasChannelImage() ? images.get(0): "";
    }

    public boolean hasChannelImage() {
        return images != null && !images.isEmpty();
    }

    public String getPlaybackUri() {
        return streamUrl;
    }

    public String getStartOverLocation() {
        return startOverLocation;
    }

    public String getChannelName() {
        return title;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public boolean hasChannelName() {
        // TextUtils.isEmpty treats both a null title and a zero-length title as missing.
        return !TextUtils.isEmpty(title);
    }

    public boolean hasNetworkPvrSupport() {
        return networkPvrSupport;
    }

    public boolean hasCatchUpSupport() {
        return catchUpSupport;
    }

    public boolean hasLongTermCatchup(){
        return longTermCatchUpSupport;
    }

    public String getDrmId() {
        return drmId;
    }

    public boolean isActive() { return active;}

    public boolean isStartOverAllowed() {
        return startOverSupport;
    }

    public boolean isFreeToAir() {
        return freeToAir;
    }

    public boolean isMandatoryContentProtection() {
        return mandatoryContentProtection;
    }

    public List<String> getProductRefs() {
        // Arrays.asList wraps the array itself, so the list is fixed-size and any set on it writes
        // through to productRefs.
        return Arrays.asList(productRefs);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; a reordered or added field must
     * change in both places, or every later field is read from the wrong bytes.
     */
    protected TvChannelTechnical(Parcel in) {
        id = in.readString();
        title = in.readString();
        channelNumber = in.readInt();
        mainChannelId = in.readString();
        companyId = in.readString();
        streamUrl = in.readString();
        // writeToParcel stores the list as a String array, and createStringArrayList reads that
        // layout back into a list; a null array comes back as null.
        images = in.createStringArrayList();
        drmId = in.readString();
        // EditorialPeriod's own class loader is passed so that its CREATOR can be found while
        // unparcelling.
        period = in.readParcelable(EditorialPeriod.class.getClassLoader());
        profileRef = in.readString();
        profileRefs = in.createStringArray();
        // Each boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        catchUpSupport = in.readByte() != 0;
        startOverSupport = in.readByte() != 0;
        startOverLocation = in.readString();
        networkPvrSupport = in.readByte() != 0;
        freeToAir = in.readByte() != 0;
        mandatoryContentProtection = in.readByte() != 0;
        longTermCatchUpSupport = in.readByte() != 0;
        active = in.readByte() != 0;
        deviceType = in.createStringArray();
        categories = in.createStringArray();
        productRefs = in.createStringArray();
        // products holds the plain values Gson produced and is read back as a generic array.
        products = in.readArray(TvChannelTechnical.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(channelNumber);
        dest.writeString(mainChannelId);
        dest.writeString(companyId);
        dest.writeString(streamUrl);
        // The list is turned into an array to match the createStringArrayList call in the
        // constructor; null stays null.
        dest.writeStringArray(images != null ? images.toArray(new String[0]) : null);
        dest.writeString(drmId);
        // flags are passed on so the nested period is written under the same write context.
        dest.writeParcelable(period, flags);
        dest.writeString(profileRef);
        dest.writeStringArray(profileRefs);
        dest.writeByte((byte) (catchUpSupport ? 1 : 0));
        dest.writeByte((byte) (startOverSupport ? 1 : 0));
        dest.writeString(startOverLocation);
        dest.writeByte((byte) (networkPvrSupport ? 1 : 0));
        dest.writeByte((byte) (freeToAir ? 1 : 0));
        dest.writeByte((byte) (mandatoryContentProtection ? 1 : 0));
        dest.writeByte((byte) (longTermCatchUpSupport ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeStringArray(deviceType);
        dest.writeStringArray(categories);
        dest.writeStringArray(productRefs);
        // products is written as a generic array of the values Gson produced.
        dest.writeArray(products);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel instances; newArray lets it create typed
     * arrays.
     */
    public static final Creator<TvChannelTechnical> CREATOR = new Creator<TvChannelTechnical>() {
        @Override
        public TvChannelTechnical createFromParcel(Parcel in) {
            return new TvChannelTechnical(in);
        }

        @Override
        public TvChannelTechnical[] newArray(int size) {
            return new TvChannelTechnical[size];
        }
    };
}
