/*
 * Names the event that started an authentication. Each value crosses a Parcel as its constant
 * name, and is rebuilt from that name.
 */
package tv.caldelio.threeready.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enum for the possible authentication triggers.
 */
public enum AuthenticationTrigger implements Parcelable {
    STARTUP,
    SCHEDULE,
    RETRY,
    INVALID;

    /**
     * Adapter to convert between string and parcelable objects.
     */
    public static final Parcelable.Creator<AuthenticationTrigger> CREATOR = new Creator<AuthenticationTrigger>() {
        @Override
        public AuthenticationTrigger createFromParcel(Parcel source) {
            // valueOf needs the exact, case-sensitive name written by writeToParcel; an unknown
            // name throws IllegalArgumentException.
            return AuthenticationTrigger.valueOf(source.readString());
        }

        @Override
        public AuthenticationTrigger[] newArray(int size) { return new AuthenticationTrigger[0];
        }
    };

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
