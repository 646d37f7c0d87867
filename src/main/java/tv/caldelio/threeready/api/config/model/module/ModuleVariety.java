/*
 * Maps module variety type strings to enum constants, matching case-insensitively, and carries a
 * constant through a Parcel as its type string, which the same lookup turns back into a constant
 * on read.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

public enum ModuleVariety implements Parcelable {
    STRIPE("Stripe"),
    COLLECTION("Collection"),
    GALLERY("Gallery"),

    UNDEFINED(""),
    ;

    private String type;

    ModuleVariety(String type) {
        this.type = type;
    }

    public static final Creator<ModuleVariety> CREATOR = new Creator<ModuleVariety>() {
        @Override
        public ModuleVariety createFromParcel(Parcel in) {
            return getModuleVarietyByType(in.readString());
        }

        @Override
        public ModuleVariety[] newArray(int size) {
            return new ModuleVariety[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    /**
     * Linear scan over values(); for example "gallery" yields GALLERY, while null or any unmatched
     * string yields UNDEFINED, so reading from a parcel never gives null.
     */
    public static ModuleVariety getModuleVarietyByType(String type) {
        for (ModuleVariety moduleVariety : ModuleVariety.values()) {
            if (moduleVariety.type.equalsIgnoreCase(type)) {
                return moduleVariety;
            }
        }

        return UNDEFINED;
    }
}
