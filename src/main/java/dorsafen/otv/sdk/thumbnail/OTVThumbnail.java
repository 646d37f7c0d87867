/*
 * One thumbnail: a start time in milliseconds and its encoded image bytes.
 */
package dorsafen.otv.sdk.thumbnail;

public class OTVThumbnail {
    protected long startTime;
    protected byte[] imageData;

    public OTVThumbnail(long xStart, byte[] xImageData) {
        startTime = xStart;
        // The clone keeps later changes to the caller's array out of this thumbnail; a null array
        // throws NullPointerException.
        imageData = xImageData.clone();
    }

    public long getStartTime() {
        return startTime;
    }
    public byte[] getImageData() {
        return imageData;
    }
}
