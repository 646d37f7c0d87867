/*
 * Reasons a playback failed, sent across Parcel boundaries by constant name.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Failure reason of the playback.
 */
public enum FailureReason implements Parcelable {
    Delayed,
    Cancelled,
    TimedOut,
    Invalid,
    Bandwidth,
    Drm,
    InvalidSession,
    Generic;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() pairs with valueOf on read. Renaming a constant therefore breaks reading
        // parcels written with the old name, and an unknown string makes valueOf throw.
        dest.writeString(name());
    }

    public static final Creator<FailureReason> CREATOR = new Creator<FailureReason>() {
        @Override
        public FailureReason createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public FailureReason[] newArray(int size) {
            return new FailureReason[size];
        }
    };
}
