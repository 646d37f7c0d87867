/*
 * Carries one scan progress report as an immutable value that can be passed in a Parcel. Events
 * are built directly or rebuilt from a Parcel, and the parcel constructor reads the status name
 * and then three ints in exactly the order writeToParcel writes them.
 */
package tv.caldelio.threeready.api.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event of a channel scan: its status, the progress in percent and the number of TV and
 * radio channels found so far.
 */
public class ScanEvent implements Parcelable {

    public static final Creator<ScanEvent> CREATOR = new Creator<ScanEvent>() {
        @Override
        public ScanEvent createFromParcel(Parcel in) {
            return new ScanEvent(in);
        }

        @Override
        public ScanEvent[] newArray(int size) {
            return new ScanEvent[size];
        }
    };

    private final ScanStatus status;
    private final int progress;
    private final int tvChannelCount;
    private final int radioChannelCount;

    public ScanEvent(ScanStatus status, int progress, int tvChannelCount, int radioChannelCount) {
        this.status = status;
        this.progress = progress;
        this.tvChannelCount = tvChannelCount;
        this.radioChannelCount = radioChannelCount;
    }

    protected ScanEvent(Parcel in) {
        // The status travels as its enum name, so valueOf needs a name of a current ScanStatus
        // constant; renaming a constant breaks reading parcels written with the old name.
        status = ScanStatus.valueOf(in.readString());
        progress = in.readInt();
        tvChannelCount = in.readInt();
        radioChannelCount = in.readInt();
    }

    public ScanStatus getStatus() {
        return status;
    }

    /**
     * @return Progress of the scan in percent, 0 to 100.
     */
    public Integer getProgress() {
        // The int field is boxed on return, so this Integer is never null.
        return progress;
    }

    public int getTvChannelCount() {
        return tvChannelCount;
    }

    public int getRadioChannelCount() {
        return radioChannelCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status must not be null here, since name() is called on it.
        dest.writeString(status.name());
        dest.writeInt(progress);
        dest.writeInt(tvChannelCount);
        dest.writeInt(radioChannelCount);
    }

    @Override
    public String toString() {
        return "ScanEvent{status[" + status + "],progress[" + progress + "],tvChannelCount["
                + tvChannelCount + "],radioChannelCount[" + radioChannelCount + "]}";
    }
}
