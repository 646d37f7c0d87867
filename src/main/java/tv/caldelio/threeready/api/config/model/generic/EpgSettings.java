package tv.caldelio.threeready.api.config.model.generic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;

/**
 * Configuration object for the EPG settings.
 */
public class EpgSettings implements Parcelable, Component {
    public static final Creator<EpgSettings> CREATOR = new Creator<EpgSettings>() {
        @Override
        public EpgSettings createFromParcel(Parcel in) {
            return new EpgSettings(in);
        }

        @Override
        public EpgSettings[] newArray(int size) {
            return new EpgSettings[size];
        }
    };

    // Default visibilities in days.
    private static final long DEFAULT_FUTURE_VISIBILITY = 7L;
    private static final long DEFAULT_PAST_VISIBILITY = 7L;

    /**
     * Max time the user can move backwards/past from Live/Now-time.
     */
    @SerializedName("past_visibility")
    private long pastVisibility;

    /**
     * Max time the user can move forwards/future in the EPG from Live/Now-time.
     */
    @SerializedName("future_visibility")
    private long futureVisibility;

    /**
     * Maximum time that can be moved back in time.
     */
    public long getPastVisibility() {
        // Zero or negative config falls back to 7 days, 604800000 ms.
        return pastVisibility <= 0 ? TimeUnit.DAYS.toMillis(DEFAULT_PAST_VISIBILITY) : pastVisibility;
    }

    /**
     * Maximum time that can be moved forward in time.
     */
    public long getFutureVisibility() {
        return futureVisibility <= 0 ? TimeUnit.DAYS.toMillis(DEFAULT_FUTURE_VISIBILITY) : futureVisibility;
    }

    /**
     * Reads in the same order writeToParcel writes; keep the two in step.
     */
    protected EpgSettings(Parcel in) {
        pastVisibility = in.readLong();
        futureVisibility = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pastVisibility);
        dest.writeLong(futureVisibility);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
