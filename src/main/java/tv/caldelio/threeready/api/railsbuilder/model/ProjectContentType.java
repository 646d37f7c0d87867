package tv.caldelio.threeready.api.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content type of a module (rail), which decides how its items are loaded and shown.
 * Parcelled by constant name.
 */
public enum ProjectContentType implements Parcelable {
    VOD,
    LTCU,
    CATCHUP,
    BROADCAST_EVENT,
    TV_SERIES,
    NOW_NEXT,
    CHANNEL_ITEM,
    CHANNELS_API,
    PERSON,
    APP,
    ANDROID_NOTIFICATION,
    GALLERY,
    DEEPLINK,
    /**
     * The fallback getByName returns for unlisted names.
     */
    UNKNOWN;

    /**
     * @param name Name of the type, case is ignored, e.g. "vod".
     * @return The type, or UNKNOWN when the name is not known.
     */
    public static ProjectContentType getByName(String name) {
        for (ProjectContentType type : values()) {
            // Case is ignored, so "vod", "Vod" and "VOD" all give VOD. A null name gives UNKNOWN.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by constant name, so renaming a constant makes reading old parcels fail.
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectContentType> CREATOR = new Creator<ProjectContentType>() {
        @Override
        public ProjectContentType createFromParcel(Parcel in) {
            // Case-sensitive, and it throws for unknown names, unlike getByName. Only names
            // written by writeToParcel read back.
            return ProjectContentType.valueOf(in.readString());
        }

        @Override
        public ProjectContentType[] newArray(int size) {
            return new ProjectContentType[size];
        }
    };
}
