/*
 * Lists cast roles whose JSON spellings Gson maps through SerializedName; UNDEFINED has no
 * annotation, so it matches only its own constant name.
 */
package tv.caldelio.threeready.api.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Indicates the role of the person as a cast for the playable.
 *
 */
public enum CastRole implements Parcelable {
    @SerializedName("Actor")
    ACTOR,
    @SerializedName("Director")
    DIRECTOR,
    @SerializedName("Producer")
    PRODUCER,
    @SerializedName("Screenwriter")
    SCREENWRITER,
    UNDEFINED;

    public static final Creator<CastRole> CREATOR = new Creator<CastRole>() {
        @Override
        public CastRole createFromParcel(Parcel in) {
            // Restores the role by constant name, so the parcel must hold a name written by
            // writeToParcel; an unknown string makes valueOf throw IllegalArgumentException.
            return CastRole.valueOf(in.readString());
        }

        @Override
        public CastRole[] newArray(int size) {
            return new CastRole[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
