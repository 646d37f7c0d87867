/*
 * Playback states, each marked active or not. The four states declared first pass false to the
 * boolean constructor. All later states are active through the no-argument constructor.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enum values which represent the current state of the playback. Set by playback host.
 */
@SuppressWarnings("unused")
public enum PlaybackState  implements Parcelable {
    Released(false),
    Blanked(false),
    Stopped(false),
    Inactive(false),
    Started,
    Paused,
    FastForwarding,
    Rewinding,
    JumpingForward,
    JumpingBackward;

    public final boolean active;

    PlaybackState(){
        this.active = true;
    }

    PlaybackState(boolean active){
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the constant name, which createFromParcel turns back into the same constant with
        // valueOf.
        out.writeString(name());
    }

    public static final Creator<PlaybackState> CREATOR = new ParcelableCreator();

    private static final class ParcelableCreator implements Creator<PlaybackState> {
        @Override
        public PlaybackState createFromParcel(Parcel in) {
            return PlaybackState.valueOf(in.readString());
        }

        @Override
        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    }
}
