package tv.caldelio.threeready.ui.generic.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Timeout length enumeration for the type of each views.
 *
 */

public enum NotificationTimeoutLength implements Parcelable {
    /**
     * View for short duration.
     */
    LENGTH_SHORT,

    /**
     * View for medium duration, this the default type of views.
     */
    LENGTH_MEDIUM,

    /**
     * View for long duration.
     */
    LENGTH_LONG,

    /**
     * View shown for the urgent duration.
     */
    LENGTH_PERMANENT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by name rather than ordinal, so reordering the constants keeps parcels readable;
        // renaming or removing one makes valueOf throw on read.
        dest.writeString(name());
    }

    public static final Creator<NotificationTimeoutLength> CREATOR = new Creator<NotificationTimeoutLength>() {
        @Override
        public NotificationTimeoutLength createFromParcel(final Parcel source) {
            // A null or unknown name makes valueOf throw, so only values written by writeToParcel
            // can be read back.
            return NotificationTimeoutLength.valueOf(source.readString());
        }

        @Override
        public NotificationTimeoutLength[] newArray(final int size) {
            return new NotificationTimeoutLength[size];
        }
    };
}
