/*
 * Shows the thumbnail whose start time is at or just before a seek position. The list must be
 * sorted by start time, because the lookup is a binary search on that field alone. setThumbnails
 * installs a list, and update then drops a prefix and appends newer entries.
 */
package dorsafen.otv.sdk.thumbnail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

public class OTVThumbnailView extends ImageView {
    private static final String TAG = "OTVThumbnailView";
    private List<OTVThumbnail> mThumbnails;
    /**
     * Orders by start time only; image bytes play no part in the search.
     */
    private Comparator<OTVThumbnail> thumbnailStartComparator = (OTVThumbnail t1, OTVThumbnail t2) -> Long.compare(t1.startTime, t2.startTime);

    public OTVThumbnailView(Context xContext) {
        super(xContext);
        OTVLog.i(TAG, "Enter & Leave");
    }

    /**
     * Collections.binarySearch returns the match index, or -(insertion point) - 1. A result of -1
     * means the seek time is before every thumbnail, so the first is used. Otherwise insertion
     * point - 1 is taken: with starts [0, 5000, 10000] and seek 7000 the result is -3, giving
     * index 1 (the 5000 thumbnail); a seek past the end gives the last index.
     */
    int findClosestPrecedingThumbnail(long xSeekTimeMs) {
        // The key only needs a start time, so an empty image array is enough.
        OTVThumbnail key = new OTVThumbnail(xSeekTimeMs, new byte[0]);
        int foundIndexOfThumbnail = Collections.binarySearch(mThumbnails, key, thumbnailStartComparator);
        if (foundIndexOfThumbnail == -1)
            return 0;
        else if (foundIndexOfThumbnail < -1)
            foundIndexOfThumbnail = -foundIndexOfThumbnail - 2;
        return foundIndexOfThumbnail;
    }

    public void seekTime(long xSeekTimeMs) {
        OTVLog.i(TAG, "Enter with seek time: " + xSeekTimeMs);

        if (mThumbnails == null || mThumbnails.isEmpty()) {
            OTVLog.w(TAG, "Leave, Trying to seek in thumbnail view with no thumbnails");
            return;
        }

        final int toIndex = findClosestPrecedingThumbnail(xSeekTimeMs);
        OTVThumbnail thumbnail = mThumbnails.get(toIndex);
        // decodeByteArray returns null for undecodable bytes, and setImageBitmap(null) then clears
        // the image.
        setImageBitmap(BitmapFactory.decodeByteArray(thumbnail.imageData, 0, thumbnail.imageData.length));
        OTVLog.i(TAG, "Leave");
    }

    public List<OTVThumbnail> getThumbnails() {
        // Callers get a read-only view; after update swaps in a new list, an earlier view no
        // longer follows changes.
        return (mThumbnails!= null) ? Collections.unmodifiableList(mThumbnails) : null;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes show through.
     */
    void setThumbnails(List<OTVThumbnail> xThumbnails) {
        mThumbnails = xThumbnails;
    }

    /**
     * Requires a list already set and 0 <= xRemoveIndex <= size. With five thumbnails and
     * xRemoveIndex 2, the last three are kept and the new ones follow, which must start later to
     * keep the order sorted.
     */
    public void update(List<OTVThumbnail> xNewThumbnails, int xRemoveIndex) {
        OTVLog.i(TAG, "Enter");
        // The kept items are copied out of the subList view, so the old backing list is not
        // retained across repeated updates.
        mThumbnails = new ArrayList<>(mThumbnails.subList(xRemoveIndex, mThumbnails.size()));
        mThumbnails.addAll(xNewThumbnails);
        OTVLog.i(TAG, "Leave");
    }

}
