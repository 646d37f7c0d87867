/*
 * Wraps one playback URL object, filled from the JSON key AV_PlaylistName, and carries it across
 * parcels as a nested Parcelable. There is no public constructor; the protected one rebuilds an
 * instance from a parcel.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectPlaybackUrl;

/**
 * Model for technical job media items.
 */
public class EditorialTechnicalMedia implements Parcelable {

    @SerializedName(value = "AV_PlaylistName")
    private ProjectPlaybackUrl playbackUrl;

    public ProjectPlaybackUrl getPlaybackUrl() {
        return playbackUrl;
    }

    protected EditorialTechnicalMedia(Parcel in) {
        // The ProjectPlaybackUrl class loader lets the parcel resolve the nested object's class; a
        // null written by writeParcelable reads back as null.
        playbackUrl = in.readParcelable(ProjectPlaybackUrl.class.getClassLoader());
    }

    public static final Creator<EditorialTechnicalMedia> CREATOR = new Creator<EditorialTechnicalMedia>() {
        @Override
        public EditorialTechnicalMedia createFromParcel(Parcel in) {
            return new EditorialTechnicalMedia(in);
        }

        @Override
        public EditorialTechnicalMedia[] newArray(int size) {
            return new EditorialTechnicalMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its fields, which is what
        // readParcelable above needs to rebuild it.
        dest.writeParcelable(playbackUrl, flags);
    }
}
