/*
 * Describes one download: its identity, source and local URIs, content type, timing and transfer
 * statistics, progress, state, error codes, and the asset being downloaded. Error codes are stored
 * as two ints, and getError wraps them in a new OTVDownloadError on each call. The item can be
 * copied with its asset deep-copied, or passed through a Parcel whose read and write orders mirror
 * each other.
 */
package dorsafen.otv.sdk.offline;

import android.os.Parcel;
import android.os.Parcelable;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.utility.ContentTypeHelper;

public class OTVDownloadItem implements Parcelable {

    public long id;
    public String uuid;
    public String uri;

    public String mLocalURI = null;
    public String mPrivateMetadata = "";
    /**
     * Defaults to DASH, the same value the deprecated constructor passes.
     */
    public int mContentType = OTVContentType.CONTENT_TYPE_DASH;
    public long mStartTime = 0;
    public long mTimeElapsed = 0;
    public long mTimeRemaining = 0;
    public long mBitrateEstimate = 0;
    public long mBitsDownloaded = 0;
    /**
     * Progress as a float; the getter returns it exactly as stored.
     */
    public float mProgress = 0.0f;

    /**
     * New items start in STATE_PREPARING until something assigns another state.
     */
    public OTVDownloadState mState = OTVDownloadState.STATE_PREPARING; // current state
    public int mErrorWhat = 0; // Don't use these directly, use @getError()
    public int mErrorExtra = 0;

    /**
     * Starts as an empty asset, so getAsset and toString don't see null on a newly built item.
     */
    public OTVDownloadAsset mAsset = new OTVDownloadAsset();


    public final String getUUID() {
        return uuid;
    }

    public final String getURI() {
        return uri;
    }

    public final String getLocalURI() {
        return mLocalURI;
    }

    public final int getContentType() {
        return mContentType;
    }

    public final long getStartTime() {
        return mStartTime;
    }

    public final long getTimeElapsed() {
        return mTimeElapsed;
    }

    public final long getTimeRemaining() {
        return mTimeRemaining;
    }

    /** Estimated download bitrate, in bits/sec [bps].
     */
    public long getBitrateEstimate() {
        return mBitrateEstimate;
    }

    /** Amount of downloaded bits.
     */
    public long getBitsDownloaded() {
        return mBitsDownloaded;
    }

    /** Amount of downloaded bytes.
     */
    public long getBytesDownloaded() {
        // Integer division truncates, so 8,003 bits gives 1,000 bytes.
        return mBitsDownloaded/8;
    }

    public final float getDownloadProgress() {
        return mProgress;
    }

    public final OTVDownloadState getState() {
        return mState;
    }

    /**
     * Each call builds a new error object from mErrorWhat and mErrorExtra, so a fresh item with
     * both at 0 reports ERROR_NONE.
     */
    public final OTVDownloadError getError() {
        return new OTVDownloadError(this.mErrorWhat, this.mErrorExtra);
    }

    public final OTVDownloadAsset getAsset() {
        return mAsset;
    }

