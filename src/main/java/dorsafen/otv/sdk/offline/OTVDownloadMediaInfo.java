package dorsafen.otv.sdk.offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides information related to a specific variant.
 */
public class OTVDownloadMediaInfo implements Parcelable {

    /**
     * Parcelable factory; it must stay public static and named CREATOR for Android to rebuild
     * objects from a Parcel.
     */
    public static final Creator<OTVDownloadMediaInfo> CREATOR = new Creator<OTVDownloadMediaInfo>() {
        @Override
        public OTVDownloadMediaInfo createFromParcel(Parcel in) {
            return new OTVDownloadMediaInfo(in);
        }

        @Override
        public OTVDownloadMediaInfo[] newArray(int size) {
            return new OTVDownloadMediaInfo[size];
        }
    };

    /**
     * Configured bitrate of this variant.
     */
    public int mBitrate = 0;
    /**
     * Configured resolution of this variant.
     */
    public String mResolution = "";
    /**
     * Estimation of the stream's download size, based on duration & bitrate.
     */
    public long mTotalSizeInBytesEstimate = 0;
    /**
     * Not in use (should provide an insight on what has already been downloaded).
     */
    public long mTotalSizeInBytesDownloaded = 0;
    /**
     * Not in use (same as above).
     */
    public int mNumberOfSegmentsDownloaded = 0;
    /**
     * {@code true} if this variant is currently selected for download, {@code false} otherwise.
     */
    public boolean mSelected = false;
    /**
     * This variant's URI.
     */
    public String mURI = null;

    /**
     * Row id of this media info; it is carried through parcels and copies but not printed by
     * toString.
     */
    public long mId;

    /**
     * ID of asset to which this media info is linked
     */
    public long mDownloadAssetId;

    /**
     * Creates a basic empty {@code MediaInfo} object.
     */
    public OTVDownloadMediaInfo() {
    }

    /** Creates a Media Info object with the given bitrate, resolution & URI.
     *
     * @param xBitrate Bitrate for this Media Info item.
     * @param xResolution Resolution for this Media Info item.
     * @param xURI URI for this Media Info item.
     */
    public OTVDownloadMediaInfo(final int xBitrate,
                             final String xResolution,
                             final String xURI) {
        // Only bitrate, resolution and URI are set; every other field keeps its declared default.
        mBitrate = xBitrate;
        mResolution = xResolution;
        mURI = xURI;
    }

    /**
     * Field read order must match writeToParcel exactly, since a Parcel carries no field names.
     */
    private OTVDownloadMediaInfo(Parcel in) {
        mId = in.readLong();
        mDownloadAssetId = in.readLong();
        mBitrate = in.readInt();
        mResolution = in.readString();
        mTotalSizeInBytesEstimate = in.readLong();
        mTotalSizeInBytesDownloaded = in.readLong();
        mNumberOfSegmentsDownloaded = in.readInt();
        // The boolean travels as one byte; any non-zero byte reads back as true.
        mSelected = in.readByte() != 0;
        mURI = in.readString();
    }

    /**
     * Copy constructor; strings and primitives are shared or copied directly, so the copy shares
     * string instances with the source.
     */
    public OTVDownloadMediaInfo(final OTVDownloadMediaInfo in) {
        mId = in.mId;
        mDownloadAssetId = in.mDownloadAssetId;
        mBitrate = in.mBitrate;
        mResolution = in.mResolution;
        mTotalSizeInBytesEstimate = in.mTotalSizeInBytesEstimate;
        mTotalSizeInBytesDownloaded = in.mTotalSizeInBytesDownloaded;
        mNumberOfSegmentsDownloaded = in.mNumberOfSegmentsDownloaded;
        mSelected = in.mSelected;
        mURI = in.mURI;
        // Repeats the mId assignment above and has no further effect.
        mId = in.mId;
    }

    /**
     * Retrieve the bitrate for a given variant, as an integer.
     *
     * @return the bitrate for this variant, as an integer.
     */
    public final int getBitrate() {
        return mBitrate;
    }

    /**
     * Retrieve the resolution for a given variant, as a string.
     *
     * @return the resolution for this variant, as a string.
     */
    public final String getResolution() {
        return mResolution;
    }

    /**
     * Retrieve the total download size of a given variant, as a long.
     *
     * @return the total download size of a given variant, as a long.
     */
    public final long getTotalSizeEstimate() {
        return mTotalSizeInBytesEstimate;
    }

    /**
     * Serialize a Media Info object into a string containing all elements of the object.
     *
     * @return a Media Info object serialized into a string.
     **/
    @Override
    public final String toString() {
        // Leaves out mId, mDownloadAssetId and mURI, so two objects that print the same may still
        // differ.
        return "MediaInfo " +
                "bitrate: " + mBitrate +
                "\nresolution: " + mResolution +
                "\nselected: " + mSelected +
                "\ntotalSizeInBytesEstimate (bytes): " + mTotalSizeInBytesEstimate +
                "\ntotalSizeInBytesDownloaded (not in use): " + mTotalSizeInBytesDownloaded +
                "\nnumberOfSegmentsDownloaded (not in use):" + mNumberOfSegmentsDownloaded;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the parcel layout read by the private constructor; change both
        // together.
        dest.writeLong(mId);
        dest.writeLong(mDownloadAssetId);
        dest.writeInt(mBitrate);
        dest.writeString(mResolution);
        dest.writeLong(mTotalSizeInBytesEstimate);
        dest.writeLong(mTotalSizeInBytesDownloaded);
        dest.writeInt(mNumberOfSegmentsDownloaded);
        // Booleans are encoded as 1 or 0 because this code writes them with writeByte.
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeString(mURI);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
