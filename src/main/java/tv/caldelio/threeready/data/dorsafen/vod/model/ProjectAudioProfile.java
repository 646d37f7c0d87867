/*
 * Holds one audio language choice that Gson fills from "id", "name" and "is_preferred", and
 * carries it across Android parcels. The parcel constructor must read the fields in the same order
 * that writeToParcel writes them: id, name, then the preference flag.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.vod.model.AudioProfile;

/**
 * AudioProfile implementation for Project.
 */

public class ProjectAudioProfile implements AudioProfile {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String languageName;
    @SerializedName("is_preferred")
    private boolean isPreferred;

    /**
     * The language reported to callers is the display name from the "name" key, not the id.
     */
    @Override
    public String getLanguage() {
        return languageName;
    }

    public String getId() {
        return id;
    }

    public boolean isIsPreferred() {
        return isPreferred;
    }

    protected ProjectAudioProfile(Parcel in) {
        id = in.readString();
        languageName = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        isPreferred = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(languageName);
        dest.writeByte((byte) (isPreferred ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectAudioProfile> CREATOR = new Creator<ProjectAudioProfile>() {
        @Override
        public ProjectAudioProfile createFromParcel(Parcel in) {
            return new ProjectAudioProfile(in);
        }

        @Override
        public ProjectAudioProfile[] newArray(int size) {
            return new ProjectAudioProfile[size];
        }
    };
}
