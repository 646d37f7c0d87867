package tv.caldelio.threeready.api.tv.model;

import android.media.tv.TvContract;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Channel read from the TV Input Framework. It carries only what TIF knows: the tuner input, the
 * DVB triplet used to match it to a backend channel and the service type. Catch-up, trick mode,
 * recording and entitlement data come from the backend channel it is mapped to, so a TIF channel
 * reports none of them.
 */
public class TifChannel extends TvChannel {

    /**
     * Reads and writes go through the Parcel constructor and writeToParcel, which must stay in the
     * same order.
     */
    public static final Parcelable.Creator<TifChannel> CREATOR = new Parcelable.Creator<TifChannel>() {
        @Override
        public TifChannel createFromParcel(Parcel source) {
            return new TifChannel(source);
        }

        @Override
        public TifChannel[] newArray(int size) {
            return new TifChannel[size];
        }
    };

    /**
     * Every field but myListOrder is fixed at construction. Equality and hashing use only id.
     */
    private final String id;
    private final String name;
    private final int number;
    private final String inputId;
    private final String serviceType;
    private final PlaybackOptionType playbackOptionType;
    private final String originalNetworkId;
    private final String serviceId;
    private final String transportStreamId;
    private final boolean locked;
    /**
     * Not final because the list position is set after construction. It is 0 until setMyListOrder
     * is called.
     */
    private int myListOrder;

    public TifChannel(String id, String name, int number, String inputId, String serviceType,
                      PlaybackOptionType playbackOptionType, String originalNetworkId,
                      String serviceId, String transportStreamId, boolean locked) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.inputId = inputId;
        this.serviceType = serviceType;
        this.playbackOptionType = playbackOptionType;
        this.originalNetworkId = originalNetworkId;
        this.serviceId = serviceId;
        this.transportStreamId = transportStreamId;
        this.locked = locked;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected TifChannel(Parcel in) {
        id = in.readString();
        name = in.readString();
        number = in.readInt();
        inputId = in.readString();
        serviceType = in.readString();
        // The enum travels by name, so reordering PlaybackOptionType is harmless. Renaming a
        // constant makes valueOf throw for a name the reader does not know.
        playbackOptionType = PlaybackOptionType.valueOf(in.readString());
        originalNetworkId = in.readString();
        serviceId = in.readString();
        transportStreamId = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 0 or 1.
        locked = in.readByte() != 0;
        // The list position is parceled too, so a channel keeps its set order across a parcel
        // round trip.
        myListOrder = in.readInt();
    }

    /**
     * @return Id of the TV input that plays the channel.
     */
    public String getInputId() {
        return inputId;
    }

    public PlaybackOptionType getPlaybackOptionType() {
        return playbackOptionType;
    }

    /**
     * The DVB triplet of the channel in the form original network id, transport stream id and
     * service id, joined by dots, e.g. "8468.1027.10301". Backend channels name the TIF channel
     * they play from by this value.
     */
    public String getTriplet() {
        // String concatenation turns a null part into the text null, e.g. "null.1027.10301".
        return originalNetworkId + "." + transportStreamId + "." + serviceId;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A TIF channel is its own TIF channel.
     */
    @Override
    public String getTifChannelId() {
        return id;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public void setMyListOrder(int myListOrder) {
        this.myListOrder = myListOrder;
    }

    @Override
    public int getMyListOrder() {
        return myListOrder;
    }

    @Override
    public int getActiveChannelNumber() {
        // TIF has no separate sort number, so the active number is always the broadcast number.
        return number;
    }

    @Override
    public String getDrmId() {
        // TIF knows no DRM id, so toContentValues stores null in drm_id.
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Audio-only services are radio channels, every other service is TV.
     */
    @Override
    public ChannelType getType() {
        // The constant is on the left of equals, so a null service type yields TV rather than an
        // exception.
        return TvContract.Channels.SERVICE_TYPE_AUDIO.equals(serviceType) ? ChannelType.RADIO : ChannelType.TV;
    }

    @Override
    public ChannelType getTifChannelType() {
        return getType();
    }

    /**
     * Whatever TIF lists can be tuned; entitlement is decided on the backend channel.
     */
    @Override
    public boolean isEntitled() {
        return true;
    }

    /**
     * A channel locked in TIF is protected.
     */
    @Override
    public boolean isProtected() {
        return locked;
    }

    @Override
    public ParentalRating getParentalRating() {
        // Undefined is never Rated18, so isAdult is always false for a TIF channel.
        return ParentalRating.Undefined;
    }

    @Override
    public boolean isHdEnabled() {
        return false;
    }

    @Override
    public boolean isNpvrEnabled() {
        return false;
    }

    @Override
    public long getReplayWindow() {
        // A zero window, in line with canReplay returning false.
        return 0;
    }

    @Override
    public boolean canReplay() {
        return false;
    }

    @Override
    public boolean hasEpg() {
        return false;
    }

    @Override
    public int getPrePadSeconds() {
        return 0;
    }

    @Override
    public int getPostPadSeconds() {
        return 0;
    }

    @Override
    public boolean hasTrickMode() {
        return false;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canFastForward() {
        return false;
    }

    @Override
    public boolean canRewind() {
        return false;
    }

    @Override
    public boolean canStartOver() {
        return false;
    }

    @Override
    public boolean hasCatchUp() {
        return false;
    }

    @Override
    public boolean hasLongTermCatchup() {
        return false;
    }

    @Override
    public List<String> getProductRefs() {
        return Collections.emptyList();
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals. Every channel with a null id shares one hash.
        return Objects.hash(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof lets an instance of a subclass with the same id compare equal.
        if (!(obj instanceof TifChannel)) {
            return false;
        }

        final String id = getId();
        // A channel with a null id equals only itself.
        return id != null && id.equals(((TifChannel) obj).getId());
    }

    @Override
    public String toString() {
        return TifChannel.class.getSimpleName()
                + "{id[" + getId() + "],name[" + getName() + "],number[" + getNumber()
                + "],inputId[" + inputId + "],triplet[" + getTriplet() + "]}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, so adding a field
        // means changing both.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(number);
        dest.writeString(inputId);
        dest.writeString(serviceType);
        // name() needs a non-null playbackOptionType for the channel to be parceled.
        dest.writeString(playbackOptionType.name());
        dest.writeString(originalNetworkId);
        dest.writeString(serviceId);
        dest.writeString(transportStreamId);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(myListOrder);
    }
}
