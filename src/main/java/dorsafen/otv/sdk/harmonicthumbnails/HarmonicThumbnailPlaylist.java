/*
 * Holds the result of one parse: the target duration in milliseconds, whether the stream has
 * ended, and the thumbnail list. The list is the same reference the caller passed in. Only isEnded
 * can be changed after construction.
 */
package dorsafen.otv.sdk.harmonicthumbnails;

import java.util.List;

public class HarmonicThumbnailPlaylist {
    private final long targetDurationInMs;
    private boolean isEnded;
    private List<HarmonicThumbnail> thumbnails;

    public HarmonicThumbnailPlaylist(long targetDurationInMs, boolean isEnded, List<HarmonicThumbnail> thumbnails) {
        this.targetDurationInMs = targetDurationInMs;
        this.isEnded = isEnded;
        this.thumbnails = thumbnails;
    }

    public long getTargetDurationInMs() {
        return targetDurationInMs;
    }

    public boolean getIsEnded() {
        return isEnded;
    }

    public List<HarmonicThumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setIsEnded(boolean isEnded){
        this.isEnded = isEnded;
    }
}
