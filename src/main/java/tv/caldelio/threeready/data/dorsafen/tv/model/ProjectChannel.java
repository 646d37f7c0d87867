package tv.caldelio.threeready.data.dorsafen.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.ChannelSourcePreference;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.DvbInfo;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvChannelEditorial;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvChannelTechnical;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * A channel of the backend services list: the service document with its locale, editorial and
 * technical data. Channels built through the Builder carry their own id, type, number, title and
 * logo; those values win over the service document when both are present.
 */
public class ProjectChannel extends TvChannel {

    /**
     * Rebuilds the channel through the Parcel constructor; that constructor and writeToParcel must
     * keep the same field order.
     */
    public static final Parcelable.Creator<ProjectChannel> CREATOR = new Parcelable.Creator<ProjectChannel>() {
        @Override
        public ProjectChannel createFromParcel(Parcel source) {
            return new ProjectChannel(source);
        }

        @Override
        public ProjectChannel[] newArray(int size) {
            return new ProjectChannel[size];
        }
    };

    @SerializedName("id")
    private String id;

    @SerializedName("locale")
    private String locale;

    @SerializedName("editorial")
    private TvChannelEditorial editorial;

    @SerializedName("technical")
    private TvChannelTechnical technical;

    @SerializedName("is_protected")
    private boolean isProtected;

    // Values below are not part of the service document.
    private transient ChannelType type;
    /**
     * Being transient, these are skipped by Gson and come only from the Builder and the parcel. A
     * null boxed number means not set, so the service document values apply.
     */
    private transient Integer channelNumber;
    private transient String title;
    private transient String image;
    private transient boolean entitled;
    private transient int myListOrder;
    private transient Integer activeChannelNumber;

    /**
     * Leaves every field unset: getType reads TV, getNumber 0 and getName null until the Builder
     * fills them.
     */
    private ProjectChannel() {

    }

    /**
     * A channel made of the parts of a service document, e.g. the channel nested in a rail item.
     * Any part may be null.
     */
    public ProjectChannel(String locale, TvChannelEditorial editorial, TvChannelTechnical technical) {
        // The id comes from the editorial part; without it, the channel has a null id.
        this.id = editorial != null ? editorial.getChannelId() : null;
        this.locale = locale;
        this.editorial = editorial;
        this.technical = technical;
    }

