/*
 * Cuts a sprite-sheet image into an equal grid of cells and re-encodes each cell as a JPEG
 * thumbnail. The tile's duration is split evenly across the cells in row-major order.
 * createBuilder captures the tile's timing, grid and bytes; build decodes the sprite, creates
 * every cell and frees the decoded sprite. Any failure to decode the sprite or to cut a cell ends
 * build with IllegalArgumentException instead of a partial list.
 */
package dorsafen.otv.sdk.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

class ThumbnailBuilder {
    private static final String TAG = "ThumbnailBuilder";
    /**
     * Tile times arrive in microseconds, but thumbnail start times are kept in milliseconds.
     */
    private static final long MICROS_PER_MILLISECOND = 1000L;
    private final long mTileStartTimeUs, mTileDurationUs;
    private final int mColumnCount, mRowCount, mTileWidth, mTileHeight;
    private final byte[] mSpriteData;

    static ThumbnailBuilder createBuilder(long xTileStartTimeUs, long xTileDurationUs, int xColumnCount, int xRowCount, int xTileWidth, int xTileHeight, byte[] xSpriteData) {
        return new ThumbnailBuilder(xTileStartTimeUs, xTileDurationUs, xColumnCount, xRowCount, xTileWidth, xTileHeight, xSpriteData);
    }

    private ThumbnailBuilder(long xTileStartTimeUs, long xTileDurationUs, int xColumnCount, int xRowCount, int xTileWidth, int xTileHeight, byte[] xSpriteData) {
        this.mTileStartTimeUs = xTileStartTimeUs;
        this.mTileDurationUs = xTileDurationUs;
        this.mColumnCount = xColumnCount;
        this.mRowCount = xRowCount;
        this.mSpriteData = xSpriteData;
        this.mTileWidth = xTileWidth;
        this.mTileHeight = xTileHeight;
    }

    List<OTVThumbnail> build() {
        List<OTVThumbnail> thumbnails;
        final Bitmap sprite;
        // Kept as doubles so origins spread evenly: a 1000 px tile with 3 columns gives 333.33,
        // origins 0, 333 and 666 and width 333, leaving at most a pixel strip unused.
        double cellWidth           = (double)mTileWidth / (double)mColumnCount;
        double cellHeight          = (double)mTileHeight / (double)mRowCount;
        // E.g. a 10,000,000 us tile on a 5x2 grid gives 10000 ms / 10 = 1000 ms each, with any
        // remainder dropped. The counts are multiplied as long so large grids cannot overflow int,
        // and a zero count throws ArithmeticException here.
        long thumbnailDurationMs   = (mTileDurationUs / MICROS_PER_MILLISECOND) / ((long)mColumnCount * (long)mRowCount);
        long thumbnailStartTimeMs  = mTileStartTimeUs / MICROS_PER_MILLISECOND;

        thumbnails = new ArrayList<>();

        // decodeByteArray returns null rather than throwing on invalid image data, hence the check
        // below.
        sprite = BitmapFactory.decodeByteArray(mSpriteData, 0, mSpriteData.length);

        if (sprite == null) {
            OTVLog.w(TAG, "Decode sprite into BMP failed");
            throw new IllegalArgumentException("Can not decode sprite into BMP");
        }

        // Rows outer and columns inner, so start times rise left to right and then top to bottom,
        // the sorted order OTVThumbnailView's search relies on.
        for (int y = 0; y < mRowCount; y++) {
            for (int x = 0; x < mColumnCount; x++) {
                ThumbnailData data;

                // ThumbnailData throws if a truncated cell size is 0, e.g. a 2 px wide tile split
                // into 3 columns.
                data = new ThumbnailData(thumbnailStartTimeMs,
                        (int)(x * cellWidth),
                        (int)(y * cellHeight),
                        (int)cellWidth,
                        (int)cellHeight);

                OTVThumbnail thumbnail = createThumbnail(sprite, data);
                if (thumbnail == null) {
                    OTVLog.w(TAG, "Generate thumbnail failed :" + data);
                    throw new IllegalArgumentException(data.toString());
                }
                thumbnails.add(thumbnail);
                thumbnailStartTimeMs += thumbnailDurationMs;
            }
        }

        // Frees the decoded sprite's pixels; the thumbnails keep only their own JPEG bytes.
        sprite.recycle();

        return thumbnails;
    }

    /**
     * Returns null when the requested rectangle does not fit inside the sprite; build turns that
     * null into an exception.
     */
    private OTVThumbnail createThumbnail(Bitmap xSprite, ThumbnailData xThumbnailData) {

        ByteArrayOutputStream byteOutputStream;
        Bitmap thumbnail;

        try {
            // createBitmap throws IllegalArgumentException when origin plus size exceeds the
            // sprite, e.g. a declared tile width larger than the real image.
            thumbnail = Bitmap.createBitmap(xSprite, xThumbnailData.originX, xThumbnailData.originY, xThumbnailData.width, xThumbnailData.height);

            // Compress bitmap data
            byteOutputStream = new ByteArrayOutputStream();

            if (!thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteOutputStream)) {
                OTVLog.w(TAG, "Compress thumbnail to jpeg failed.");
            }

            thumbnail.recycle();

            return new OTVThumbnail(xThumbnailData.startTime, byteOutputStream.toByteArray());

        } catch (IllegalArgumentException ex) {
            // trying to create a bitmap larger than the source
            OTVLog.w(TAG, ex.getMessage());
        }

        return null;
    }
}
