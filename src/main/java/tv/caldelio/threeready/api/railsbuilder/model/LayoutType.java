/*
 * Lets the two card layouts travel in a Parcel by writing each constant's name and reading it back
 * through valueOf.
 */
package tv.caldelio.threeready.api.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Layout of the cards of a rail. Parcelled by constant name.
 */
public enum LayoutType implements Parcelable {
    LANDSCAPE, PORTRAIT;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the name rather than the ordinal keeps parcels readable if the constants are
        // reordered, but not if one is renamed.
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LayoutType> CREATOR = new Creator<LayoutType>() {
        @Override
        public LayoutType createFromParcel(Parcel in) {
            // valueOf throws for an unknown or null name.
            return LayoutType.valueOf(in.readString());
        }

        @Override
        public LayoutType[] newArray(int size) {
            return new LayoutType[size];
        }
    };
}