    protected ProjectChannel(Parcel in) {
        id = in.readString();
        locale = in.readString();
        editorial = in.readParcelable(TvChannelEditorial.class.getClassLoader());
        technical = in.readParcelable(TvChannelTechnical.class.getClassLoader());
        isProtected = in.readByte() != 0;
        String typeName = in.readString();
        // valueOf throws for a name no longer in ChannelType, so renaming a constant breaks
        // reading parcels written with the old name.
        type = typeName != null ? ChannelType.valueOf(typeName) : null;
        // A leading flag byte tells a stored number from null; writeToParcel writes the int only
        // when the flag is 1.
        channelNumber = in.readByte() != 0 ? in.readInt() : null;
        title = in.readString();
        image = in.readString();
        entitled = in.readByte() != 0;
        myListOrder = in.readInt();
        activeChannelNumber = in.readByte() != 0 ? in.readInt() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(locale);
        dest.writeParcelable(editorial, flags);
        dest.writeParcelable(technical, flags);
        dest.writeByte((byte) (isProtected ? 1 : 0));
        dest.writeString(type != null ? type.name() : null);
        // Must mirror the Parcel constructor read for read; a new field goes at the same position
        // in both.
        dest.writeByte((byte) (channelNumber != null ? 1 : 0));
        if (channelNumber != null) {
            dest.writeInt(channelNumber);
        }
        dest.writeString(title);
        dest.writeString(image);
        dest.writeByte((byte) (entitled ? 1 : 0));
        dest.writeInt(myListOrder);
        dest.writeByte((byte) (activeChannelNumber != null ? 1 : 0));
        if (activeChannelNumber != null) {
            dest.writeInt(activeChannelNumber);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return A builder that starts from a copy of this channel.
     */
    public Builder buildUpon() {
        return new Builder(this);
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A backend channel plays from no TIF channel by itself; the pairing is kept in ChannelMapping.
     */
    @Override
    public String getTifChannelId() {
        return null;
    }

    @Override
    public ChannelType getTifChannelType() {
        return null;
    }

    @Override
    public int getNumber() {
        // Precedence is builder number, then editorial, then technical, then 0. An editorial part
        // decides even when the technical part has a number.
        if (channelNumber != null) {
            return channelNumber;
        }
        if (editorial != null) {
            return editorial.getChannelNumber();
        }
        return technical != null ? technical.getChannelNumber() : 0;
    }

    @Override
    public void setMyListOrder(int myListOrder) {
        this.myListOrder = myListOrder;
    }

    @Override
    public int getMyListOrder() {
        return myListOrder;
    }

    /**
     * Once set, it cannot be cleared back to the broadcast number; buildUpon keeps it.
     */
    public void setActiveChannelNumber(int activeChannelNumber) {
        this.activeChannelNumber = activeChannelNumber;
    }

    /**
     * The number set through setActiveChannelNumber, else the broadcast number.
     */
    @Override
    public int getActiveChannelNumber() {
        return activeChannelNumber != null ? activeChannelNumber : getNumber();
    }

    @Override
    public String getDrmId() {
        return technical != null ? technical.getDrmId() : null;
    }

    @Override
    public String getName() {
        // Same precedence as getNumber: builder title, editorial name, technical name, then null.
        if (title != null) {
            return title;
        }
        if (editorial != null) {
            return editorial.getChannelName();
        }
        return technical != null ? technical.getChannelName() : null;
    }

    @Override
    public String getLanguage() {
        return locale;
    }

    /**
     * The logo given to the builder, else the first promo image of the service document.
     */
    @Override
    public String getLogoUrl() {
        if (image != null) {
            return image;
        }
        // An editorial part decides the logo even when the technical part has one.
        if (editorial != null) {
            return editorial.getNonNullImage();
        }
        return technical != null ? technical.getNonNullImage() : null;
    }

    /**
     * The services list is the broadcast tv one, so a channel read from it is a TV channel unless
     * the builder gave another type.
     */
    @Override
    public ChannelType getType() {
        return type != null ? type : ChannelType.TV;
    }

    @Override
    public boolean isEntitled() {
        return entitled;
    }

    /**
     * The service document's is_protected flag, the channel table's column of the same name.
     */
    @Override
    public boolean isProtected() {
        return isProtected;
    }

    @Override
    public ParentalRating getParentalRating() {
        return editorial != null ? editorial.getParentalRating() : ParentalControlManager.DEFAULT_PARENTAL_RATING;
    }

    /**
     * The service document has no HD flag.
     */
    @Override
    public boolean isHdEnabled() {
        return false;
    }

    @Override
    public boolean isNpvrEnabled() {
        return technical != null && technical.hasNetworkPvrSupport();
    }

    /**
     * @return The time shift window of the channel in milliseconds.
     */
    @Override
    public long getReplayWindow() {
        // Converts seconds to milliseconds: 7200 s gives 7,200,000 ms. Multiplying by 1000L keeps
        // the product in long arithmetic; with no editorial part there is no window.
        return editorial != null ? editorial.getTimeShiftDuration() * 1000L : 0;
    }

    @Override
    public boolean canReplay() {
        // Replay follows the catch-up flag alone; the replay window is not consulted.
        return hasCatchUp();
    }

    /**
     * The backend publishes programmes for every channel of its services list.
     */
    @Override
    public boolean hasEpg() {
        return true;
    }

    /**
     * The service document has no recording padding.
     */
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
        return editorial != null && editorial.isTrickModeAllowed();
    }

    @Override
    public boolean canPause() {
        return editorial != null && editorial.isPauseAllowed();
    }

    @Override
    public boolean canFastForward() {
        return editorial != null && editorial.isFastForwardAllowed();
    }

    @Override
    public boolean canRewind() {
        return editorial != null && editorial.isRewindAllowed();
    }

    @Override
    public boolean canStartOver() {
        return editorial != null && editorial.isStartOverAllowed();
    }

    @Override
    public boolean hasCatchUp() {
        return editorial != null && editorial.hasCatchupSupport();
    }

    @Override
    public boolean hasLongTermCatchup() {
        return editorial != null && editorial.hasLongTermCatchup();
    }

    /**
     * @return The products that entitle to this channel, null for a channel without technical data.
     */
    @Override
    public List<String> getProductRefs() {
        // Null rather than empty, so callers must check before iterating.
        return technical != null ? technical.getProductRefs() : null;
    }

    @Override
    public String getPlaybackData() {
        return technical != null ? technical.getPlaybackUri() : null;
    }

    @Override
    public String getStartOverLocation() {
        return technical != null ? technical.getStartOverLocation() : null;
    }

    public ChannelSourcePreference getChannelSourcePreference() {
        return editorial != null ? editorial.getChannelSourcePreference() : ChannelSourcePreference.UNKNOWN;
    }

    /**
     * @return The DVB triplets of the channel, empty when the service document has none.
     */
    public List<DvbInfo> getTriplets() {
        // The empty fallback is immutable; a present list is returned as is, not copied.
        return editorial != null && editorial.getTriplets() != null ? editorial.getTriplets() : Collections.emptyList();
    }

    @Override
    public String toString() {
        // Uses the getters, so it shows the resolved number and name rather than the raw fields.
        return ProjectChannel.class.getSimpleName()
                + "{id=" + getId() + ", number=" + getNumber() + ", name=" + getName() + "}";
    }

    public static class Builder {
        private final ProjectChannel channel;

        public Builder() {
            channel = new ProjectChannel();
        }

        /**
         * Copies every field, but the editorial and technical objects are shared with the source,
         * not copied.
         */
        private Builder(ProjectChannel source) {
            channel = new ProjectChannel();
            channel.id = source.id;
            channel.locale = source.locale;
            channel.editorial = source.editorial;
            channel.technical = source.technical;
            channel.isProtected = source.isProtected;
            channel.type = source.type;
            channel.channelNumber = source.channelNumber;
            channel.title = source.title;
            channel.image = source.image;
            channel.entitled = source.entitled;
            channel.myListOrder = source.myListOrder;
            channel.activeChannelNumber = source.activeChannelNumber;
        }

        public Builder setId(String id) {
            channel.id = id;
            return this;
        }

        public Builder setType(ChannelType type) {
            channel.type = type;
            return this;
        }

        /**
         * A builder number wins over both service document numbers in getNumber.
         */
        public Builder setChannelNumber(int channelNumber) {
            channel.channelNumber = channelNumber;
            return this;
        }

        public Builder setTitle(String title) {
            channel.title = title;
            return this;
        }

        public Builder setImage(String image) {
            channel.image = image;
            return this;
        }

        public Builder setEntitled(boolean entitled) {
            channel.entitled = entitled;
            return this;
        }

        public ProjectChannel build() {
            // Returns the builder's own instance, not a copy; setters called after build still
            // change that channel.
            return channel;
        }
    }
}
