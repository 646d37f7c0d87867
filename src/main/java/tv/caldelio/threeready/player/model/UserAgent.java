/*
 * Composes a User-Agent string of the form product (platform; extras) from three immutable parts.
 * The nested Builder joins extras with SEP_DETAILS and passes the result to the constructor.
 * toString assembles the final text, and the Parcel pair writes and reads the three strings in the
 * same order.
 */
package tv.caldelio.threeready.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper class to compose an User-Agent from a product version,
 * a platform and extra details.
 */
public class UserAgent implements Parcelable {
    public static final String SEP_DETAILS = "; ";
    public static final Parcelable.Creator<UserAgent> CREATOR = new ParcelableCreator();

    private final String productVersion;
    private final String platform;
    private final String extras;

    /**
     * Utility builder class for {@link UserAgent}.
     */
    public static class Builder {
        private String productVersion;
        private String platform;
        /**
         * Accumulates the extras; build always passes a string, empty when no extras were added,
         * never null.
         */
        private StringBuilder extras = new StringBuilder();

        public Builder setProductVersion(String productVersion) {
            this.productVersion = productVersion;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder addExtra(String extra) {
            // The separator goes only between extras: addExtra("a") followed by addExtra("b")
            // gives a; b.
            if (this.extras.length() > 0)
                this.extras.append(SEP_DETAILS);
            this.extras.append(extra);
            return this;
        }

        public UserAgent build() {
            return new UserAgent(productVersion, platform, extras.toString());
        }
    }

    public UserAgent(String productVersion, String platform, String extras) {
        this.productVersion = productVersion;
        this.platform = platform;
        this.extras = extras;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // productVersion must be non-null here, because StringBuilder(String) throws
        // NullPointerException on null.
        StringBuilder builder = new StringBuilder(productVersion).append(" (");
        // sep stays empty until a platform is written, so extras get a leading separator only
        // after a platform. Example: P, X and "a; b" give P (X; a; b), and a null platform gives P
        // (a; b). A builder-made agent with platform X and no extras gives P (X; ).
        String sep = "";

        if (this.platform != null) {
            builder.append(sep).append(this.platform);
            sep = SEP_DETAILS;
        }

        if (this.extras != null)
            builder.append(sep).append(this.extras);

        return builder.append(')').toString();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: product version, platform, extras.
        dest.writeString(this.productVersion);
        dest.writeString(this.platform);
        dest.writeString(this.extras);
    }

    protected UserAgent(Parcel in) {
        this.productVersion = in.readString();
        this.platform = in.readString();
        this.extras = in.readString();
    }

    static final class ParcelableCreator implements Parcelable.Creator<UserAgent> {
        @Override
        public UserAgent createFromParcel(Parcel source) {
            return new UserAgent(source);
        }

        @Override
        public UserAgent[] newArray(int size) {
            return new UserAgent[size];
        }
    }
}
