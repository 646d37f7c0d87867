/*
 * An immutable description of one sprite cell: its start time in milliseconds and its pixel
 * rectangle. Construction rejects a width or height of zero or less but does not check the origin.
 * Equality, hashing and the text form use all five fields, and the text goes into
 * ThumbnailBuilder's failure logs and exception messages.
 */
package dorsafen.otv.sdk.thumbnail;

import dorsafen.otv.sdk.OTVLog;

class ThumbnailData {
    public final long startTime;
    public final int  originX, originY, width, height;
    private static final String TAG = "ThumbnailData";

    ThumbnailData(long xStartTimeMs, int xOriginX, int xOriginY, int xWidth, int xHeight) {
        this.startTime = xStartTimeMs;
        this.originX = xOriginX;
        this.originY = xOriginY;
        this.width = xWidth;
        this.height = xHeight;
        // The fields are set before this check, but the throw means no caller ever gets the
        // half-built object.
        if (xWidth <= 0 || xHeight <= 0) {
            OTVLog.w(TAG, "The dimension is invalid for thumbnail");
            throw new IllegalArgumentException("Invalid argument to build ThumbnailData");
        }
    }

    @Override
    public boolean equals(Object xInstance)
    {
        ThumbnailData data;

        if (xInstance == this) return true;

        if (!(xInstance instanceof ThumbnailData)) return false;

        data = (ThumbnailData)xInstance;

        return (data.startTime == this.startTime && data.originX == this.originX
                && data.originY == this.originY && data.width == this.width
                && data.height == this.height);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the factor 31, so objects equal by equals get equal hashes.
        int result = 31; // any prime

        result = 31 * result + Long.valueOf(this.startTime).hashCode();
        result = 31 * result + Integer.valueOf(this.originX).hashCode();
        result = 31 * result + Integer.valueOf(this.originY).hashCode();
        result = 31 * result + Integer.valueOf(this.width).hashCode();
        result = 31 * result + Integer.valueOf(this.height).hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "StartTime: " + this.startTime + ", OriginX: " + this.originX + ", OriginY: " +
                this.originY + ", Width: " + this.width + ", Height: " + this.height;
    }
}
