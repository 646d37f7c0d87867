package dorsafen.otv.sdk;

/**
 * One video representation of an adaptation set: bitrate, size, frame rate, codecs and pixel
 * aspect ratio as the stream declares them.
 */
public class OTVVideoTrackInfo {
    private final int mBitrate;
    private final int mWidth;
    private final int mHeight;
    private final float mFrameRate;
    private final String mCodecs;
    private final float mPixelWidthHeightRatio;

    /**
     * Values are stored as given, unchecked; an instance never changes after construction.
     */
    public OTVVideoTrackInfo(int bitrate, int width, int height, float frameRate, String codecs, float pixelWidthHeightRatio) {
        mBitrate = bitrate;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mCodecs = codecs;
        mPixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public float getFrameRate() {
        return mFrameRate;
    }

    public String getCodecs() {
        return mCodecs;
    }

    public float getPixelWidthHeightRatio() {
        // A ratio of 1 means square pixels; the display width is width times this, e.g. 1440 wide
        // at 4/3 shows as 1920.
        return mPixelWidthHeightRatio;
    }
}
