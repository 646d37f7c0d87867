/*
 * Page types keyed by a lowercase string value, found again by a case-insensitive lookup that
 * defaults to MODULAR_PAGE; a Parcel carries the value string.
 */
package tv.caldelio.threeready.api.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;

public enum PageType implements Parcelable {
    MODULAR_PAGE("modular"),
    STATIC_PAGE("static"),
    ;

    public final String value;

    PageType(String value) {
        this.value = value;
    }

    /**
     * For example "STATIC" yields STATIC_PAGE, while null or any unmatched string yields
     * MODULAR_PAGE, so reading from a parcel never gives null.
     */
    public static PageType getTypeFromValue(String value) {
        for (PageType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }

        // Default type.
        return MODULAR_PAGE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<PageType> CREATOR = new Creator<PageType>() {
        @Override
        public PageType createFromParcel(Parcel in) {
            return PageType.getTypeFromValue(in.readString());
        }

        @Override
        public PageType[] newArray(int size) {
            return new PageType[size];
        }
    };
}
