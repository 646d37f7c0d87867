package tv.caldelio.threeready.api.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of content an item carries: a TV program, a movie, a series, an episode or a deeplink
 * into another application. Default stands for content of no known kind.
 */
public enum Content implements Parcelable {
    Default,
    Program,
    Movie,
    Series,
    Episode,
    Deeplink;

    /**
     * Convert the backend content type to its enum value. The name is matched ignoring case,
     * e.g. "series" gives Series; null or an unknown name gives Default.
     */
    public static Content from(String type) {
        if (type != null) {
            for (Content content : values()) {
                // Names differ by more than case, so at most one constant matches, e.g. "MOVIE"
                // and "movie" both give Movie.
                if (content.name().equalsIgnoreCase(type)) {
                    return content;
                }
            }
        }
        // Callers never get null: unknown or null input lands here.
        return Default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            // Parcels carry name(), so this uses the exact valueOf, not the lenient from(); an
            // unknown name throws.
            return Content.valueOf(in.readString());
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
