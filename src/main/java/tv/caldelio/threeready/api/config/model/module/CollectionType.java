/*
 * Enum that travels in a Parcel as its constant name and is rebuilt with valueOf. Renaming a
 * constant makes data already written under the old name fail there with IllegalArgumentException.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

public enum  CollectionType implements Parcelable {
    PAGINATED,
    FULL;

    public static final Creator<CollectionType> CREATOR = new Creator<CollectionType>() {
        @Override
        public CollectionType createFromParcel(Parcel in) {
            return CollectionType.valueOf(in.readString());
        }

        @Override
        public CollectionType[] newArray(int size) {
            return new CollectionType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name());
    }
}
