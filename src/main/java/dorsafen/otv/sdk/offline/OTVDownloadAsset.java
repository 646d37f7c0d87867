/*
 * Holds what is known about one downloaded asset: its ids, available media, duration, stream keys
 * and license data. It can be deep-copied or sent through a Parcel, and it reports how long its
 * offline license remains valid. Media selection is read back by scanning the media entries for
 * the first one flagged as selected.
 */
package dorsafen.otv.sdk.offline;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;

import java.util.Arrays;

import dorsafen.otv.sdk.OTVLog;

public class OTVDownloadAsset implements Parcelable {

    private static final String TAG = "OTVDownloadAsset";

    public long mId;
    public long mDownloadItemId;
    /**
     * May be null; toString and getSelectedMediaInfo both handle a null list.
     */
    public OTVDownloadMediaInfo[] mMediasInfo; // available medias in this asset

    public long mDuration;

    public String mStreamKeys = "";

    // license
    public boolean mIsProtected = false;
    /**
     * Null means there is no stored offline license, which getLicenseDurationRemaining reports as
     * (-1, -1).
     */
    public byte[] mOfflineKeysetId;
    public String mPrmContentId = null;
    public String mPrmSyntax = null;


    public final boolean isProtected() {
        return mIsProtected;
    }

    public final OTVDownloadMediaInfo[] getMediaInfo() {
        return mMediasInfo;
    }

    public final String getStreamKeys() {
        return mStreamKeys;
    }

    public final long getDuration() {
        return mDuration;
    }

    public final byte[] getOfflineKeySetId() {
        return mOfflineKeysetId;
    }


    public final String getPRMContentId() {
        return mPrmContentId;
    }

    public final String getPRMSyntax() {
        return mPrmSyntax;
    }

    /**
     * Builds a fresh Widevine OfflineLicenseHelper for each call, queries the remaining license
     * and playback durations in seconds for the stored keyset, then releases the helper.
     */
    public final Pair<Long, Long> getLicenseDurationRemaining() {

        if (mOfflineKeysetId == null) {
            return new Pair<>(-1L, -1L);
        }

        Pair<Long, Long> lRemainingDRM;

        OfflineLicenseHelper lOfflineLicensedManager;

        lOfflineLicensedManager = OfflineLicenseHelper
                .newWidevineInstance("", null, new DrmSessionEventListener.EventDispatcher());
        try {

            lRemainingDRM = lOfflineLicensedManager.getLicenseDurationRemainingSec(mOfflineKeysetId);

            lOfflineLicensedManager.release();

        } catch (DrmSession.DrmSessionException xException) {

            OTVLog.e(TAG, xException.getMessage());
            // A failed query is reported as (0, 0), distinct from the (-1, -1) returned when there
            // is no keyset at all.
            lRemainingDRM = new Pair<>(0L, 0L);
        }

        return lRemainingDRM;
    }

    @Override
    public final String toString() {

        StringBuilder lStringBuilder = new StringBuilder();

        lStringBuilder.append("Asset:");

        lStringBuilder.append("duration: ");
        lStringBuilder.append(mDuration);

        // A null or empty media list yields only the duration, for example "Asset:duration: 5000".
        if (mMediasInfo == null || mMediasInfo.length <= 0) {
            return lStringBuilder.toString();
        }

        lStringBuilder.append("[");
        for (int i = 0; i < mMediasInfo.length; i++) {

            lStringBuilder.append("Media ");
            lStringBuilder.append(i);
            lStringBuilder.append(" info: ");
            lStringBuilder.append(mMediasInfo[i].toString());
            lStringBuilder.append("\n");
        }

        lStringBuilder.append("]");

        return lStringBuilder.toString();
    }

    /**
     * Implement the Parcelable interface
     */
    public static final Creator<OTVDownloadAsset> CREATOR = new Creator<OTVDownloadAsset>() {
        @Override
        public OTVDownloadAsset createFromParcel(Parcel xIn) {
            return new OTVDownloadAsset(xIn);
        }

        @Override
        public OTVDownloadAsset[] newArray(int xSize) {
            return new OTVDownloadAsset[xSize];
        }
    };

    @Override
    public int describeContents() {
        return (0);
    }

    public OTVDownloadAsset() {
    }

    /**
     * The media entries and the keyset bytes are copied into new arrays, so later changes to the
     * source asset's arrays don't reach this copy; strings are shared as they are.
     */
    public OTVDownloadAsset(final OTVDownloadAsset xAssetReceived) {

        mId = xAssetReceived.mId;
        mDownloadItemId = xAssetReceived.mDownloadItemId;
        mDuration = xAssetReceived.mDuration;
        mStreamKeys = xAssetReceived.mStreamKeys;
        mIsProtected = xAssetReceived.mIsProtected;

        if (xAssetReceived.mMediasInfo != null) {
            mMediasInfo = new OTVDownloadMediaInfo[xAssetReceived.mMediasInfo.length];
            for (int i = 0; i < xAssetReceived.mMediasInfo.length; i++) {
                mMediasInfo[i] = new OTVDownloadMediaInfo(xAssetReceived.mMediasInfo[i]);
            }
        }

        if (xAssetReceived.mOfflineKeysetId != null) {
            mOfflineKeysetId = Arrays.copyOf(xAssetReceived.mOfflineKeysetId, xAssetReceived.mOfflineKeysetId.length);
        }

        mPrmContentId = xAssetReceived.mPrmContentId;
        mPrmSyntax = xAssetReceived.mPrmSyntax;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, including the media array
     * twice, and the second read replaces the first. Any field change must be made identically in
     * both methods.
     */
    private OTVDownloadAsset(Parcel xIn) {
        this.mId = xIn.readLong();
        this.mDownloadItemId = xIn.readLong();
        this.mMediasInfo = xIn.createTypedArray(OTVDownloadMediaInfo.CREATOR);
        this.mDuration = xIn.readLong();
        this.mStreamKeys = xIn.readString();
        this.mMediasInfo = xIn.createTypedArray(OTVDownloadMediaInfo.CREATOR);
        this.mOfflineKeysetId = xIn.createByteArray();
        this.mPrmContentId = xIn.readString();
        this.mPrmSyntax = xIn.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        this.mIsProtected = xIn.readInt() != 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel xOut, int xFlags) {
        xOut.writeLong(mId);
        xOut.writeLong(mDownloadItemId);
        xOut.writeTypedArray(mMediasInfo, 0);
        xOut.writeLong(mDuration);

        xOut.writeString(mStreamKeys);

        xOut.writeTypedArray(mMediasInfo, 0);

        xOut.writeByteArray(mOfflineKeysetId);
        xOut.writeString(mPrmContentId);
        xOut.writeString(mPrmSyntax);
        xOut.writeInt(mIsProtected ? 1 : 0);
    }

    /**
     * Returns the first media entry whose mSelected is true, or null when there is no list or no
     * entry is selected.
     */
    public OTVDownloadMediaInfo getSelectedMediaInfo() {

        if (getMediaInfo() != null) {
            for (OTVDownloadMediaInfo lMediaInfo : getMediaInfo()) {
                if (lMediaInfo.mSelected) {
                    return lMediaInfo;
                }
            }
        }
        return null;
    }
}
