/*
 * Wraps one video encoding string as a parcelable VideoProfile; ProjectVodVariant creates a new
 * one on each call from its "video" field.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;

import tv.caldelio.threeready.api.vod.model.VideoProfile;

/**
 * Video profile implementation for project.
 */
public class ProjectVideoProfile implements VideoProfile {
    private final String encoding;

    /**
     * Package-private, so only code in this package creates one directly; a null encoding is kept
     * as is and parcels as null.
     */
    ProjectVideoProfile(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(encoding);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ProjectVideoProfile(Parcel in) {
        // Reads the single string that writeToParcel writes.
        encoding = in.readString();
    }

    public static final Creator<ProjectVideoProfile> CREATOR = new Creator<ProjectVideoProfile>() {
        @Override
        public ProjectVideoProfile createFromParcel(Parcel in) {
            return new ProjectVideoProfile(in);
        }

        @Override
        public ProjectVideoProfile[] newArray(int size) {
            return new ProjectVideoProfile[size];
        }
    };
}
