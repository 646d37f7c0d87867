/*
 * Holds one thumbnail entry: its start and end times in milliseconds, the full image URL, and an
 * optional crop region, exposed through getters only.
 */
package dorsafen.otv.sdk.harmonicthumbnails;

public class HarmonicThumbnail {
    protected long startTime;
    /**
     * Text after "#xywh=" in a cue's URL line, or null when there is none or the stream is live.
     */
    private String location;

    private String thumbnailUrl;
    private long endTime;

    public HarmonicThumbnail(long startTime, long endTime, String thumbnailUrl, String location) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.thumbnailUrl = thumbnailUrl;
        this.location = location;
    }

    public long startTime() {
        return startTime;
    }
    public long endTime() {
        return endTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocation() {
        return location;
    }
}
