/*
 * Describes one TV channel from the editorial feed: name, number, availability period, flags for
 * catch-up, start-over, network recording and long-term catch-up, time-shift and trick-mode
 * permissions, images, DVB triplets and parental ratings. Several getters turn raw values into app
 * types with a fallback for missing data: the time-shift code into a TimeShiftMode, the source
 * preference string into a ChannelSourcePreference, and the first rating into a ParentalRating.
 * Parcel reading and writing mirror each other field by field, with booleans packed as bytes.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectContentRating;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * Model representing the tv channels.
 *
 */
public class TvChannelEditorial implements Parcelable {

    @SerializedName(value = "id")
    private String id;

    /**
     * Filled from Title, with longName accepted as an alternate key.
     */
    @SerializedName(value = "Title", alternate = "longName")
    private String title;

    /**
     * The channel number returned by getChannelNumber; 0 when the key is absent.
     */
    @SerializedName("tvChannel")
    private int tvChannel;

    @SerializedName("period")
    private EditorialPeriod period;

    @SerializedName("catchUpSupport")
    private boolean catchUpSupport;

    @SerializedName("startOverSupport")
    private boolean startOverSupport;

    @SerializedName("networkPvrSupport")
    private boolean networkPvrSupport;

    @SerializedName("longTermCatchUpSupport")
    private boolean longTermCatchUpSupport;

    @SerializedName("active")
    private boolean active;

    @SerializedName("Description")
    private String description;

    @SerializedName("productRefs")
    private String[] productRefs;

    @SerializedName("Categories")
    private String[] categories;

    @SerializedName("PromoImages")
    private List<String> images;

    /**
     * The only mapped field without a SerializedName annotation; getTriplets returns it as is,
     * possibly null.
     */
    private List<DvbInfo> triplets;
    @SerializedName("sourcePreference")
    private String channelSourcePreference;

    /**
     * Raw integer code; getTimeShiftMode maps 0, 1 and 2 and turns any other value into Disabled.
     */
    @SerializedName("timeshiftMode")
    private int timeShiftMode;

    /**
     * Returned exactly as received, without any unit conversion.
     */
    @SerializedName("timeshiftDuration")
    private long timeShiftDuration;

    @SerializedName("trickmodeAllowed")
    private boolean trickModeAllowed;

    @SerializedName("pauseAllowed")
    private boolean pauseAllowed;

    @SerializedName("fastforwardAllowed")
    private boolean fastForwardAllowed;

    @SerializedName("rewindAllowed")
    private boolean rewindAllowed;

    /**
     * Only the first entry is ever used, by getParentalRating.
     */
    @SerializedName("Ratings")
    private ProjectContentRating[] parentalRatings;

    public String getChannelName() {
        return title;
    }

    public String getChannelId() {
        return id;
    }

    public int getChannelNumber() {
        return tvChannel;
    }

    public EditorialPeriod getPeriod() {
        return period;
    }

    public String getNonNullImage() {
        // Only the first image is used; a null or empty list yields an empty string, never null.
        return images == null || images.isEmpty() ? "" : images.get(0);
    }

    public ChannelSourcePreference getChannelSourcePreference(){
        // A null preference skips parsing and yields UNKNOWN; any other string is handed to
        // fromString.
        if (channelSourcePreference != null){
            return ChannelSourcePreference.Companion.fromString(channelSourcePreference);
        }
        return ChannelSourcePreference.UNKNOWN;
    }

    public TimeShiftMode getTimeShiftMode() {
        // For example, code 2 gives TimeBased, while an unknown code such as 7 gives Disabled.
        return TimeShiftMode.valueOfCode(timeShiftMode);
    }

    public long getTimeShiftDuration() {
        return timeShiftDuration;
    }

    public boolean isTrickModeAllowed() {
        return trickModeAllowed;
    }

    public boolean isPauseAllowed() {
        return pauseAllowed;
    }

    public boolean isFastForwardAllowed() {
        return fastForwardAllowed;
    }

    public boolean isRewindAllowed() {
        return rewindAllowed;
    }

    public boolean isStartOverAllowed() {
        return startOverSupport;
    }

    public boolean hasCatchupSupport() {
        return catchUpSupport;
    }

    public boolean hasLongTermCatchup() {
        return longTermCatchUpSupport;
    }

    public ParentalRating getParentalRating() {
        // A missing or empty array falls back to the ParentalControlManager default; when several
        // ratings exist, only index 0 is converted.
        if (parentalRatings == null || parentalRatings.length == 0) {
            return ParentalControlManager.DEFAULT_PARENTAL_RATING;
        }
        return parentalRatings[0].toParentalRating();
    }

    /**
     * The order here mirrors writeToParcel; the seven boolean flags are single bytes, any non-zero
     * value meaning true.
     */
    protected TvChannelEditorial(Parcel in) {
        id = in.readString();
        title = in.readString();
        tvChannel = in.readInt();
        period = in.readParcelable(EditorialPeriod.class.getClassLoader());
        catchUpSupport = in.readByte() != 0;
        startOverSupport = in.readByte() != 0;
        networkPvrSupport = in.readByte() != 0;
        longTermCatchUpSupport = in.readByte() != 0;
        active = in.readByte() != 0;
        description = in.readString();
        productRefs = in.createStringArray();
        categories = in.createStringArray();
        images = in.createStringArrayList();
        // Elements are rebuilt with DvbInfo.CREATOR and no class names, matching writeTypedList
        // below.
        triplets = in.createTypedArrayList(DvbInfo.CREATOR);
        channelSourcePreference = in.readString();
        timeShiftMode = in.readInt();
        timeShiftDuration = in.readLong();
        trickModeAllowed = in.readByte() != 0;
        pauseAllowed = in.readByte() != 0;
        fastForwardAllowed = in.readByte() != 0;
        rewindAllowed = in.readByte() != 0;
        // Pairs with writeTypedArray; a null array is read back as null, which getParentalRating
        // treats as no rating.
        parentalRatings = in.createTypedArray(ProjectContentRating.CREATOR);
    }

    public static final Creator<TvChannelEditorial> CREATOR = new Creator<TvChannelEditorial>() {
        @Override
        public TvChannelEditorial createFromParcel(Parcel in) {
            return new TvChannelEditorial(in);
        }

        @Override
        public TvChannelEditorial[] newArray(int size) {
            return new TvChannelEditorial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DvbInfo> getTriplets() {
        return triplets;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(tvChannel);
        // Written with its class name so the matching readParcelable can rebuild it, null
        // included.
        dest.writeParcelable(period, flags);
        dest.writeByte((byte) (catchUpSupport ? 1 : 0));
        dest.writeByte((byte) (startOverSupport ? 1 : 0));
        dest.writeByte((byte) (networkPvrSupport ? 1 : 0));
        dest.writeByte((byte) (longTermCatchUpSupport ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(description);
        dest.writeStringArray(productRefs);
        dest.writeStringArray(categories);
        dest.writeStringList(images);
        dest.writeTypedList(triplets);
        dest.writeString(channelSourcePreference);
        dest.writeInt(timeShiftMode);
        dest.writeLong(timeShiftDuration);
        dest.writeByte((byte) (trickModeAllowed ? 1 : 0));
        dest.writeByte((byte) (pauseAllowed ? 1 : 0));
        dest.writeByte((byte) (fastForwardAllowed ? 1 : 0));
        dest.writeByte((byte) (rewindAllowed ? 1 : 0));
        dest.writeTypedArray(parentalRatings, flags);
    }
}
