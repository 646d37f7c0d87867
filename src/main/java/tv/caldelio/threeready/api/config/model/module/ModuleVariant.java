package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lists the module layout variants and parcels each one by its constant name.
 */
public enum ModuleVariant implements Parcelable {
    A1, A2, UNDEFINED;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleVariant> CREATOR = new Creator<ModuleVariant>() {
        @Override
        public ModuleVariant createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name that is not a constant and
            // NullPointerException for null. ModuleDataSourceService, by contrast, falls back to
            // UNDEFINED.
            return ModuleVariant.valueOf(in.readString());
        }

        @Override
        public ModuleVariant[] newArray(int size) {
            return new ModuleVariant[size];
        }
    };
}
