/*
 * Describes one audio or subtitle track (index, language, name, encoding type and URI) and carries
 * it through a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, with the track type sent as its enum name. Changing the order on one side only
 * corrupts every field after the change.
 */
package tv.caldelio.threeready.player.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class that represents a media track.
 */
public class MediaTrackInfo implements Parcelable {

    private int index;
    private String language;
    private String name;
    private int encodingType;
    private Uri uri;

    private MediaTrackType mediaTrackType;

    public MediaTrackInfo(int index, String language, String name, int encodingType, Uri uri, MediaTrackType mediaTrackType) {
        this.index = index;
        this.language = language;
        this.name = name;
        this.encodingType = encodingType;
        this.uri = uri;
        this.mediaTrackType = mediaTrackType;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public MediaTrackType getMediaTrackType() {
        return mediaTrackType;
    }

    public int getEncodingType() {
        return encodingType;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        // The URI and track type are left out of this text.
        return "Track{" +
                "idx[" + index +
                "],language[" + language +
                "],name[" + name +
                "],type[" + encodingType +
                "]}";
    }

    protected MediaTrackInfo(Parcel in) {
        index = in.readInt();
        language = in.readString();
        name = in.readString();
        encodingType = in.readInt();
        // valueOf throws IllegalArgumentException for a name that is not one of the enum
        // constants.
        mediaTrackType = MediaTrackType.valueOf(in.readString());
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 reports that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(language);
        dest.writeString(name);
        dest.writeInt(encodingType);
        // A null track type throws here, since name() is called on it.
        dest.writeString(mediaTrackType.name());
        dest.writeParcelable(uri, 0);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MediaTrackInfo> CREATOR = new ParcelableCreator();

    /**
     * Creator helper class.
     */
    static final class ParcelableCreator implements Creator<MediaTrackInfo> {

        @Override
        public MediaTrackInfo createFromParcel(Parcel source) {
            return new MediaTrackInfo(source);
        }

        @Override
        public MediaTrackInfo[] newArray(int size) {
            return new MediaTrackInfo[size];
        }
    }

    /**
     * Enum of media track types.
     */
    public enum MediaTrackType {
        AUDIO,
        SUBTITLE
    }
}
