package tv.caldelio.threeready.api.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of a channel. The ordinal is what the channel table stores in its type and
 * tif_channel_type columns (0, the column default, is TV), so constants may only be appended.
 */
public enum ChannelType implements Parcelable {
    TV,
    RADIO,
    APP;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelled by name, not ordinal, so reordering would not corrupt parcels; the stored
        // ordinal still forbids it.
        dest.writeString(name());
    }

    public static final Creator<ChannelType> CREATOR = new Creator<ChannelType>() {
        @Override
        public ChannelType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name this enum lacks.
            return ChannelType.valueOf(in.readString());
        }

        @Override
        public ChannelType[] newArray(int size) {
            return new ChannelType[size];
        }
    };
}
