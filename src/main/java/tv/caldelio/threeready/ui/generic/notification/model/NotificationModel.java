/*
 * Immutable value object that carries a notification's title, subtext, error code, icon resource
 * id, timeout length and priority between Android components as a Parcelable. Each field is set
 * once, either by the public constructor or by the Parcel constructor. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package tv.caldelio.threeready.ui.generic.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.ui.generic.notification.NotificationTimeoutLength;

public class NotificationModel  implements Parcelable {

    private final String title;
    private final String subtext;
    private final String errorCode;
    private final int iconId;
    private final NotificationTimeoutLength timeOut;
    private final int priority;

    public NotificationModel(String title, String subtext, String errorCode, int iconId, NotificationTimeoutLength duration, int notificationPriority) {
        this.title = title;
        this.subtext = subtext;
        this.errorCode = errorCode;
        this.iconId = iconId;
        this.timeOut = duration;
        this.priority = notificationPriority;
    }

    public NotificationTimeoutLength getTimeOut() {
        return timeOut;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, the icon id,
     * the timeout Parcelable, then the priority. Reordering either side misaligns every field
     * after the change.
     */
    protected NotificationModel(Parcel in) {
        title = in.readString();
        subtext = in.readString();
        errorCode = in.readString();
        iconId = in.readInt();
        // The class loader of NotificationTimeoutLength is passed so that the nested Parcelable
        // can be instantiated while unparcelling.
        timeOut = in.readParcelable(NotificationTimeoutLength.class.getClassLoader());
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtext);
        dest.writeString(errorCode);
        dest.writeInt(iconId);
        dest.writeParcelable(timeOut, flags);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field that the Parcelable mechanism looks up to rebuild instances.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
