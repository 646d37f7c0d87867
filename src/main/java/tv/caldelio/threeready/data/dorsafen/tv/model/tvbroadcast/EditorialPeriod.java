/*
 * Holds an availability window as nullable start and end values plus a nullable duration, and
 * carries them across Android parcels. The parcel constructor reads duration, start and end in the
 * order writeToParcel writes them. The nullable helpers let each value travel as null instead of
 * being forced to a number.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.generic.helper.ParcelExtKt;

/**
 * Model for an availability period.
 */
public class EditorialPeriod implements Parcelable {

    private Double start;
    private Double end;
    /**
     * The public constructor never sets this, so an instance built from start and end alone
     * reports a null duration.
     */
    private Long duration;

    public Long getDuration() {
        return duration;
    }

    public Double getEnd() {
        return end;
    }

    public Double getStart() {
        return start;
    }

    /**
     * Start and end are kept as given, nulls included; ProjectBroadcastTechnical.isValid treats
     * them as seconds.
     */
    public EditorialPeriod(Double start, Double end) {
        this.start = start;
        this.end = end;
    }

    protected EditorialPeriod(Parcel in) {
        duration = ParcelExtKt.readNullableLong(in);
        start = ParcelExtKt.readNullableDouble(in);
        end = ParcelExtKt.readNullableDouble(in);
    }

    public static final Creator<EditorialPeriod> CREATOR = new Creator<EditorialPeriod>() {
        @Override
        public EditorialPeriod createFromParcel(Parcel in) {
            return new EditorialPeriod(in);
        }

        @Override
        public EditorialPeriod[] newArray(int size) {
            return new EditorialPeriod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Duration, start, end must stay in the same order as the reads in the parcel constructor,
        // or values land in the wrong fields.
        ParcelExtKt.writeNullableLong(dest, duration);
        ParcelExtKt.writeNullableDouble(dest, start);
        ParcelExtKt.writeNullableDouble(dest, end);
    }
}
