/*
 * Holds one TV channel's listing and playback capability data as a TvChannel that can be passed
 * around as a Parcelable. Instances are built field by field through the nested Builder, because
 * the no-arg constructor is package-private, and CREATOR rebuilds them from a Parcel by reading
 * fields in exactly the order writeToParcel writes them. Identity rests on the id alone: equals
 * and hashCode both use getId, so two channels with the same id compare equal whatever their other
 * fields hold. The active channel number is the only value that depends on outside state, because
 * it consults the stored sort-order setting on every call.
 */
package tv.caldelio.threeready.data.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;

public class ChannelDBModel extends TvChannel {

    /**
     * Android's Parcelable contract requires this static CREATOR, and createFromParcel delegates
     * to the Parcel constructor, so both must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<ChannelDBModel> CREATOR = new Parcelable.Creator<ChannelDBModel>() {
        @Override
        public ChannelDBModel createFromParcel(Parcel source) {
            return new ChannelDBModel(source);
        }

        @Override
        public ChannelDBModel[] newArray(int size) {
            return new ChannelDBModel[size];
        }
    };

    /**
     * Every field below is written by writeToParcel and read back by the Parcel constructor, so a
     * new field must be added to both at the same position or every later field will be misread.
     */
    private String id;
    private int number;
    private int myListOrder;
    private String name;
    private String language;
    private String logoUrl;
    private ChannelType type;
    private boolean hdEnabled;
    private boolean isProtected;
    private ParentalRating parentalRating;
    private boolean entitled;
    private boolean npvrEnabled;
    private boolean hasEpg;
    private long replayWindow;
    private boolean canReplay;
    private boolean hasTrickmode;
    private boolean canPause;
    private boolean canFastForward;
    private boolean canRewind;
    private boolean canStartOver;
    private boolean hasCatchup;
    private boolean hasLongTermCatchup;
    private int prePadSeconds;
    private int postPadSeconds;
    private String tifChannelId;
    private ChannelType tifChannelType;
    private String drmId;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTifChannelId() {
        return tifChannelId;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /**
     * This is the only public mutator on the model itself; every other field is set through the
     * Builder or restored from a Parcel.
     */
    @Override
    public void setMyListOrder(int myListOrder) {
        this.myListOrder = myListOrder;
    }

    @Override
    public int getMyListOrder() {
        return myListOrder;
    }

    /**
     * Chooses which number the user sees from the stored channel sort order, looked up on each
     * call from the app held by ConfigHandler with DEFAULT_SORT_ORDER passed as the fallback. For
     * example, with number 5 and myListOrder 2 it returns 5 under the default order and 2 under
     * any other stored order.
     */
    @Override
    public int getActiveChannelNumber() {
        String order = Settings.channelSortOrder.get(
                Components.get(ConfigHandler.class).getApp(), TvContract.Channel.DEFAULT_SORT_ORDER);
        if (order.equals(TvContract.Channel.DEFAULT_SORT_ORDER)) {
            return number;
        }
        else {
            return myListOrder;
        }
    }

    @Override
    public String getDrmId() {
        return drmId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public ChannelType getType() {
        return type;
    }

    @Override
    public ChannelType getTifChannelType() {
        return tifChannelType;
    }

    @Override
    public boolean isEntitled() {
        return entitled;
    }

    @Override
    public boolean isProtected()  {
        return isProtected;
    }

    @Override
    public ParentalRating getParentalRating() {
        return parentalRating;
    }

    @Override
    public boolean isHdEnabled() {
        return hdEnabled;
    }

    @Override
    public boolean isNpvrEnabled() {
        return npvrEnabled;
    }

    @Override
    public long getReplayWindow() {
        return replayWindow;
    }

    @Override
    public boolean canReplay() {
        return canReplay;
    }

    @Override
    public boolean hasEpg() {
        return hasEpg;
    }

    @Override
    public int getPrePadSeconds() {
        return prePadSeconds;
    }

    @Override
    public int getPostPadSeconds() {
        return postPadSeconds;
    }

    @Override
    public boolean hasTrickMode() {
        return hasTrickmode;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canFastForward() {
        return canFastForward;
    }

    @Override
    public boolean canRewind() {
        return canRewind;
    }

    @Override
    public boolean canStartOver() {
        return canStartOver;
    }

    @Override
    public boolean hasCatchUp() {
        return hasCatchup;
    }

    @Override
    public boolean hasLongTermCatchup() {
        return hasLongTermCatchup;
    }

    /**
     * Channels of this type carry no product references, so this always returns an empty,
     * unmodifiable list.
     */
    @Override
    public List<String> getProductRefs() {
        return Collections.emptyList();
    }

    /**
     * Hashes the id alone so it agrees with equals; a null id still hashes without error through
     * Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Compares against any TvChannel, not only ChannelDBModel, and matches on id alone. A channel
     * whose id is null equals nothing but itself, because the null check fails before any
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof TvChannel)) {
            return false;
        }

        TvChannel other = (TvChannel) obj;

        final String id = getId();
        return id != null && id.equals(other.getId());
    }

    @Override
    public String toString() {
        // Labels the output with the TvChannel name rather than this subclass name, and shows only
        // the id, name and number.
        return TvChannel.class.getSimpleName()
                + "{id[" + getId()+ "],name[" + getName()+ "],number[" + getNumber()+ "]}";
    }

    /**
     * Package-private so that code outside the package creates channels through Builder; fields
     * keep their Java defaults of null, 0 and false until they are set.
     */
    ChannelDBModel() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them. Each boolean comes back from a
     * single byte, where any non-zero byte means true, and the nested ChannelType and
     * ParentalRating values are loaded with their own class loaders.
     */
    ChannelDBModel(Parcel in) {
        id = in.readString();
        number = in.readInt();
        myListOrder = in.readInt();
        name = in.readString();
        language = in.readString();
        logoUrl = in.readString();
        type = in.readParcelable(ChannelType.class.getClassLoader());
        hdEnabled = in.readByte() != 0;
        isProtected = in.readByte() != 0;
        parentalRating = in.readParcelable(ParentalRating.class.getClassLoader());
        entitled = in.readByte() != 0;
        npvrEnabled = in.readByte() != 0;
        hasEpg = in.readByte() != 0;
        replayWindow = in.readLong();
        canReplay = in.readByte() != 0;
        hasTrickmode = in.readByte() != 0;
        canPause = in.readByte() != 0;
        canFastForward = in.readByte() != 0;
        canRewind = in.readByte() != 0;
        canStartOver = in.readByte() != 0;
        hasCatchup = in.readByte() != 0;
        hasLongTermCatchup = in.readByte() != 0;
        prePadSeconds = in.readInt();
        postPadSeconds = in.readInt();
        tifChannelId = in.readString();
        tifChannelType = in.readParcelable(ChannelType.class.getClassLoader());
        drmId = in.readString();
    }

    /**
     * No file descriptors are written into the Parcel, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serialises every field in a fixed order that the Parcel constructor mirrors. Each boolean
     * becomes one byte, 1 for true and 0 for false, and flags are passed through to the nested
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(id);
        dst.writeInt(number);
        dst.writeInt(myListOrder);
        dst.writeString(name);
        dst.writeString(language);
        dst.writeString(logoUrl);
        dst.writeParcelable(type, flags);
        dst.writeByte((byte) (hdEnabled ? 1 : 0));
        dst.writeByte((byte) (isProtected ? 1 : 0));
        dst.writeParcelable(parentalRating, flags);
        dst.writeByte((byte) (entitled ? 1 : 0));
        dst.writeByte((byte) (npvrEnabled ? 1 : 0));
        dst.writeByte((byte) (hasEpg ? 1 : 0));
        dst.writeLong(replayWindow);
        dst.writeByte((byte) (canReplay ? 1 : 0));
        dst.writeByte((byte) (hasTrickmode ? 1 : 0));
        dst.writeByte((byte) (canPause ? 1 : 0));
        dst.writeByte((byte) (canFastForward ? 1 : 0));
        dst.writeByte((byte) (canRewind ? 1 : 0));
        dst.writeByte((byte) (canStartOver ? 1 : 0));
        dst.writeByte((byte) (hasCatchup ? 1 : 0));
        dst.writeByte((byte) (hasLongTermCatchup ? 1 : 0));
        dst.writeInt(prePadSeconds);
        dst.writeInt(postPadSeconds);
        dst.writeString(tifChannelId);
        dst.writeParcelable(tifChannelType, flags);
        dst.writeString(drmId);
    }

    /**
     * Fills in a single ChannelDBModel that is created with the Builder. Each setter writes
     * straight into that instance and returns the Builder for chaining, and fields that are never
     * set keep their defaults.
     */
    public static class Builder {
        ChannelDBModel channel = new ChannelDBModel();

        public Builder setId(String id) {
            channel.id = id;
            return this;
        }

        public Builder setTifChannelId(String tifId) {
            channel.tifChannelId = tifId;
            return this;
        }

        public Builder setNumber(int number) {
            channel.number = number;
            return this;
        }

        public Builder setMyListOrder(int order) {
            channel.myListOrder = order;
            return this;
        }

        public Builder setName(String name) {
            channel.name = name;
            return this;
        }

        public Builder setLanguage(String language) {
            channel.language = language;
            return this;
        }

        public Builder setLogoUrl(String logoUrl) {
            channel.logoUrl = logoUrl;
            return this;
        }

        public Builder setType(ChannelType type) {
            channel.type = type;
            return this;
        }

        public Builder setTifChannelType(ChannelType type) {
            channel.tifChannelType = type;
            return this;
        }

        public Builder setHasEpg(boolean hasEpg) {
            channel.hasEpg = hasEpg;
            return this;
        }

        public Builder setEntitled(boolean entitled) {
            channel.entitled = entitled;
            return this;
        }

        public Builder setProtected(boolean isProtected) {
            channel.isProtected = isProtected;
            return this;
        }

        /**
         * Converts the raw integer through ParentalRating.valueOf before storing it, so the
         * channel holds a ParentalRating rather than the number.
         */
        public Builder setParentalRating(Integer parentalRating) {
            channel.parentalRating = ParentalRating.valueOf(parentalRating);
            return this;
        }

        public Builder setHdEnabled(boolean hdEnabled) {
            channel.hdEnabled = hdEnabled;
            return this;
        }

        public Builder setNpvrEnabled(boolean npvrEnabled) {
            channel.npvrEnabled = npvrEnabled;
            return this;
        }

        public Builder setReplayWindow(long replayWindow) {
            channel.replayWindow = replayWindow;
            return this;
        }

        public Builder setCanReplay(boolean canReplay) {
            channel.canReplay = canReplay;
            return this;
        }

        public Builder setHasTrickmode(boolean hasTrickmode) {
            channel.hasTrickmode = hasTrickmode;
            return this;
        }

        public Builder setCanPause(boolean canPause) {
            channel.canPause = canPause;
            return this;
        }

        public Builder setCanFastForward(boolean canFastForward) {
            channel.canFastForward = canFastForward;
            return this;
        }

        public Builder setCanRewind(boolean canRewind) {
            channel.canRewind = canRewind;
            return this;
        }

        public Builder setCanStartOver(boolean canStartOver) {
            channel.canStartOver = canStartOver;
            return this;
        }

        public Builder setHasCatchup(boolean hasCatchup) {
            channel.hasCatchup = hasCatchup;
            return this;
        }

        public Builder setHasLongTermCatchup(boolean hasLongTermCatchup) {
            channel.hasLongTermCatchup = hasLongTermCatchup;
            return this;
        }

        /**
         * Stores the padding in prePadSeconds. setPostPadding does the same for postPadSeconds,
         * and both getters return the stored values unchanged.
         */
        public Builder setPrePadding(int padding) {
            channel.prePadSeconds = padding;
            return this;
        }

        public Builder setDrmId(String drmId) {
            channel.drmId = drmId;
            return this;
        }

        public Builder setPostPadding(int padding) {
            channel.postPadSeconds = padding;
            return this;
        }

        /**
         * Returns the same instance the setters have been filling, not a copy. Setter calls made
         * after build still change the returned channel, and a second build returns the same
         * object.
         */
        public ChannelDBModel build() {
            return channel;
        }
    }
}
