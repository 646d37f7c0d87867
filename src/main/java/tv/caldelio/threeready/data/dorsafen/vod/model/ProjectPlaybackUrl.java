/*
 * Holds the playback address that Gson reads from the "uri" key and passes it through Android
 * parcels as a single string.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Simple model for representing the URL json entry
 */
public class ProjectPlaybackUrl implements Parcelable {

    @SerializedName("uri")
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * Gson can fill the field on an instance made here; until then url is null.
     */
    public ProjectPlaybackUrl() {
    }

    protected ProjectPlaybackUrl(Parcel in) {
        // Reads back the one string that writeToParcel writes; a null url round-trips as null.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectPlaybackUrl> CREATOR = new Creator<ProjectPlaybackUrl>() {
        @Override
        public ProjectPlaybackUrl createFromParcel(Parcel in) {
            return new ProjectPlaybackUrl(in);
        }

        @Override
        public ProjectPlaybackUrl[] newArray(int size) {
            return new ProjectPlaybackUrl[size];
        }
    };
}
