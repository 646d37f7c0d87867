/*
 * Carries only a playback type and state across process boundaries. Both values go through
 * writeParcelable and readParcelable, which store the class name with each value and load it with
 * the matching class loader, so either value may be null. The protected constructors leave setting
 * the fields to subclasses or to the Parcel path.
 */
package tv.caldelio.threeready.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

/**
 * POJO class container for the playback type and state
 * a client might be interested in.
 */
public class PlaybackStatus implements Parcelable {
    public static final Parcelable.Creator<PlaybackStatus> CREATOR = new Parcelable.Creator<PlaybackStatus>() {
        @Override
        public PlaybackStatus createFromParcel(Parcel source) {
            return new PlaybackStatus(source);
        }

        @Override
        public PlaybackStatus[] newArray(int size) {
            return new PlaybackStatus[size];
        }
    };
    protected PlaybackType type;
    protected PlaybackState state;

    public PlaybackDomain getDomain() {
        // Null when the type is unset.
        return type != null ? type.getDomain() : null;
    }

    public PlaybackType getType() {
        return type;
    }

    public PlaybackState getState() {
        return state;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "{type[" + type + "]"
                + ",state[" + state + "]"
                + "}";
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor: type first, then state.
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.state, flags);
    }

    protected PlaybackStatus() {
    }

    protected PlaybackStatus(Parcel in) {
        this.type = in.readParcelable(PlaybackType.class.getClassLoader());
        this.state = in.readParcelable(PlaybackState.class.getClassLoader());
    }
}