    @Override
    public final String toString() {

        // Private metadata, bits downloaded, progress and content type are not included in this
        // text.
        return "OTVDownload UUID: "     + uuid + " state: " + mState
                                        + " error_what: "   + mErrorWhat
                                        + " error_extra: "  + mErrorExtra
                                        + "\nlocalURI: "    + mLocalURI
                                        + "\nURI: "         + uri
                                        + "\nstartTime: "   + mStartTime
                                        + " timeElapsed: "  + mTimeElapsed
                                        + " timeRemaining: "+ mTimeRemaining
                                        + "\nbitrateEstimate: "   + mBitrateEstimate
                                        + "\nasset: "        + mAsset.toString();
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<OTVDownloadItem> CREATOR = new Creator<OTVDownloadItem>() {
        @Override
        public OTVDownloadItem createFromParcel(Parcel xIn) {
            return new OTVDownloadItem(xIn);
        }

        @Override
        public OTVDownloadItem[] newArray(int xSize) {
            return new OTVDownloadItem[xSize];
        }
    };

    @Override
    public int describeContents() {
        return (0);
    }

    /** @deprecated The content type parameter must be provided going forward. */
    @Deprecated
    public OTVDownloadItem(final String xUUID, final String xURI) {
        // Delegates with DASH, so passing an unknown type is possible only through the
        // three-argument constructor.
        this(xUUID, xURI, OTVContentType.CONTENT_TYPE_DASH);
    }

    /**
     * Any value other than CONTENT_TYPE_UNKNOWN is stored as given, without checking.
     */
    public OTVDownloadItem(final String xUUID, final String xURI, int xContentType) {

        // The id, local URI and statistics keep their field defaults here; only uuid, uri and
        // content type come from the caller.
        uuid = xUUID;
        uri = xURI;

        // An unknown content type is derived from the URI
        mContentType = (xContentType == OTVContentType.CONTENT_TYPE_UNKNOWN) ? ContentTypeHelper.getContentType(xURI) : xContentType;
    }

    /**
     * Copies every field, and the asset goes through OTVDownloadAsset's copy constructor, so the
     * copy doesn't share the asset's media or keyset arrays.
     */
    OTVDownloadItem(final OTVDownloadItem xDownloadReceived) {

        this.id             = xDownloadReceived.id;
        this.uuid           = xDownloadReceived.uuid;
        this.uri            = xDownloadReceived.uri;
        this.mLocalURI      = xDownloadReceived.mLocalURI;
        this.mPrivateMetadata = xDownloadReceived.mPrivateMetadata;
        this.mContentType   = xDownloadReceived.mContentType;
        this.mStartTime     = xDownloadReceived.mStartTime;
        this.mTimeElapsed   = xDownloadReceived.mTimeElapsed;
        this.mTimeRemaining = xDownloadReceived.mTimeRemaining;
        this.mBitrateEstimate = xDownloadReceived.mBitrateEstimate;
        this.mBitsDownloaded = xDownloadReceived.mBitsDownloaded;
        this.mProgress      = xDownloadReceived.mProgress;
        this.mState         = xDownloadReceived.mState;
        this.mErrorWhat     = xDownloadReceived.mErrorWhat;
        this.mErrorExtra    = xDownloadReceived.mErrorExtra;
        this.mAsset         = new OTVDownloadAsset (xDownloadReceived.mAsset);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The state is rebuilt from its int
     * value through OTVDownloadState.fromValue. The asset is read with readValue using the asset
     * class's loader, so its own CREATOR restores it.
     */
    private OTVDownloadItem(Parcel xIn) {

        this.id             = xIn.readLong();
        this.uuid           = xIn.readString();
        this.uri            = xIn.readString();
        this.mLocalURI      = xIn.readString();
        this.mPrivateMetadata = xIn.readString();
        this.mContentType   = xIn.readInt();
        this.mStartTime     = xIn.readLong();
        this.mTimeElapsed   = xIn.readLong();
        this.mTimeRemaining = xIn.readLong();
        this.mBitrateEstimate = xIn.readLong();
        this.mBitsDownloaded= xIn.readLong();
        this.mProgress      = xIn.readFloat();
        this.mState         = OTVDownloadState.fromValue(xIn.readInt());
        this.mErrorWhat     = xIn.readInt();
        this.mErrorExtra    = xIn.readInt();
        this.mAsset         = (OTVDownloadAsset) xIn.readValue (OTVDownloadAsset.class.getClassLoader());
    }

    /**
     * Order must match the Parcel constructor. The state is written as getValue so fromValue can
     * map it back, and writeValue stores the asset together with its class for readValue.
     */
    @Override
    public void writeToParcel(Parcel xOut, int xFlags) {
        xOut.writeLong(id);
        xOut.writeString(uuid);
        xOut.writeString(uri);
        xOut.writeString(mLocalURI);
        xOut.writeString(mPrivateMetadata);
        xOut.writeInt(mContentType);
        xOut.writeLong(mStartTime);
        xOut.writeLong(mTimeElapsed);
        xOut.writeLong(mTimeRemaining);
        xOut.writeLong(mBitrateEstimate);
        xOut.writeLong(mBitsDownloaded);
        xOut.writeFloat(mProgress);
        xOut.writeInt(mState.getValue());
        xOut.writeInt(mErrorWhat);
        xOut.writeInt(mErrorExtra);
        xOut.writeValue(mAsset);
    }
}
