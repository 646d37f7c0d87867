package tv.caldelio.threeready.api.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This enum represents the dorsafen content type for recordable objects
 *
 */
public enum DorsafenContentType implements Parcelable {
    LIVE("live-event"),
    LIVE_STCU("live-stcu-event"),
    LIVE_PPV("live-event-ppv"),
    NPVR("npvr-event"),
    USERRECORDING("userrecording"),
    CDVR("cdvr"),
    VOD_ED("vod-ed"),
    MOVIE("movie"),
    VOD_LTCU("vod-ltcu"),
    /**
     * UNKNOWN is also the fallback for any name that matches no constant.
     */
    UNKNOWN("");

    private final String name;

    DorsafenContentType(String name) {
        this.name = name;
    }

    /**
     * Get the {@link DorsafenContentType} object of the given name
     *
     * @param name of {@link DorsafenContentType} requested
     * @return {@link DorsafenContentType} based on the given name
     */
    public static DorsafenContentType getTypeFromName(String name) {
        for (DorsafenContentType dorsafenContentType : values()) {
            // The match is on the backend string, not the enum name, and it is case-sensitive.
            if (dorsafenContentType.name.equals(name)) {
                return dorsafenContentType;
            }
        }
        return UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The backend string is written, not the constant name, so it must stay unique for the
        // read-back lookup.
        dest.writeString(name);
    }

    public static final Creator<DorsafenContentType> CREATOR = new Creator<DorsafenContentType>() {
        @Override
        public DorsafenContentType createFromParcel(Parcel in) {
            // An unknown or null string comes back as UNKNOWN instead of failing.
            return getTypeFromName(in.readString());
        }

        @Override
        public DorsafenContentType[] newArray(int size) {
            return new DorsafenContentType[size];
        }
    };
}
